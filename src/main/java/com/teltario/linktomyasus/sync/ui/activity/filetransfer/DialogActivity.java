/*
 * Hosts text sharing. It reads the shared text from EXTRA_TEXT and packs it, with mode
 * "TextSharing", into arguments for DeviceListFragment, which is shown first. showFragment swaps
 * the container between that list and TextSharingFragment, adding each swap to the back stack.
 * onBackPressed finishes the activity once that stack is empty.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teltario.syncv2.R;

import unnamed.DeviceListFragment;
import unnamed.EventLogger;
import unnamed.HostActivity;
import unnamed.Logger;
import unnamed.NavigationClickListener;
import unnamed.StringDecoder;
import unnamed.TextSharingFragment;

public class DialogActivity extends HostActivity {
    /** Tag of the PC list, the fragment shown first. */
    public static final String FRAGMENT_DEVICE_LIST = StringDecoder.decode(1039207851397958918L);
    /** Extra of its starter: the text to share. */
    public static final String EXTRA_TEXT = StringDecoder.decode(1039207241512602886L);

    public FragmentManager fragmentManager;
    /**
     * The shared text; getStringExtra gives null when the starting intent lacks the extra.
     */
    public String extraValue;
    /**
     * Arguments for DeviceListFragment: the mode "TextSharing" and the shared text under
     * ARG_HOST_ID.
     */
    public Bundle extrasBundle;

    static {
        StringDecoder.decode(1039206382519143686L);
        StringDecoder.decode(1039206318094634246L);
    }

    @Override
    public final void onBackPressed() {
        Logger.info(StringDecoder.decode(1039207451966000390L), StringDecoder.decode(1039207387541490950L));

        super.onBackPressed();
        // The first fragment is also on the back stack, so popping it leaves the container empty.
        // For example, with the list and then text sharing shown, one back press returns to the
        // list (count 1), and a second empties the stack and finishes.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            finish();
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets the app-wide default to light mode before super.onCreate, so this activity's first
        // layout already uses it.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);
        Logger.info(StringDecoder.decode(1039207954477174022L), StringDecoder.decode(1039207890052664582L));
        setContentView(R.layout.activity_text_sharing);

        Logger.info(StringDecoder.decode(1039207327411948806L), StringDecoder.decode(1039207262987439366L));

        fragmentManager = this.getSupportFragmentManager();

        Intent intent = getIntent();
        extraValue = intent.getStringExtra(EXTRA_TEXT);

        extrasBundle = new Bundle();
        extrasBundle.putString(DeviceListFragment.ARG_MODE, "TextSharing");
        extrasBundle.putString(DeviceListFragment.ARG_HOST_ID, extraValue);

        Logger.info(StringDecoder.decode(1039207048239074566L), StringDecoder.decode(1039206983814565126L));

        View navigationBtn = findViewById(R.id.btn_navigation);
        navigationBtn.setOnClickListener(new NavigationClickListener(this));
        TextView titleLabel = findViewById(R.id.app_top_bar_title);
        titleLabel.setText(R.string.sync_15_35_03);

        // After recreation the FragmentManager restores its fragments and back stack, so showing
        // the list again would add a duplicate entry.
        if (savedInstanceState == null) {
            showFragment(FRAGMENT_DEVICE_LIST, extrasBundle);
        }
    }

    @Override
    public final void onDestroy() {
        Logger.info(StringDecoder.decode(1039207769793580294L), StringDecoder.decode(1039207705369070854L));

        EventLogger.log(StringDecoder.decode(1039207662419397894L), StringDecoder.decode(1039207597994888454L));

        super.onDestroy();
    }

    /**
     * A source matching neither tag does nothing. TextSharingFragment is given no arguments.
     */
    public final void showFragment(String source, Bundle sourceFragmentExtras) {
        Logger.info(StringDecoder.decode(1039206936569924870L), StringDecoder.decode(1039206872145415430L) + source);
        if (source.equals(FRAGMENT_DEVICE_LIST)) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container_view, DeviceListFragment.class, sourceFragmentExtras);
            fragmentTransaction.setReorderingAllowed(true);
            fragmentTransaction.addToBackStack(StringDecoder.decode(1039206558612802822L));
            fragmentTransaction.commit();
        } else if (source.equals(StringDecoder.decode(1039206653102083334L))) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container_view, TextSharingFragment.class, null);
            fragmentTransaction.setReorderingAllowed(true);
            fragmentTransaction.addToBackStack(StringDecoder.decode(1039206477008424198L));
            fragmentTransaction.commit();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.info(StringDecoder.decode(1039207555045215494L), StringDecoder.decode(1039207490620706054L));
    }
}
