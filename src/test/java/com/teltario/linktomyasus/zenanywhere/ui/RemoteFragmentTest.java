package com.teltario.linktomyasus.zenanywhere.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.AddItemFragment;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.LoginThread;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import relayhost.RelayServer;
import unnamed.AccountApi;
import unnamed.AppConfig;
import unnamed.AppRuntime;
import unnamed.RemoteListFragment;
import unnamed.StringDecoder;

/** Job 39: the Remote page's file access signs in to the relay, and the PC's presence opens the explorer. */
@RunWith(RobolectricTestRunner.class)
public class RemoteFragmentTest {
    @Rule
    public TemporaryFolder pcFolder = new TemporaryFolder();
    public RelayServer relay;

    @Before
    public void startRelay() throws Exception {
        relay = startRelay(pcFolder);
    }

    @After
    public void stopRelay() throws Exception {
        relay.stop();
    }

    /** The relay and its PC on loopback, the app's relay setting pointing at it, its key in the platform's trust store; a fresh relay session state. */
    static RelayServer startRelay(TemporaryFolder pcFolder) throws Exception {
        RelayServer relay = RelayServer.start(0, pcFolder.getRoot());
        System.setProperty("javax.net.ssl.trustStore", RelayServer.keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", RelayServer.KEY_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(GeneralUtility.RELAY_PREFS, 0).edit().putString(GeneralUtility.KEY_RELAY_URL, relay.getBaseUrl()).commit();
        UserInfo.isServiceReady = UserInfo.isSyncConnected = UserInfo.isDeviceConnected = UserInfo.isSignedIn = false;
        UserInfo.proxyHost = null;
        AppConfig.syncEnabled = AppConfig.remoteEnabled = AccountApi.getInstance(app).remoteEnabled = false;
        RemoteFragment.autoSyncStarted = RemoteFragment.fileAccessRequested = RemoteFragment.permissionRequested = false;
        // Screens of earlier tests stop listening.
        if (RemoteFragment.localReceiver != null) {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(RemoteFragment.localReceiver);
        }
        AppRuntime.activityListeners.clear();
        AppRuntime.syncListeners.clear();
        RemoteFragment.localReceiver = null;
        RemoteFragment.globalReceiver = null;
        RemoteFragment.lastOrientation = 0;
        onlineAndGranted(app);
        return relay;
    }

    /** Online, and a user who finished the onboarding has granted what the app asks for. */
    public static void onlineAndGranted(Application app) throws Exception {
        PackageManager pm = app.getPackageManager();
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
    }

    /** Signed in to the account as the account sign-in leaves it (ThirdPartyLoginManager). */
    static void signIn(String relayUser, String secret) {
        UserInfo.proxyUser = UserInfo.mProxyUser = relayUser;
        UserInfo.authSecret = UserInfo.email = UserInfo.accountEmail = secret;
        UserInfo.isLoggedIn = true;
        GeneralUtility.updateUserInfo(RuntimeEnvironment.getApplication());
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hub's Remote page (RemoteListFragment inside AddItemFragment). */
    static RemoteFragment remotePage(SyncActivity hub) {
        AddItemFragment addItem = (AddItemFragment) hub.getSupportFragmentManager().getFragments().get(0);
        return (RemoteFragment) addItem.getChildFragmentManager().findFragmentByTag(RemoteListFragment.class.getName());
    }

    /** Taps file access on the hub's Remote page and returns what the page started once the relay answered. */
    static Intent tapFileAccess(SyncActivity hub) throws InterruptedException {
        remotePage(hub).getView().findViewById(R.id.remote_access_file_btn).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(hub).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void fileAccessSignsInToTheRelayAndOpensTheExplorer() throws Exception {
        relay.accounts.put("relay-user", "secret@example.com");
        signIn("relay-user", "secret@example.com");
        SyncActivity hub = Robolectric.buildActivity(SyncActivity.class).setup().get();

        Intent explorer = tapFileAccess(hub);

        assertEquals(FileExploreActivity.class.getName(), explorer.getComponent().getClassName());
        assertTrue(explorer.getBooleanExtra(RemoteFragment.EXTRA_FROM_EXTERNAL, false));
        assertTrue(UserInfo.isServiceReady && UserInfo.isSyncConnected && UserInfo.isDeviceConnected && AppConfig.remoteEnabled);
        assertTrue(relay.sessions.contains(UserInfo.lastSyncTime));
        assertEquals(relay.pcId, UserInfo.cachePath);
        assertFalse(RemoteFragment.fileAccessRequested);
    }

    /** The relay sign-in writes its line to the log the user uploads, but not the account's secret. */
    @Test
    public void theRelaySignInKeepsTheSecretOutOfTheUploadedLog() throws Exception {
        // A log of this test's own, not the file of an earlier test's (deleted) files directory.
        Logger.lastLogTime = 0;
        Logger.logInfo("test", "opens the log");
        File log = new File(GeneralUtility.getLogFilePath(Logger.lastLogTime, UserInfo.logType.Remote.getNumericType()));
        waitFor(() -> log.length() > 0);
        relay.accounts.put("relay-user", "s3cret-pass");
        signIn("relay-user", "s3cret-pass");

        tapFileAccess(Robolectric.buildActivity(SyncActivity.class).setup().get());

        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains(StringDecoder.decode(1038402987411590406L) + UserInfo.proxyHost));
        assertFalse(text.contains("s3cret-pass"));
    }

    @Test
    public void aRefusedLoginOpensNothingAndGivesUpAfterTheRetry() throws Exception {
        relay.accounts.put("relay-user", "another secret");
        signIn("relay-user", "secret@example.com");
        SyncActivity hub = Robolectric.buildActivity(SyncActivity.class).setup().get();

        remotePage(hub).getView().findViewById(R.id.remote_access_file_btn).performClick();
        waitFor(() -> !RemoteFragment.fileAccessRequested);

        assertFalse(RemoteFragment.fileAccessRequested);
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertFalse(UserInfo.isServiceReady);
        assertTrue(relay.sessions.isEmpty());
    }

    @Test
    public void withoutAnAccountTheLoginFailsAsAnEventInsteadOfKillingItsThread() throws Exception {
        UserInfo.proxyUser = null;
        SyncActivity hub = Robolectric.buildActivity(SyncActivity.class).setup().get();
        assertTrue(RemoteFragment.autoSyncStarted);

        new LoginThread().run();
        waitFor(() -> !RemoteFragment.autoSyncStarted);

        assertFalse(RemoteFragment.autoSyncStarted);
        assertNotNull(remotePage(hub));
    }
}
