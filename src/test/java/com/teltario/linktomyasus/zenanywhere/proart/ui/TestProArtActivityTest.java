/*
 * Runs a full binding flow against a ProArtCloudServer on a free local port, which ProArtManager
 * reaches through a system property. The test sets a user id, opens TestProArtActivity, types a
 * phone token and taps send, then waits for the server to record the binding. Tapping get binding
 * must leave the server's binding token in VerifyInfoStore and on screen. A Firebase new-token
 * intent must then reach the server. Finally, Getui pushes post a notification only when their
 * verify field equals that token. await polls each of these asynchronous steps.
 */
package com.teltario.linktomyasus.zenanywhere.proart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.teltario.linktomyasus.zenanywhere.proart.service.ProArtFirebaseService;
import com.teltario.linktomyasus.zenanywhere.proart.utlis.GetuiPushReceiver;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import cloudhost.ProArtCloudServer;
import unnamed.ProArtManager;
import unnamed.VerifyInfoStore;

@RunWith(RobolectricTestRunner.class)
public class TestProArtActivityTest {
    /**
     * JUnit builds a fresh instance for each test, so every test gets its own server; port 0 lets
     * the OS choose a free port.
     */
    private final ProArtCloudServer cloud = ProArtCloudServer.start(0);

    public TestProArtActivityTest() throws Exception {
        // The URL is set in the constructor so that it is in place before any activity is built,
        // and stop clears it so later tests fall back to the default.
        System.setProperty(ProArtManager.PROPERTY_API_URL, cloud.baseUrl());
    }

    @After
    public void stop() {
        System.clearProperty(ProArtManager.PROPERTY_API_URL);
        cloud.stop();
    }

    /**
     * Polls every 100 ms for up to 100 tries, about ten seconds, and then asserts, so a timeout
     * fails instead of hanging. Unlike RemoteFragmentTest.waitFor, it does not idle the main
     * looper.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void getuiPush(String verify) throws Exception {
        // content carries percent-encoded text plus a verify value, which the test expects the
        // receiver to compare against the stored binding token.
        JSONObject content = new JSONObject().put("title", "Bound").put("content", "Hello%20phone")
                .put("dateTime", "2024-01-01").put("verify", verify);
        String payload = new JSONObject().put("Feature", "498fdf85-a38c-46c2-90f1-587daee67ba1")
                .put("data", new JSONObject().put("content", content)).toString();
        // The receiver gets the payload as UTF-8 bytes under the "payload" extra, not as a String.
        Robolectric.buildService(GetuiPushReceiver.class, new Intent()
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8))).create().startCommand(0, 1);
    }

    @Test
    public void bindingFromTheTestScreenReachesTheCloudAndItsTokenChecksPushes() throws Exception {
        // userId is static, so this value stays set for later tests in the same JVM unless
        // something resets it.
        UserInfo.userId = "user-7";
        TestProArtActivity activity = Robolectric.buildActivity(TestProArtActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.updateRegistrationToken)).setText("phone-token-7");
        activity.findViewById(R.id.sendBindingDataCmd).performClick();
        await(() -> cloud.bindings.containsKey("user-7"));
        assertEquals("phone-token-7", cloud.bindings.get("user-7").phoneToken);

        activity.findViewById(R.id.getBindingDataCmd).performClick();
        // This is the token the server stored with the binding, and it is the value the phone must
        // end up holding.
        String bindingToken = cloud.bindings.get("user-7").bindingToken;
        await(() -> bindingToken.equals(VerifyInfoStore.getVerifyInfo()));
        // Idling the main looper delivers the UI update posted after the fetch, so getMessageText
        // then holds the JSON reply.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) activity.findViewById(R.id.getMessageText)).getText().toString();
        assertEquals(bindingToken, new JSONObject(shown).getString("BindingToken"));

        // A token refresh goes to the cloud now that the phone has a binding token.
        Robolectric.buildService(ProArtFirebaseService.class, new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .putExtra("token", "fcm-token-2")).create().startCommand(0, 1);
        // The match is by value, so the test does not depend on how the server keys its
        // registration tokens.
        await(() -> cloud.registrationTokens.containsValue("fcm-token-2"));

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        getuiPush("someone-else");
        // A verify value other than the binding token must post nothing; the matching push right
        // after must post exactly one notification.
        assertEquals(0, shadowOf(manager).size());
        getuiPush(bindingToken);
        assertEquals(1, shadowOf(manager).size());
    }
}
