/*
 * Checks that six digits typed into the bind-code fragment of SendActivity reach the relay binding
 * held for a PC, and that the relay's answer reaches the screen. The PC side is played by posting
 * a FileTransfer request to /relay/request on the local server, which creates the binding whose
 * key is the code. The base URL is passed as a system property, and stopCloud clears it together
 * with the AccountApi singleton so other tests are not affected.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.teltario.linktomyasus.sync.common.FileTransferSessionInfo;
import com.teltario.syncv2.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;

import cloudhost.AccountCloudServer;
import cloudhost.RelayServer;
import unnamed.AccountApi;
import unnamed.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class BindCodeInputFragmentTest {
    private AccountCloudServer cloud;

    @After
    public void stopCloud() {
        cloud.stop();
        // Removed so later tests do not reach a stopped server.
        System.clearProperty(AccountApi.PROPERTY_BASE_URL);
        AccountApi.instance = null;
    }

    @Test
    public void aTypedCodeReachesThePcThatHoldsItAndTheRelaysAnswerReachesTheScreen() throws Exception {
        // Cleared before the property is set so getInstance reads the new URL.
        AccountApi.instance = null;
        cloud = AccountCloudServer.start(0);
        System.setProperty(AccountApi.PROPERTY_BASE_URL, "http://localhost:" + cloud.getPort());
        JSONObject pc = new JSONObject().put("type", "FileTransfer").put("name", "PC-1").put("client", "pc");
        // Code 1 is the server's answer for a created binding.
        assertEquals(1, cloud.answer("/relay/request", pc).getInt("code"));
        // The only binding after one request, so its key is the code the user would type.
        String code = cloud.relay.bindings.keySet().iterator().next();

        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        SendActivity send = Robolectric.buildActivity(SendActivity.class, new Intent().putExtras(new Bundle())).setup().get();
        Bundle args = new Bundle();
        args.putString(StringDecoder.decode(1039232792273046790L), FileTransferSessionInfo.getJsonString(new FileTransferSessionInfo()));
        send.showFragment(StringDecoder.decode(1040296432333966598L), args);
        shadowOf(Looper.getMainLooper()).idle();
        int[] fields = {R.id.digit0, R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.digit5};
        // One character per field; the code is read as exactly six characters.
        for (int i = 0; i < 6; i++) {
            ((EditText) send.findViewById(fields[i])).setText(code.substring(i, i + 1));
        }

        RelayServer.Binding binding = cloud.relay.bindings.get(code);
        // Up to 100 rounds, each idling the looper 100 ms and sleeping 100 ms, until fileSize
        // reaches 0.
        for (int i = 0; i < 100 && send.fileSize != 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The binding is paired with this app's clientId.
        assertEquals(AccountApi.getInstance(send).clientId, binding.pairedWith.getString("client"));
        assertEquals(0, send.fileSize);
    }
}
