/*
 * Callback with a single method that hands an Intent to the implementer on notification.
 */
package com.teltario.linktomyasus.zenanywhere.interfacemanager;

import android.content.Intent;

public interface NotificationCallbackInterface {
    void onNotification(Intent intent);
}
