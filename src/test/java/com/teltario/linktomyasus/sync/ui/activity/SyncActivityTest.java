/*
 * Checks the hub activity: its transfer fragment, its two child pages and its tab switching. tap
 * rewinds MainActivity.lastClickTime, clicks a tab and idles the main looper. The test then checks
 * which layout is visible and the page held by the static view model. Finally it feeds a
 * picked-file result to the transfer fragment and follows the intent that starts SendActivity.
 */
package com.teltario.linktomyasus.sync.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.teltario.linktomyasus.MainActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.AddItemFragment;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendActivity;
import com.teltario.syncv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.RdpFragment;
import unnamed.RemoteListFragment;

/** The hub: its transfer page hands picked files on, and the tabs move between the transfer and remote pages. */
@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {

    static void tap(SyncActivity hub, int tab) {
        // Sets the shared last-click time 1000 ms in the past, so each tap comes a full second
        // after the last recorded click.
        MainActivity.lastClickTime = SystemClock.elapsedRealtime() - 1000;
        hub.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchPagesAndAPickedFileGoesToSend() {
        SyncActivity hub = Robolectric.buildActivity(SyncActivity.class).setup().get();
        AddItemFragment transfer = (AddItemFragment) hub.getSupportFragmentManager().findFragmentByTag("AddItemFragment");
        // The transfer fragment reports back to the hub itself.
        assertSame(hub, transfer.listener);
        View remoteList = transfer.getChildFragmentManager().findFragmentByTag(RemoteListFragment.class.getName()).getView();
        View rdp = transfer.getChildFragmentManager().findFragmentByTag(RdpFragment.class.getName()).getView();
        // Each child page's view must sit directly inside its container in the hub's layout.
        assertSame(hub.findViewById(R.id.anywhere_remote_list), remoteList.getParent());
        assertSame(hub.findViewById(R.id.layout_rdp_container), rdp.getParent());

        tap(hub, R.id.layout_tab_remote);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.anywhere_remote_layout).getVisibility());
        assertTrue(remoteList.isShown());
        // The pages are shown and hidden with INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, hub.findViewById(R.id.layout_add_main).getVisibility());

        tap(hub, R.id.layout_tab_transfer);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.layout_add_main).getVisibility());
        assertEquals(View.INVISIBLE, hub.findViewById(R.id.anywhere_remote_layout).getVisibility());
        // The current page is held in SyncActivity's static view model as the AddMain value.
        assertEquals(ShareViewModel.SyncPage.AddMain.value, SyncActivity.viewModel.getCurrentPage());

        Intent picked = new Intent().setData(Uri.parse("content://media/external/file/7"));
        // Request code 259 with RESULT_OK is the file-pick result the fragment turns into a send.
        // The picked intent is handed on inside "extra bundle" under "extra parcel".
        transfer.onActivityResult(259, Activity.RESULT_OK, picked);
        Intent send = shadowOf(hub).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
        Intent handedOn = send.getBundleExtra("extra bundle").getParcelable("extra parcel");
        assertEquals(picked.getData(), handedOn.getData());
    }
}
