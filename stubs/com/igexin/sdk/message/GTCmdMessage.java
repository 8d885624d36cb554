/*
 * Keeps only the action code, which just toString shows.
 */
package com.igexin.sdk.message;

/** STAND-IN for Getui's command result. */
public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "GTCmdMessage{action=" + action + "}";
    }
}
