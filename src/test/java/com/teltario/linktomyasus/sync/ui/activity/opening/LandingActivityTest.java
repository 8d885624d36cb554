/*
 * Checks that Robolectric starts the app's own App class, and that LandingActivity's layout comes
 * up with a visible logo and non-empty welcome text.
 */
package com.teltario.linktomyasus.sync.ui.activity.opening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.syncv2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    @Test
    public void appStartsAndLandingShowsItsLayout() {
        // Fails if the manifest's application class is not App.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        TextView logo = activity.findViewById(R.id.textView_logo);
        assertNotNull(logo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        TextView welcome = activity.findViewById(R.id.textView_welcome_part_0);
        // Only checks that the text is non-empty, so it does not depend on the wording of the
        // resource.
        assertTrue(welcome.getText().length() > 0);
    }
}
