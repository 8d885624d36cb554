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

import java.time.Duration;

import cloudhost.AccountCloudServer;

@RunWith(RobolectricTestRunner.class)
public class BindCodeDialogFragmentTest {
    private AccountCloudServer cloud;

    @After
    public void stopCloud() {
        cloud.stop();
        System.clearProperty(AccountApi.PROPERTY_BASE_URL);
    }

    @Test
    public void theReceiveDialogShowsTheCodeTheRelayKeepsForThisPhone() throws Exception {
        cloud = AccountCloudServer.start(0);
        System.setProperty(AccountApi.PROPERTY_BASE_URL, "http://localhost:" + cloud.getPort());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BindCodeDialogFragment dialog = new ReceiveFileDialog();
        dialog.show(host.getSupportFragmentManager(), "receive");
        for (int i = 0; i < 100 && !BindCodeDialogFragment.BindCodeState.STATE_QR_CODE.equals(dialog.state); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals(BindCodeDialogFragment.BindCodeState.STATE_QR_CODE, dialog.state);
        assertEquals(1, cloud.relay.bindings.size());
        assertEquals(cloud.relay.bindings.keySet().iterator().next(), dialog.bindCode);
    }
}
