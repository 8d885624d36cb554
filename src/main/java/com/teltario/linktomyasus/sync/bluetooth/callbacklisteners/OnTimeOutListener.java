/*
 * Declares one no-argument, no-result callback, onTimeOut, for implementers.
 */
package com.teltario.linktomyasus.sync.bluetooth.callbacklisteners;

public interface OnTimeOutListener {
    void onTimeOut();
}
