/*
 * Provides a test screen that sends requests through AccountApi and shows a bind code that comes
 * back by broadcast. onCreate starts the coordinator background service if it is not running and
 * registers a non-exported SenderBindReceiver for one action. It then picks a mode: if the
 * launching intent carries both an action string and a bundle, it sends that request at once and
 * hides the radio group; otherwise it hides the bind-code text. The Go button sends a request
 * whose action follows the checked radio button, together with the typed bind code. onDestroy
 * unregisters the receiver.
 */
package com.teltario.linktomyasus.sync.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.sync.common.CommonBusEvent;
import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;
import com.teltario.syncv2.R;

import unnamed.AccountApi;
import unnamed.Logger;
import unnamed.StringDecoder;

public class TestWebSocketActivity extends AppCompatActivity {

    // decoded at class load, the result is not kept
    static {
        StringDecoder.decode(1040150699798646022L);
    }

    /**
     * Holds the receiver registered in onCreate; it is null once onDestroy has unregistered it.
     */
    public SenderBindReceiver senderBindReceiver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_web_socket);
        // The service is started only when its isRunning flag is false, so an already running
        // service gets no second start request.
        if(!CoordinatorBackgroundService.isRunning){
            Logger.warn(StringDecoder.decode(1040151601741778182L), StringDecoder.decode(1040151507252497670L));
            CommonBusEvent.startCoordinatorBackgroundService(getApplicationContext());
        }
        // register broadcast receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(1040151228079623430L));
        senderBindReceiver= new SenderBindReceiver();
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        registerReceiver(senderBindReceiver, intentFilter, RECEIVER_NOT_EXPORTED);

        Bundle mBundle = getIntent().getBundleExtra(StringDecoder.decode(1040150923136945414L));
        String action = getIntent().getStringExtra(StringDecoder.decode(1040150875892305158L));
        // Sending at launch needs both a non-empty action and a bundle. If either is missing, the
        // screen stays in manual mode with the radio group shown.
        if (!TextUtils.isEmpty(action) && null != mBundle) {
            AccountApi.getInstance(getApplicationContext()).sendRequest(action, StringDecoder.decode(1040150841532566790L), mBundle);
            ((RadioGroup)findViewById(R.id.radioGroup)).setVisibility(View.GONE);
        } else {
            ((TextView)findViewById(R.id.tvSenderBindCode)).setVisibility(View.GONE);
        }
        Button button =findViewById(R.id.btGo);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // This default action is used when neither radio button is checked. Checking file
                // transfer or text sharing replaces it.
                String action = StringDecoder.decode(1040153723455622406L);
                RadioButton rbFileTransfer= findViewById(R.id.rb_file_transfer);
                RadioButton rbTextSharing= findViewById(R.id.rb_text_sharing);
                if (rbFileTransfer.isChecked())
                    action = StringDecoder.decode(1040153719160655110L);
                else if (rbTextSharing.isChecked())
                    action = StringDecoder.decode(1040153663326080262L);

                // If the chosen action is empty, a warning is logged and no request is sent.
                if(TextUtils.isEmpty(action)){
                    Logger.warn(StringDecoder.decode(1040153611786472710L), StringDecoder.decode(1040153517297192198L));
                    return;
                }
                EditText edBindCode = findViewById(R.id.edBindCode);
                // Sends the typed bind code as text with a null bundle, unlike the launch path,
                // which sends the bundle taken from the intent.
                AccountApi.getInstance(getApplicationContext()).sendRequest(action, edBindCode.getText().toString(), null);
            }
        });
    }

    @Override
    public final void onDestroy() {
        Logger.info(StringDecoder.decode(1040150837237599494L), StringDecoder.decode(1040150742748318982L));
        if(null != senderBindReceiver){
            unregisterReceiver(senderBindReceiver);
            senderBindReceiver = null;
        }

        super.onDestroy();

    }

    public final class SenderBindReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Bundle data = intent.getExtras();
            String action = intent.getAction();
            // Broadcasts without an action or without extras are logged and dropped before any
            // field is read.
            if (null == action || null == data) {
                Logger.error(StringDecoder.decode(1040153444282748166L), StringDecoder.decode(1040153349793467654L));
                return;
            }
            Logger.info(StringDecoder.decode(1040153096390397190L), StringDecoder.decode(1040153001901116678L) + action );
            // Only the one matching action is handled; any other action is logged above and then
            // ignored.
            if (StringDecoder.decode(1040152825807457542L).equals(action)) {
                boolean needOK = data.getBoolean(StringDecoder.decode(1040152520864779526L), false);
                Bundle bundle = data.getBundle(StringDecoder.decode(1040152443555368198L));
                Bundle info = data.getBundle(StringDecoder.decode(1040152396310727942L));
                // The flag and both nested bundles are only logged; the screen shows just the bind
                // code.
                Logger.debug(StringDecoder.decode(1040152310411382022L), StringDecoder.decode(1040152215922101510L) +
                        needOK + StringDecoder.decode(1040151833670012166L) + info + StringDecoder.decode(1040151730590797062L) + bundle);
                // Reads the bind code from the nested info bundle and writes it into the text
                // view. In manual mode that view is hidden, so the text is set but not visible.
                String bindCode = info.getString(StringDecoder.decode(1040151661871320326L));
                ((TextView) findViewById(R.id.tvSenderBindCode)).setText(bindCode);
            }
        }
    }
}
