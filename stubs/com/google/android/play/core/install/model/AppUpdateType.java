package com.google.android.play.core.install.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * STAND-IN for the Play in-app update library (not usable here: the app calls its internals).
 * The two kinds of in-app update.
 */
@Retention(RetentionPolicy.CLASS)
public @interface AppUpdateType {
    int FLEXIBLE = 0;
    int IMMEDIATE = 1;
}
