/*
 * Plays a video stream from a URI passed in the intent with ExoPlayer, and swaps the process-wide
 * HTTPS defaults for the life of the activity. onCreate saves the default SSL socket factory and
 * hostname verifier and installs replacements, shows the loading bar, and records the start time
 * and connection type. onStart builds the player and onStop releases it, with the play-when-ready
 * flag, window and position kept in fields across that cycle. PlaybackListener closes the screen
 * on source errors, hides the loading bar when playback is ready, and rebuilds the player when it
 * goes idle without an error. onDestroy restores the saved defaults, cancels every transfer in
 * UserInfo.p2pConnections and sends a tracking event with the viewing time.
 */
package com.teltario.linktomyasus.zenanywhere.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import unnamed.AccountApi;
import unnamed.BiTrackingManager;
import unnamed.CertificateTrustManager;
import unnamed.NameUtil;
import unnamed.TransferTask;
import unnamed.TrustingHostnameVerifier;

public class VideoStreamingActivity extends AppCompatActivity {
    private static final String TAG = "VideoStreamingActivity";

    public ProgressBar loadingBar;

    public PlayerView playerView;

    public SimpleExoPlayer player;

    public PlaybackListener playbackListener;

    /**
     * playWhenReady, currentWindow and playbackPosition are captured by releasePlayer and applied
     * again by initializePlayer, so an onStop/onStart pair resumes where playback stopped. A fresh
     * activity starts at window 0, position 0.
     */
    public boolean playWhenReady = true;

    public int currentWindow = 0;

    public long playbackPosition = 0;

    /**
     * Holds the wall-clock time in milliseconds from onCreate. onDestroy uses it for the reported
     * duration and then resets it to 0.
     */
    public long startTime = 0;

    /**
     * Set from the "connectType" extra, or -1 when the extra is absent. It selects the label of
     * the tracking event in onDestroy.
     */
    public int connectType = 0;

    /**
     * Both fields stay null if capturing the defaults throws. onDestroy then skips restoring
     * whichever field is null.
     */
    public HostnameVerifier defaultHostnameVerifier;

