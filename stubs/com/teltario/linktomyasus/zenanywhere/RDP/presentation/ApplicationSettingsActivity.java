package com.teltario.linktomyasus.zenanywhere.RDP.presentation;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

/**
 * STAND-IN for the remote-desktop client's settings screen (part of the FreeRDP client). Only the
 * first-run defaults it writes are kept.
 */
public class ApplicationSettingsActivity extends AppCompatActivity {
    public static final String PREFS = "rdp_settings";

    public static void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("security")) {
            prefs.edit().putInt("security", 0).putBoolean("ui_fullscreen", true).apply();
        }
    }
}
