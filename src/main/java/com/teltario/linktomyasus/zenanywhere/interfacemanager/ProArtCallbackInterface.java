/*
 * Lets ProArt code pass status text and test message data to a registered listener.
 */
package com.teltario.linktomyasus.zenanywhere.interfacemanager;

public interface ProArtCallbackInterface {
    public void onProArtStatus(String status);
    public void onTestMessage(String msgdata);
}
