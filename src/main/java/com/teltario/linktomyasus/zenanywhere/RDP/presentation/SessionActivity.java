package com.teltario.linktomyasus.zenanywhere.RDP.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.zenanywhere.RDP.application.SessionState;
import com.teltario.linktomyasus.zenanywhere.RDP.services.LibFreeRDP;
import com.teltario.linktomyasus.zenanywhere.utils.TunnelManager;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import unnamed.SessionStartRunnable;

/**
 * STAND-IN for the FreeRDP session screen (the desktop renderer is not part of this build). It
 * starts a session to the local end of the remote-desktop tunnel (127.0.0.1, the port of
 * TunnelManager's local server socket, else UserInfo.rdpPort)
 * through LibFreeRDP, shows its state as text, and on back disconnects and returns RESULT_OK if
 * the session had started.
 */
public class SessionActivity extends AppCompatActivity implements LibFreeRDP.EventListener {

    /** How the remote desktop was reached; the type is what the feedback screens log. */
    public enum RDPConnectType {
        unknown("unknown"),
        p2p("p2p"),
        relay("relay");

        public final String type;

        RDPConnectType(String type) {
            this.type = type;
        }
    }

    public SessionState sessionState;
    private TextView statusView;
    private volatile boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        setContentView(statusView);
        long instance = LibFreeRDP.newInstance(getApplicationContext());
        int port = TunnelManager.serverSocket != null ? TunnelManager.serverSocket.getLocalPort() : UserInfo.rdpPort;
        sessionState = new SessionState(instance, null, "127.0.0.1:" + port);
        LibFreeRDP.listener = this;
        statusView.setText("connecting");
        new Thread(new SessionStartRunnable(this), "rdp-session").start();
    }

    @Override
    public void onBackPressed() {
        LibFreeRDP.disconnect(sessionState.instance);
        setResult(started ? RESULT_OK : RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (LibFreeRDP.listener == this) {
            LibFreeRDP.listener = null;
        }
        LibFreeRDP.disconnect(sessionState.instance);
        super.onDestroy();
    }

    private void show(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusView.setText(text);
            }
        });
    }

    @Override
    public void onSessionStarted(long instance) {
        started = true;
        show("connected");
    }

    @Override
    public void onSessionLost(long instance) {
        show("disconnected");
    }

    @Override
    public void onSessionError(long instance) {
        show("connection failed");
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }
}
