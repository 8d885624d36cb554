package com.google.android.play.core.install.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * STAND-IN for the Play in-app update library (not usable here: the app calls its internals).
 * The two kinds of in-app update, numbered as the app's update info (unnamed.Credential) reads
 * them: 0 picks the immediate update's intents, 1 the flexible one's.
 */
@Retention(RetentionPolicy.CLASS)
public @interface AppUpdateType {
    int FLEXIBLE = 1;
    int IMMEDIATE = 0;
}
