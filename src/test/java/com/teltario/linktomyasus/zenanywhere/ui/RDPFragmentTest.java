package com.teltario.linktomyasus.zenanywhere.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.AddItemFragment;
import com.teltario.linktomyasus.zenanywhere.RDP.presentation.SessionActivity;
import com.teltario.linktomyasus.zenanywhere.utils.LoginThread;
import com.teltario.linktomyasus.zenanywhere.utils.TunnelManager;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import relayhost.RelayServer;
import relayhost.RemoteDesktop;
import unnamed.RdpFragment;
import unnamed.SessionManager;

/** Job 42: the remote-desktop page's login opens a session on the PC's desktop through the relay's UDT tunnel. */
@RunWith(RobolectricTestRunner.class)
public class RDPFragmentTest {
    @Rule
    public TemporaryFolder pcFolder = new TemporaryFolder();
    public RelayServer relay;
    public RemoteDesktop desktop;
    public SyncActivity hub;

    /** Signed in to the account, whose PC runs its remote desktop; the hub is open. */
    @Before
    public void openHub() throws Exception {
        relay = RemoteFragmentTest.startRelay(pcFolder);
        desktop = relay.startDesktop();
        desktop.accounts.put("user@example.com", "desktop password");
        relay.pcAccount = "user@example.com";
        relay.accounts.put("relay-user", "secret@example.com");
        RemoteFragmentTest.signIn("relay-user", "secret@example.com");
        UserInfo.account = "";
        // The screens and the tunnel of earlier tests are gone.
        if (RDPFragment.loginReceiver != null) {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(RDPFragment.loginReceiver);
        }
        RDPFragment.loginReceiver = null;
        RDPFragment.eventReceiver = null;
        RDPFragment.cachedView = null;
        RDPFragment.cachedOrientation = 0;
        TunnelManager.instance = null;
        TunnelManager.receiver = null;
        SessionManager.instance = null;
        hub = Robolectric.buildActivity(SyncActivity.class).setup().get();
    }

    private void signInToTheRelay() throws InterruptedException {
        new LoginThread().run();
        RemoteFragmentTest.waitFor(() -> UserInfo.isServiceReady);
    }

    @After
    public void stopRelay() throws Exception {
        relay.stop();
    }

    /** Types the password on the hub's remote-desktop page and taps its login. */
    private void tapLogin(String password) {
        AddItemFragment addItem = (AddItemFragment) hub.getSupportFragmentManager().getFragments().get(0);
        RDPFragment page = (RDPFragment) addItem.getChildFragmentManager().findFragmentByTag(RdpFragment.class.getName());
        ((EditText) page.getView().findViewById(R.id.asus_rdp_password_edit)).setText(password);
        page.getView().findViewById(R.id.asus_rdp_login_btn).performClick();
    }

    /** The session screen the page opened, running. */
    private SessionActivity openedSession(ShadowActivity.IntentForResult[] started) throws InterruptedException {
        RemoteFragmentTest.waitFor(() -> (started[0] = shadowOf(hub).getNextStartedActivityForResult()) != null);
        return Robolectric.buildActivity(SessionActivity.class, started[0].intent).setup().get();
    }

    @Test
    public void theLoginOpensASessionOnThePcsDesktopThroughTheTunnel() throws Exception {
        signInToTheRelay();
        tapLogin("desktop password");
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        SessionActivity session = openedSession(started);

        Intent intent = started[0].intent;
        assertEquals("user@example.com", intent.getStringExtra(RDPFragment.EXTRA_ACCOUNT));
        assertEquals("desktop password", intent.getStringExtra(RDPFragment.EXTRA_PASSWORD));
        assertEquals("relay-user-phone", intent.getStringExtra(RDPFragment.EXTRA_UNIQUE_ID));
        assertTrue(relay.sessions.contains(intent.getStringExtra(RDPFragment.EXTRA_SESSION_INFO)));
        RemoteFragmentTest.waitFor(() -> session.started);
        assertTrue(session.started);

        // F5 of the Fn keyboard reaches the desktop; ending the remote session closes the tunnel.
        session.findViewById(R.id.key_fn_f5).performClick();
        RemoteFragmentTest.waitFor(() -> desktop.input.contains("K 116 0"));
        assertEquals("K 116 1", desktop.input.get(0));
        session.findViewById(R.id.asus_rdp_left_floating_end_remote_img).performClick();
        RemoteFragmentTest.waitFor(() -> session.isFinishing() && desktop.ended.contains("user@example.com"));
        assertEquals(Activity.RESULT_OK, shadowOf(session).getResultCode());
        assertTrue(desktop.ended.contains("user@example.com"));
    }

