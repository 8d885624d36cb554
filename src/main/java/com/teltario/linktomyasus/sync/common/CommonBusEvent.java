package com.teltario.linktomyasus.sync.common;

import android.content.Context;
import android.content.Intent;

import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;

import unnamed.Logger;

/**
 * Event posted on the EventBus to the coordinator: sender tells who posted it, object is the
 * command bundle (its function type picks the subsystem).
 */
public class CommonBusEvent {
    public final Object sender;
    public final Object object;

    public CommonBusEvent(Object sender, Object object) {
        this.sender = sender;
        this.object = object;
    }

    public Object getSender() {
        return sender;
    }

    public Object getObject() {
        return object;
    }

    /**
     * Starts the background coordinator, which owns the Bluetooth/NSD link and routes bus events.
     */
    public static void startCoordinatorBackgroundService(Context context) {
        try {
            Intent intent = new Intent(context, CoordinatorBackgroundService.class);
            context.startService(intent);
        } catch (Exception e) {
            Logger.error("CommonBusEvent", "startCoordinatorBackgroundService failed", e);
        }
    }
}
