/*
 * Drives MainActivity through two of its start steps under Robolectric: a welcome screen reporting
 * its step as done, and a start intent that already says the PC is connected.
 */
package com.teltario.linktomyasus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.teltario.linktomyasus.sync.ui.activity.SyncActivity;
import com.teltario.linktomyasus.sync.ui.activity.permissions.BasicPermsIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void aFinishedWelcomeLeadsToTheBasicPermissionsAndAConnectedStartOpensTheHub() {
        // setup brings the activity to resumed, by which time it has asked for a screen with
        // startActivityForResult; that request is the welcome screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult welcome = shadow.getNextStartedActivityForResult();
        // The result carries MainActivity.STEP_WELCOME_DONE under the key StringDecoder returns,
        // the extra MainActivity reads the step from.
        Intent result = new Intent().putExtra(StringDecoder.decode(1040259345291365638L), MainActivity.STEP_WELCOME_DONE);
        // receiveResult feeds this to the activity as the answer to the welcome request, after
        // which the next screen asked for must be BasicPermsIntroActivity.
        shadow.receiveResult(welcome.intent, Activity.RESULT_OK, result);
        assertEquals(BasicPermsIntroActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());

        // A fresh MainActivity launched with STEP_CONNECTED skips the onboarding: it starts
        // SyncActivity with a plain startActivity and finishes itself.
        Intent connected = new Intent().putExtra(unnamed.StringDecryptor.decrypt(8961688161584698128L), MainActivity.STEP_CONNECTED);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, connected).setup().get();
        Intent hub = shadowOf(again).getNextStartedActivity();
        assertEquals(SyncActivity.class.getName(), hub.getComponent().getClassName());
        assertTrue(again.isFinishing());
        // The hub intent is then launched to check that SyncActivity comes up with it.
        assertNotNull(Robolectric.buildActivity(SyncActivity.class, hub).setup().get());
    }
}
