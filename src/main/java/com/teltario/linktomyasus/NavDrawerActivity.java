package com.teltario.linktomyasus;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import unnamed.HostActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.teltario.linktomyasus.sync.ui.activity.DrawerAboutActivity;
import com.teltario.linktomyasus.sync.ui.activity.ServiceSettingsActivity;
import com.teltario.linktomyasus.sync.ui.activity.ShareViewModel;
import com.teltario.linktomyasus.sync.ui.activity.bulletinboard.BulletinBoardActivity;
import com.teltario.linktomyasus.sync.ui.activity.connectivity.ConnectActivity;
import com.teltario.linktomyasus.sync.ui.activity.feedbackhub.FeedbackHubActivity;
import com.teltario.linktomyasus.sync.ui.activity.opening.WelcomeFragment;
import com.teltario.syncv2.R;

import unnamed.Logger;
import unnamed.NotificationSettingsClickListener;
import unnamed.SavedHostLoaderThread;

/**
 * Base of the hub screen: owns the side drawer (layout_activity_main) and its menu items. Clicks
 * the subclass does not handle itself arrive in onClick here.
 */
public class NavDrawerActivity extends HostActivity implements View.OnClickListener {
    public static final String TAG = "NavDrawerActivity";
    public static int unusedInt;

    /**
     * Opens or closes the drawer; does nothing when the layout has no drawer.
     */
    public final void toggleDrawer(boolean open) {
        Logger.debug(TAG, "toggleDrawer " + open);
        DrawerLayout drawerLayout = findViewById(R.id.layout_activity_main);
        if (drawerLayout == null) {
            return;
        }
        if (open) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Wires the drawer button and the drawer's menu items; called from onResume.
     */
    public final void refreshDrawer() {
        Logger.debug(TAG, "refreshDrawer");
        setClick(R.id.toolbar_left_imageView_drawer, this);
        setClick(R.id.toolbar_left_button, this);
        setClick(R.id.drawer_item_notification_settings, new NotificationSettingsClickListener(this));
        setClick(R.id.drawer_item_service_settings, this);
        setClick(R.id.drawer_item_feedback_hub, this);
        setClick(R.id.drawer_item_bulletin_board, this);
        setClick(R.id.drawer_item_about, this);
        setClick(R.id.drawer_paired_device_name, this);
        new SavedHostLoaderThread(this).start();
    }

    private void setClick(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Shows the name of the paired PC (the first entry of hostInfo) in the drawer.
     */
    public final void showPairedDevice(String[] hostInfo) {
        TextView textView = findViewById(R.id.drawer_paired_device_name);
        if (textView != null && hostInfo != null && hostInfo.length > 0) {
            runOnUiThread(() -> textView.setText(hostInfo[0]));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_left_imageView_drawer || id == R.id.toolbar_left_button) {
            DrawerLayout drawerLayout = findViewById(R.id.layout_activity_main);
            toggleDrawer(drawerLayout != null && !drawerLayout.isDrawerOpen(GravityCompat.START));
            return;
        }
        Class<?> target = null;
        if (id == R.id.drawer_item_service_settings) {
            target = ServiceSettingsActivity.class;
        } else if (id == R.id.drawer_item_feedback_hub) {
            target = FeedbackHubActivity.class;
        } else if (id == R.id.drawer_item_bulletin_board) {
            target = BulletinBoardActivity.class;
        } else if (id == R.id.drawer_item_about) {
            target = DrawerAboutActivity.class;
        } else if (id == R.id.drawer_paired_device_name) {
            // The paired PC's row leads to connecting a PC; the connect screen returns to the hub.
            target = ConnectActivity.class;
        }
        if (target != null) {
            toggleDrawer(false);
            startActivity(new Intent(this, target));
        }
    }

    /**
     * The welcome page's confirm button: the welcome fragment is taken off the screen.
     */
    public void onConfirmButtonClick() {
        Logger.debug(TAG, "onConfirmButtonClick");
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WelcomeFragment) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * The cancel-send dialog's confirm button: the session controller is told to cancel the send.
     */
    public void onCancelSendConfirmed() {
        Logger.debug(TAG, "onCancelSendConfirmed");
        if (ShareViewModel.sessionController != null) {
            ShareViewModel.sessionController.sendCancelCommand();
        }
    }
}
