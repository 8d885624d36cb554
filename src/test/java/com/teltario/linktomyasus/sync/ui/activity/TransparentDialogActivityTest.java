/*
 * Tests the rate prompt after shared-camera use. afterSharing builds the camera activity without
 * setting it up, backdates its start time and recorded seconds, and returns the prompt intent or
 * null. prompt hosts that intent in TransparentDialogActivity and idles the main looper, so the
 * dialog fragment is added. The test checks the ten-minute threshold, the stored shown time, the
 * 30-day gap, and what each button does.
 */
package com.teltario.linktomyasus.sync.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.activity.camera.SharedCamActivity;
import com.teltario.syncv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import unnamed.SubmittedDialogFragment;

/** Job 34: the rating prompt after ten minutes of shared camera, at most once in 30 days, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class TransparentDialogActivityTest {

    /** A shared-camera session of the given length asks whether to prompt; returns the prompt it starts. */
    static Intent afterSharing(long seconds) {
        SharedCamActivity camera = Robolectric.buildActivity(SharedCamActivity.class).get();
        // The start time and recorded seconds are set to the same length, so either one can decide
        // eligibility.
        camera.mStartTime = System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(seconds);
        camera.recordSeconds = seconds;
        camera.showRateDialogIfEligible();
        // Null means no prompt was started.
        return shadowOf(camera).getNextStartedActivity();
    }

    static TransparentDialogActivity prompt(Intent intent) {
        TransparentDialogActivity host = Robolectric.buildActivity(TransparentDialogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void tenMinutesOfUseBringTheRatingPromptOnceIn30Days() {
        // 599 seconds gives no prompt and 600 gives one, so the threshold is exactly ten minutes.
        assertNull(afterSharing(599));
        Intent rate = afterSharing(600);
        assertEquals(TransparentDialogActivity.class.getName(), rate.getComponent().getClassName());

        TransparentDialogActivity host = prompt(rate);
        SubmittedDialogFragment dialog = (SubmittedDialogFragment) host.getSupportFragmentManager().getFragments().get(0);
        long shown = Preference.getRateDialogShownTime(RuntimeEnvironment.getApplication());
        // Showing the prompt stores the current time.
        assertTrue(System.currentTimeMillis() - shown < 60000);
        // Within 30 days of the last prompt, even an hour of sharing gives none.
        assertNull(afterSharing(3600));

        dialog.getDialog().findViewById(R.id.custom_dialog_positive).performClick();
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens a view intent whose data ends with this app's package name.
        assertTrue(store.getData().toString().endsWith(host.getPackageName()));
        assertTrue(host.isFinishing());

        // Moving the stored time back exactly 30 days makes 700 seconds of sharing prompt again.
        Preference.store.putLong(host, Preference.PrefKey.LastRateDialogTime, shown - TimeUnit.DAYS.toMillis(30));
        TransparentDialogActivity later = prompt(afterSharing(700));
        ((SubmittedDialogFragment) later.getSupportFragmentManager().getFragments().get(0)).getDialog()
                .findViewById(R.id.custom_dialog_negative).performClick();
        // The negative button starts nothing and only finishes the host.
        assertNull(shadowOf(later).getNextStartedActivity());
        assertTrue(later.isFinishing());
    }
}
