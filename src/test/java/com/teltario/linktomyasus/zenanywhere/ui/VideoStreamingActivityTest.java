package com.teltario.linktomyasus.zenanywhere.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import relayhost.RelayServer;
import unnamed.P2pStreamingTask;

/** Job 41: the explorer's streaming button gets a stream of the PC's video through the relay WebSocket; the player plays it. */
@RunWith(RobolectricTestRunner.class)
public class VideoStreamingActivityTest {
    @Rule
    public TemporaryFolder pcFolder = new TemporaryFolder();
    public RelayServer relay;

    @Before
    public void startRelay() throws Exception {
        Files.write(new File(pcFolder.newFolder("Videos"), "clip.mp4").toPath(), new byte[4096]);
        relay = RemoteFragmentTest.startRelay(pcFolder);
    }

    @After
    public void stopRelay() throws Exception {
        relay.stop();
    }

    /** Streams the PC's Videos\\clip.mp4 from the explorer; returns the player intent it starts, the phone trusting the PC. */
    Intent stream() throws Exception {
        FileExploreActivity explorer = FileExploreActivityTest.open(relay);
        FileExploreActivityTest.tap(explorer, explorer.folderGridView, 0);
        FileExploreActivityTest.tap(explorer, explorer.pathListView, 0);

        explorer.findViewById(R.id.asus_file_explore_toolbar_streaming).performClick();
        Intent[] started = new Intent[1];
        RemoteFragmentTest.waitFor(() -> (started[0] = shadowOf(explorer).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void theStreamingButtonPlaysTheVideoThroughTheRelayAndLeavingThePlayerStopsIt() throws Exception {
        Intent started = stream();

        assertEquals(VideoStreamingActivity.class.getName(), started.getComponent().getClassName());
        String fileId = relay.streamFiles.keySet().iterator().next();
        assertTrue(started.getStringExtra("videoUri").matches("https://.*/Streaming/Play/" + fileId));
        ActivityController<VideoStreamingActivity> player = Robolectric.buildActivity(VideoStreamingActivity.class, started).setup();
        RemoteFragmentTest.waitFor(() -> !relay.streamRequests.isEmpty());

        assertTrue(relay.streamRequests.get(0).startsWith("GET /Streaming/Play/" + fileId));
        assertEquals(1, relay.tunnels.size());

        player.pause().stop().destroy();
        RemoteFragmentTest.waitFor(() -> relay.tunnels.isEmpty());

        assertTrue(relay.tunnels.isEmpty());
        assertTrue(UserInfo.p2pConnections.isEmpty());
    }

    /** A P2P stream's local tunnel gives the player the loopback https address of the file. */
    @Test
    public void theP2pStreamGivesThePlayerALocalHttpsAddress() throws Exception {
        FileExploreActivity explorer = FileExploreActivityTest.open(relay);
        UserInfo.defaultTransfer.fileId = "clip";
        P2pStreamingTask task = new P2pStreamingTask(explorer, 1, null);

        new Thread(task.localServerTask).start();
        Intent[] started = new Intent[1];
        RemoteFragmentTest.waitFor(() -> (started[0] = shadowOf(explorer).getNextStartedActivity()) != null);
        task.serverSocket.close();

        assertEquals(VideoStreamingActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(started[0].getStringExtra("videoUri").matches("https://127\\.0\\.0\\.1:\\d+/Streaming/Play/clip"));
    }

    /** The open player lets the local stream's address through, while other hosts keep their name check. */
    @Test
    public void whileThePlayerIsOpenOtherHostsKeepTheirNameCheck() throws Exception {
        ActivityController<VideoStreamingActivity> player = Robolectric.buildActivity(VideoStreamingActivity.class, new Intent()).setup();
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        URI base = URI.create(relay.getBaseUrl());
        SSLSocket socket = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket(base.getHost(), base.getPort());
        socket.startHandshake();

        assertTrue(verifier.verify("127.0.0.1", socket.getSession()));
        assertFalse(verifier.verify("172.217.16.4", socket.getSession()));
        socket.close();
        player.pause().stop().destroy();
    }

    @Test
    public void aStreamWhoseRelayWebSocketClosesEndsThePlayerWithItsMessage() throws Exception {
        relay.dropStreams = true;
        VideoStreamingActivity player = Robolectric.buildActivity(VideoStreamingActivity.class, stream()).setup().get();
        // The player retries a failed load on the platform clock before it gives up.
        for (int i = 0; i < 25 && !player.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
        }

        assertTrue(player.isFinishing());
        assertEquals(player.getString(R.string.sync_17_39_04), ShadowToast.getTextOfLatestToast());
        assertTrue(relay.streamRequests.isEmpty());
    }
}