    public SSLSocketFactory defaultSocketFactory;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.logDebug(TAG, "onCreate");
        setContentView(R.layout.activity_video_streaming);
        this.playerView = findViewById(R.id.video_view);
        this.playbackListener = new PlaybackListener();
        // Keep the current defaults so that they are in place again in onDestroy
        try {
            // The defaults must be captured before they are replaced. Changes made with setDefault
            // apply to every HttpsURLConnection opened afterwards anywhere in the process, until
            // onDestroy puts these values back.
            this.defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            this.defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            // The stream comes from the PC's own server through the relay tunnel, at a local address.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new CertificateTrustManager()}, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            // The replacement verifier is given the previous default verifier as its argument.
            HttpsURLConnection.setDefaultHostnameVerifier(new TrustingHostnameVerifier(this.defaultHostnameVerifier));
        } catch (Exception e) {
            Logger.logException(TAG, "getDefaultSSLSettings failed:", e);
        }
        this.loadingBar = findViewById(R.id.videoView_loading_bar);
        this.loadingBar.setVisibility(View.VISIBLE);
        this.startTime = System.currentTimeMillis();
        this.connectType = getIntent().getIntExtra("connectType", -1);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.logDebug(TAG, "onStart");
        // The player exists only between onStart and onStop. Each onStart builds a new
        // SimpleExoPlayer, because releasePlayer discards the old one.
        initializePlayer();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.logDebug(TAG, "onResume");
        this.playerView.setSystemUiVisibility(4871);
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.logDebug(TAG, "onStop");
        releasePlayer();
    }

    @Override
    public final void onDestroy() {
        Logger.logDebug(TAG, "onDestroy()");
        SSLSocketFactory sSLSocketFactory = this.defaultSocketFactory;
        if (sSLSocketFactory != null) {
            // Restoring happens before the transfers are cancelled. If onDestroy never runs, the
            // replaced defaults stay in force for the process.
            HttpsURLConnection.setDefaultSSLSocketFactory(sSLSocketFactory);
        }
        HostnameVerifier hostnameVerifier = this.defaultHostnameVerifier;
        if (hostnameVerifier != null) {
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        }
        // UserInfo.p2pConnections is static shared state. Every task in it is cancelled through
        // AccountApi and the map is then emptied, so later screens start with no leftover entries.
        for (Map.Entry<String, TransferTask> entry : UserInfo.p2pConnections.entrySet()) {
            TransferTask value = entry.getValue();
            Logger.logVerbose(TAG, NameUtil.newBuilder(" onDestroy() taskId = ").append(entry.getKey()).toString());
            AccountApi.getInstance(getApplicationContext()).cancelTask(value);
        }
        UserInfo.p2pConnections.clear();
        // toSeconds truncates. Example: a session of 95,400 ms with connectType 2 sends
        // "Explore_Streaming_2_95". A connectType of -1 or 0 falls through to
        // "Explore_Streaming_95".
        long convert = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - this.startTime);
        BiTrackingManager.getInstance(this).sendEvent(112, (this.connectType == 1 ? "Explore_Streaming_3" : this.connectType == 2 ? "Explore_Streaming_2" : this.connectType == 3 ? "Explore_Streaming_1" : "Explore_Streaming") + '_' + convert, 12, 1302, 1);
        this.startTime = 0;
        super.onDestroy();
    }

    public final void initializePlayer() {
        try {
            // Build the player, then play the uri passed in the intent
            this.player = new SimpleExoPlayer.Builder(this).build();
            this.playerView.setPlayer(this.player);
            String stringExtra = getIntent().getStringExtra("videoUri");
            // The player is already built and attached at this point. It stays empty for this
            // session and is released in onStop as usual.
            if (stringExtra == null || stringExtra.isEmpty()) {
                Logger.logWarning(TAG, "uriString is null or empty, return this session");
                return;
            }
            Logger.logDebug(TAG, "get intent videoUri = " + stringExtra);
            Uri uri = Uri.parse(stringExtra);
            com.google.android.exoplayer2.MediaItem a = new com.google.android.exoplayer2.MediaItem.Builder().setUri(uri).build();
            this.player.setMediaItem(a);
            this.player.setPlayWhenReady(this.playWhenReady);
            // Seeking to the saved window and position resumes playback after a stop/start, and
            // play-when-ready restores whether it was playing or paused.
            this.player.seekTo(this.currentWindow, this.playbackPosition);
            this.player.addListener(this.playbackListener);
            this.player.prepare();
        } catch (Exception e) {
            Logger.logException(TAG, "initializePlayer failed:", e);
        }
    }

    public final void releasePlayer() {
        try {
            if (this.player != null) {
                // The state is captured before release, because it cannot be read afterwards.
                // Setting player to null makes a second call do nothing, and the idle handler
                // relies on that null check.
                this.playWhenReady = this.player.getPlayWhenReady();
                this.playbackPosition = this.player.getCurrentPosition();
                this.currentWindow = this.player.getCurrentWindowIndex();
                this.player.removeListener(this.playbackListener);
                this.player.release();
                this.player = null;
            }
        } catch (Exception e) {
            Logger.logException(TAG, "releasePlayer failed:", e);
        }
    }

    public final class PlaybackListener implements Player.EventListener {
        @Override
        public final void onPlayerError(ExoPlaybackException exoPlaybackException) {
            int i = exoPlaybackException.type;
            // The numbers match ExoPlaybackException's TYPE_SOURCE (0), TYPE_RENDERER (1) and
            // TYPE_UNEXPECTED (2). Only a source error shows a toast and closes the screen.
            // Renderer and unexpected errors are only logged, and any other type is ignored.
            if (i == 0) {
                Logger.logVerbose(VideoStreamingActivity.TAG, NameUtil.newBuilder("onPlayerError TYPE_SOURCE: ").append(exoPlaybackException.getSourceException().getMessage()).toString());
                Toast.makeText(VideoStreamingActivity.this, VideoStreamingActivity.this.getString(R.string.sync_17_39_04), Toast.LENGTH_SHORT).show();
                VideoStreamingActivity.this.finish();
            } else if (i == 1) {
                Logger.logVerbose(VideoStreamingActivity.TAG, NameUtil.newBuilder("onPlayerError TYPE_RENDERER: ").append(exoPlaybackException.getRendererException().getMessage()).toString());
            } else if (i == 2) {
                Logger.logVerbose(VideoStreamingActivity.TAG, NameUtil.newBuilder("onPlayerError TYPE_UNEXPECTED: ").append(exoPlaybackException.getUnexpectedException().getMessage()).toString());
            }
        }

        @Override
        public final void onPlaybackStateChanged(int i) {
            String state;
            if (i == 1) {
                // Idle: rebuild the player, unless it went idle because of a playback error
                SimpleExoPlayer current = VideoStreamingActivity.this.player;
                // After a playback error the player reports idle with getPlayerError() set, so
                // this check keeps an error from causing a rebuild while the screen is closing.
                // releasePlayer saves the position first, so the rebuilt player continues from the
                // same point.
                if (current == null || current.getPlayerError() == null) {
                    VideoStreamingActivity.this.releasePlayer();
                    VideoStreamingActivity.this.initializePlayer();
                }
                state = "ExoPlayer.STATE_IDLE      -";
            } else if (i == 2) {
                state = "ExoPlayer.STATE_BUFFERING -";
            } else if (i == 3) {
                // The loading bar is hidden once playback is ready.
                VideoStreamingActivity.this.loadingBar.setVisibility(View.INVISIBLE);
                // The numeric states follow ExoPlayer's Player.STATE_* values: 1 idle, 2
                // buffering, 3 ready, 4 ended.
                state = "ExoPlayer.STATE_READY     -";
            } else if (i == 4) {
                state = "ExoPlayer.STATE_ENDED     -";
            } else {
                state = "UNKNOWN_STATE             -";
            }
            Logger.logInfo(VideoStreamingActivity.TAG, "PlaybackStateListener changed state to " + state);
        }
    }
}
