package com.igexin.sdk.message;

/** STAND-IN for a Getui notification message: its text. */
public class GTNotificationMessage {
    private final String content;

    public GTNotificationMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