    /** The Remote page's "Remote desktop" opens the RDP page with the PC's account, and no waiting dialog stays up. */
    private void tapRemoteDesktop() throws InterruptedException {
        RemoteFragmentTest.remotePage(hub).getView().findViewById(R.id.remote_desktop_btn).performClick();
        RemoteFragmentTest.waitFor(() -> hub.findViewById(R.id.anywhere_rdp_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.anywhere_rdp_layout).getVisibility());
        assertEquals("user@example.com", ((TextView) hub.findViewById(R.id.asus_rdp_account_txv)).getText().toString());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    @Test
    public void rightAfterSignInRemoteDesktopOpensTheRdpPageWithThePcsAccount() throws Exception {
        tapRemoteDesktop();
        tapLogin("desktop password");
        SessionActivity session = openedSession(new ShadowActivity.IntentForResult[1]);
        RemoteFragmentTest.waitFor(() -> session.started);
        assertTrue(session.started);
    }

    @Test
    public void afterAFileAccessRemoteDesktopOpensTheRdpPage() throws Exception {
        RemoteFragmentTest.tapFileAccess(hub);
        tapRemoteDesktop();
    }

    @Test
    public void aRefusedSignInReturnsTheLoginError() throws Exception {
        signInToTheRelay();
        tapLogin("wrong password");
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        SessionActivity session = openedSession(started);
        RemoteFragmentTest.waitFor(session::isFinishing);
        assertEquals(SessionActivity.RESULT_LOGIN_FAILED, shadowOf(session).getResultCode());

        shadowOf(hub).receiveResult(started[0].intent, shadowOf(session).getResultCode(), null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.error_dialog_title);
        assertEquals(hub.getString(R.string.sync_15_19_22), title.getText().toString());
    }

    @Test
    public void aDroppedTunnelIsReportedAndOpensNothing() throws Exception {
        signInToTheRelay();
        desktop.dropTunnels = true;
        // A tunnel of an earlier test may report its end late: only this test's tunnel counts.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        tapLogin("desktop password");
        BooleanSupplier reported = () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> TunnelManager.ACTION_UDT_STATE.equals(sent.getAction()) && sent.getIntExtra(TunnelManager.EXTRA_UDT_STATE, 0) == 5);
        // UDT may take many seconds to notice that the PC closed the tunnel: wait on the report (which
        // follows the reset of the connection type), up to a minute.
        for (int i = 0; i < 12 && !(reported.getAsBoolean() && TunnelManager.connectionType == 0); i++) {
            RemoteFragmentTest.waitFor(reported);
        }
        assertEquals(0, TunnelManager.connectionType);
        assertNull(shadowOf(hub).getNextStartedActivityForResult());
    }

    @Test
    public void withoutItsDesktopThePcRefusesTheLogin() throws Exception {
        relay.desktop.stop();
        relay.desktop = null;
        signInToTheRelay();
        tapLogin("desktop password");
        RemoteFragmentTest.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.error_dialog_description) != null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.error_dialog_description);
        assertEquals(hub.getString(R.string.anywhere_15_18_20), message.getText().toString());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.anywhere_remote_layout).getVisibility());
        assertNull(shadowOf(hub).getNextStartedActivityForResult());
    }
}
