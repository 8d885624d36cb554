/*
 * Hosts the send flow in a single fragment container, switching screens by tag through
 * showFragment and putting each screen on the back stack so back navigation returns through them.
 * onCreate forces light mode. When no file size has been recorded and the account repository
 * reports itself available, it starts a setup thread. On a fresh start it shows the file list with
 * the launch extras, and onNewIntent does the same with the new intent. updateTitle maps a tag to
 * the top bar text, and isOverSizeLimit compares the recorded file size with a fixed limit.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.syncv2.R;

import java.util.Objects;

import unnamed.AccountApi;
import unnamed.AppRuntime;
import unnamed.BackgroundExecutor;
import unnamed.DeviceListFragment;
import unnamed.EventLogger;
import unnamed.FileListFragment;
import unnamed.HostActivity;
import unnamed.Logger;
import unnamed.NavigationClickListener;
import unnamed.SendDialogFragment;
import unnamed.SendInfoFragment;
import unnamed.SendSetupCallback;
import unnamed.SendSetupThread;
import unnamed.SendStepFragment;
import unnamed.StringDecoder;

public class SendActivity extends HostActivity {

    static {
        StringDecoder.decode(1040294761591688454L);
    }

    /**
     * -1 means no size has been recorded. onCreate only starts the setup thread while it is still
     * -1, and isOverSizeLimit treats -1 as within the limit.
     */
    public long fileSize = -1;
    public FragmentManager fragmentManager;
    public AccountApi repository;
    public TextView titleView;

    /** Tags of showFragment as its callers give them: the file list first, then the PC list. */
    public static final String FRAGMENT_FILE_LIST = StringDecoder.decode(1040298124551081222L);
    public static final String FRAGMENT_DEVICE_LIST = StringDecoder.decode(1040325285924261126L);

    /**
     * Sets the top bar title from a fragment tag, and two tags have their own strings. titleView
     * is assigned in onCreate, so this must not run before it.
     */
    public final void updateTitle(String tag) {
        Logger.info(StringDecoder.decode(1040295637765016838L), StringDecoder.decode(1040295581930441990L) + tag);
        // Unknown tags fall back to the default title.
        int target = -1;
        if (tag.equals(StringDecoder.decode(1040295453081423110L))) {
            target = 0;
        }
        else if (tag.equals(StringDecoder.decode(1040295358592142598L))) {
            target = 1;
        }
        switch (target) {
            case 0: {
                this.titleView.setText((int)R.string.sync_15_20_389);
                return;
            }
            case 1: {
                this.titleView.setText((int)R.string.sync_15_20_385);
                return;
            }
        }
        this.titleView.setText((int)R.string.sync_15_10_3);
    }

    @Override
    public final void onBackPressed() {
        Logger.info(StringDecoder.decode(1040297312802262278L), StringDecoder.decode(1040297256967687430L));
        // The back stack count is checked after the super call has handled the press. For example,
        // with only the file list entry on the stack, back pops it, the count is 0 and the
        // activity finishes instead of leaving an empty container.
        super.onBackPressed();
        if (this.fragmentManager.getBackStackEntryCount() == 0) {
            this.finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Forces light mode for the whole app, and is set before super.onCreate so this activity
        // is created with it.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        Logger.info(StringDecoder.decode(1040298219040361734L), StringDecoder.decode(1040298163205786886L));
        this.setContentView(R.layout.activity_file_transfer);
        Logger.info(StringDecoder.decode(1040297196838145286L), StringDecoder.decode(1040297141003570438L));
        this.fragmentManager = this.getSupportFragmentManager();
        this.repository = AccountApi.getInstance(App.instance);
        if (this.fileSize != -1L) {
            Logger.warn(StringDecoder.decode(1040295251217960198L), StringDecoder.decode(1040295195383385350L) + this.fileSize + StringDecoder.decode(1040295083714235654L));
        }
        else {
            Logger.info(StringDecoder.decode(1040295006404824326L), StringDecoder.decode(1040294950570249478L));
            AccountApi repository = this.repository;
            SendSetupCallback callback = new SendSetupCallback(this);
            // Throws NullPointerException if getInstance returned null, before any setup starts.
            Objects.requireNonNull(repository);
            Logger.info(StringDecoder.decode(1040048956318371078L), StringDecoder.decode(1040048887598894342L));
            // The setup thread runs on its own and reports back through SendSetupCallback, which
            // holds this activity. When the repository is not available, nothing is started.
            if (repository.isAvailable()) {
                AppRuntime runtime = BackgroundExecutor.runtime;
                Logger.debug(StringDecoder.decode(1038307587598011654L), StringDecoder.decode(1038307531763436806L));
                new SendSetupThread(callback).start();
            }
        }
        Logger.info(StringDecoder.decode(1040297119528733958L), StringDecoder.decode(1040297063694159110L));
        this.findViewById(R.id.btn_navigation).setOnClickListener(new NavigationClickListener(this));
        this.titleView = this.findViewById(R.id.app_top_bar_title);
        // The first fragment is chosen from a fixed tag and gets the launch extras; a recreated
        // screen keeps its restored fragments.
        if (savedInstanceState == null) {
            this.showFragment(FRAGMENT_FILE_LIST, this.getIntent().getExtras());
        }
    }

    @Override
    public final void onDestroy() {
        Logger.info(StringDecoder.decode(1040297510370757894L), StringDecoder.decode(1040297454536183046L));
        EventLogger.record(StringDecoder.decode(1040297411586510086L), StringDecoder.decode(1040297355751935238L));
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info(StringDecoder.decode(1040297961342323974L), StringDecoder.decode(1040297905507749126L));
        // setIntent makes later getIntent calls return the new intent, so the file list is rebuilt
        // with its extras rather than the original launch extras.
        this.setIntent(intent);
        this.showFragment(FRAGMENT_FILE_LIST, this.getIntent().getExtras());
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.info(StringDecoder.decode(1040297686464417030L), StringDecoder.decode(1040297630629842182L));
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.info(StringDecoder.decode(1040297780953697542L), StringDecoder.decode(1040297725119122694L));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.info(StringDecoder.decode(1040298051536637190L), StringDecoder.decode(1040297995702062342L));
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.info(StringDecoder.decode(1040297596270103814L), StringDecoder.decode(1040297540435528966L));
    }

    /**
     * Maps a tag to one of six screens. Five of them replace the content of
     * fragment_container_view and are added to the back stack under their own name, so back
     * returns to the previous screen. The remaining one is a dialog fragment shown on top instead.
     */
    public final void showFragment(String tag, Bundle bundle) {
        Logger.info(StringDecoder.decode(1040297016449518854L), StringDecoder.decode(1040296960614944006L) + tag);
        String backStackName;
        int target;
        // Tags that do not match leave target at -1 and show nothing.
        if (tag.equals(StringDecoder.decode(1040296526823247110L))) {
            target = 3;
        } else if (tag.equals(FRAGMENT_FILE_LIST)) {
            target = 0;
        } else if (tag.equals(StringDecoder.decode(1040296337844686086L))) {
            target = 5;
        } else if (tag.equals(StringDecoder.decode(1040296750161546502L))) {
            target = 1;
        } else if (tag.equals(FRAGMENT_DEVICE_LIST)) {
            target = 2;
        } else if (tag.equals(StringDecoder.decode(1040296432333966598L))) {
            target = 4;
        } else {
            target = -1;
        }
        switch (target) {
            case 0: {
                FragmentManager manager = this.fragmentManager;
                // Pops the current top entry (nothing happens when the stack is empty) before
                // adding the file list, so showing it again replaces the top screen instead of
                // stacking on it.
                manager.popBackStack();
                backStackName = StringDecoder.decode(1040296230470503686L);
                FragmentTransaction transaction1 = this.fragmentManager.beginTransaction();
                transaction1.replace(R.id.fragment_container_view, FileListFragment.class, bundle);
                transaction1.setReorderingAllowed(true);
                transaction1.addToBackStack(backStackName);
                transaction1.commit();
                return;
            }
            case 1: {
                // The dialog is not put into the container, and no back stack entry is added here;
                // DialogFragment.show adds it under its tag.
                SendDialogFragment dialog = new SendDialogFragment();
                dialog.setArguments(bundle);
                dialog.show(this.fragmentManager, StringDecoder.decode(1040296157456059654L));
                return;
            }
            case 2: {
                backStackName = StringDecoder.decode(1040296015722138886L);
                FragmentTransaction transaction3 = this.fragmentManager.beginTransaction();
                transaction3.replace(R.id.fragment_container_view, DeviceListFragment.class, bundle);
                transaction3.setReorderingAllowed(true);
                transaction3.addToBackStack(backStackName);
                transaction3.commit();
                return;
            }
            case 3: {
                backStackName = StringDecoder.decode(1040295934117760262L);
                FragmentTransaction transaction4 = this.fragmentManager.beginTransaction();
                // This screen and the one in case 5 are created with null arguments, so the given
                // bundle is not passed on.
                transaction4.replace(R.id.fragment_container_view, SendStepFragment.class, null);
                transaction4.setReorderingAllowed(true);
                transaction4.addToBackStack(backStackName);
                transaction4.commit();
                return;
            }
            case 4: {
                backStackName = StringDecoder.decode(1040295839628479750L);
                FragmentTransaction transaction5 = this.fragmentManager.beginTransaction();
                transaction5.replace(R.id.fragment_container_view, BindCodeInputFragment.class, bundle);
                transaction5.setReorderingAllowed(true);
                transaction5.addToBackStack(backStackName);
                transaction5.commit();
                return;
            }
            case 5: {
                backStackName = StringDecoder.decode(1040295745139199238L);
                FragmentTransaction transaction6 = this.fragmentManager.beginTransaction();
                transaction6.replace(R.id.fragment_container_view, SendInfoFragment.class, null);
                transaction6.setReorderingAllowed(true);
                transaction6.addToBackStack(backStackName);
                transaction6.commit();
                return;
            }
        }
    }
    public final boolean isOverSizeLimit() {
        // 1073741824 is 1024 to the third power, one GiB. The size must be strictly greater, so
        // exactly 1 GiB passes, and the initial -1 never exceeds it.
        return this.fileSize > 1073741824L;
    }
}
