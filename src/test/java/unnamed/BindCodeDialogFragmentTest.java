package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cloudhost.AccountCloudServer;

@RunWith(RobolectricTestRunner.class)
public class BindCodeDialogFragmentTest {
    private AccountCloudServer cloud;

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void theReceiveDialogShowsTheCodeTheRelayKeepsForThisPhone() throws Exception {
        cloud = AccountCloudServer.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences(AccountApi.PREFS_NAME, 0).edit()
                .putString(AccountApi.KEY_BASE_URL, "http://localhost:" + cloud.getPort()).commit();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BindCodeDialogFragment dialog = new ReceiveFileDialog();
        dialog.show(host.getSupportFragmentManager(), "receive");
        for (int i = 0; i < 50 && !BindCodeDialogFragment.BindCodeState.STATE_QR_CODE.equals(dialog.state); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertEquals(BindCodeDialogFragment.BindCodeState.STATE_QR_CODE, dialog.state);
        assertEquals(1, cloud.relay.bindings.size());
        assertEquals(cloud.relay.bindings.keySet().iterator().next(), dialog.bindCode);
    }
}
