package com.teltario.linktomyasus.sync.common;

import android.content.Context;
import android.content.Intent;

import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;

import unnamed.Logger;
import unnamed.StringDecoder;

/**
 * Event posted on the EventBus to the coordinator: sender tells who posted it, object is the
 * command bundle (its function type picks the subsystem).
 */
public class CommonBusEvent {
    /** Keys of the command bundle, shared by every poster and the coordinator: the function type and its act. */
    public static final String KEY_FUN_TYPE = StringDecoder.decode(1039568693075332358L);
    public static final String KEY_ACT_TYPE = StringDecoder.decode(1039568637240757510L);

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
