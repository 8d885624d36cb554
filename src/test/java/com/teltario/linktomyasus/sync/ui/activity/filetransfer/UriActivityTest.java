package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.syncv2.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import pchost.PairedPeer;
import pchost.PcDesk;
import pchost.PcPeer;
import unnamed.DeviceListFragment;
import unnamed.PermissionUtils;
import unnamed.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class UriActivityTest {

    @Test
    public void aSharedTextGoesToThePcPickedFromTheTextSharingList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        ServiceController<CoordinatorBackgroundService> hub = Robolectric.buildService(CoordinatorBackgroundService.class).create();
        PcPeer peer = PcPeer.create();
        PcDesk desk = new PcDesk(peer);
        try {
            peer.advertise("TextSharing");
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "see you at 6");
            UriActivity uri = Robolectric.buildActivity(UriActivity.class, share).setup().get();
            assertTrue(PairedPeer.until(() -> shadowOf(uri).peekNextStartedActivity() != null));
            Intent next = shadowOf(uri).getNextStartedActivity();
            assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());

            DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, next).setup().get();
            DeviceListFragment list = (DeviceListFragment) dialog.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
            ListView view = list.requireView().findViewById(R.id.lsv_main);
            assertTrue(PairedPeer.until(() -> view.getCount() == 1));
            shadowOf(view).performItemClick(0);
            assertTrue(PairedPeer.until(() -> !desk.shared.isEmpty(), 20000));
            JSONObject text = desk.shared.get(0);
            assertEquals(1, text.getInt(StringDecoder.decode(1039311665052470534L)));
            assertEquals("see you at 6", text.getString(StringDecoder.decode(1039311626397764870L)));
        } finally {
            peer.stop();
            hub.destroy();
        }
    }

    /** Without Bluetooth access the share asks for it: OK requests it, a lasting denial's Cancel and the notice's Cancel leave. */
    @Test
    public void withoutBluetoothAccessTheShareAsksForItOrCloses() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "see you at 6");
        UriActivity uri = Robolectric.buildActivity(UriActivity.class, share).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, notice.findViewById(R.id.common_dialog_description).getVisibility());
        notice.findViewById(R.id.common_dialog_positive).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(uri).getLastRequestedPermission();
        assertArrayEquals(PermissionUtils.bluetoothPermissions, asked.requestedPermissions);

        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        uri.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        Dialog denial = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, denial.findViewById(R.id.common_dialog_description_with_icon).getVisibility());
        denial.findViewById(R.id.common_dialog_negative).performClick();
        assertTrue(uri.isFinishing());

        UriActivity again = Robolectric.buildActivity(UriActivity.class, share).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative).performClick();
        assertTrue(again.isFinishing());
    }
}
