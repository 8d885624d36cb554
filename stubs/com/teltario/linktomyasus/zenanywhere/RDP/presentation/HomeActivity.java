package com.teltario.linktomyasus.zenanywhere.RDP.presentation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the remote-desktop engine's (FreeRDP's) home screen, which is not in this source
 * tree. The app only names it, to keep it out of its own "open with" chooser; it has no screen and
 * closes at once.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
