package com.teltario.linktomyasus.sync.nsdmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalBroadcastHelper;

/** The invisible Bluetooth request screen answers its caller and closes. */
@RunWith(RobolectricTestRunner.class)
public class TransparentBGActivityTest {

    /** Asked to switch on Bluetooth that is already on, it answers at once with the state and closes. */
    @Test
    public void askingForBluetoothThatIsOnAnswersAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter.getDefaultAdapter().enable();
        List<Intent> answers = new ArrayList<>();
        LocalBroadcastHelper.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, new IntentFilter("bt.answer"));

        TransparentBGActivity screen = Robolectric.buildActivity(TransparentBGActivity.class, new Intent(app, TransparentBGActivity.class)
                .putExtra("needOpenBt", true).putExtra("broadcastReceiverAction", "bt.answer")).setup().get();

        assertTrue(screen.isFinishing());
        assertTrue(answers.get(0).getBooleanExtra("isBtEnable", false));
        assertFalse(answers.get(0).getBooleanExtra("isBtDiscovery", true));
    }
}
