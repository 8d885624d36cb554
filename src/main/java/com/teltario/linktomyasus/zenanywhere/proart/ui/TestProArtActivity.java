/*
 * Provides a manual test screen for ProArt operations, with one button per call. onCreate gets the
 * ProArtManager singleton, installs this activity as ProArtCallbackRegistry.callback and wires
 * every button to one shared click listener. Some buttons call ProArtManager directly; the rest
 * start a worker thread, but only while ProArtManager.client reports ready. Results come back
 * through onTestMessage, which posts the text to the main looper; onDestroy removes the registry
 * entry only if it still points here.
 */
package com.teltario.linktomyasus.zenanywhere.proart.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltario.linktomyasus.ProtoDataProArt;
import com.teltario.linktomyasus.zenanywhere.interfacemanager.ProArtCallbackInterface;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import unnamed.BaseActivity;
import unnamed.GetBindingDataPhoneKeyThread;
import unnamed.GetBindingDataThread;
import unnamed.GetDevicePubKeyThread;
import unnamed.GetGlobalKeyThread;
import unnamed.GetWebApiTokenThread;
import unnamed.Logger;
import unnamed.NotifyStartBindingThread;
import unnamed.ProArtCallbackRegistry;
import unnamed.ProArtManager;
import unnamed.SendMessageThread;
import unnamed.StringDecryptor;

public class TestProArtActivity extends BaseActivity implements ProArtCallbackInterface {

    /**
     * Assigned in onCreate before any listener is attached, so button clicks always see it set.
     */
    public ProArtManager manager;
    /**
     * A scrollable output area, written only on the main thread by onTestMessage.
     */
    public TextView messageText;
    public Button webApiTokenButton;
    public Button globalKeyButton;
    public Button updateRegistrationTokenButton;
    public Button sendBindingDataButton;
    public Button getMessageButton;

    public Button unbindingButton;

    public Button notifyStartBindingButton;
    public Button getBindingDataButton;
    public Button sendMessageButton;

    public Button getDevicePubKeyButton;

    public Button getBindingDataPhoneKeyButton;

    /**
     * An optional source for the phone token; an empty field leaves UserInfo.phoneToken unchanged
     * when binding data is sent.
     */
    public EditText registrationTokenEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pro_art);

        manager = ProArtManager.getInstance(getApplicationContext());

        // Registration happens before any button is wired, so threads started from here find this
        // activity. An activity that registers later replaces it.
        ProArtCallbackRegistry.callback = this;

        messageText = findViewById(R.id.getMessageText);
        // ScrollingMovementMethod lets long message text scroll inside the TextView instead of
        // being cut off.
        messageText.setMovementMethod(new ScrollingMovementMethod());
        registrationTokenEdit = findViewById(R.id.updateRegistrationToken);

        webApiTokenButton = findViewById(R.id.getWebAPITokenCmd);
        webApiTokenButton.setOnClickListener(clickListener);

        globalKeyButton = findViewById(R.id.getGlobalKeyCmd);
        globalKeyButton.setOnClickListener(clickListener);

        updateRegistrationTokenButton = findViewById(R.id.updateRegistrationTokenCmd);
        updateRegistrationTokenButton.setOnClickListener(clickListener);

        sendBindingDataButton = findViewById(R.id.sendBindingDataCmd);
        sendBindingDataButton.setOnClickListener(clickListener);

        getMessageButton = findViewById(R.id.getMessageCmd);
        getMessageButton.setOnClickListener(clickListener);

        unbindingButton = findViewById(R.id.unbindingCmd);
        unbindingButton.setOnClickListener(clickListener);

        notifyStartBindingButton = findViewById(R.id.notifyStartBindingCmd);
        notifyStartBindingButton.setOnClickListener(clickListener);

        getBindingDataButton = findViewById(R.id.getBindingDataCmd);
        getBindingDataButton.setOnClickListener(clickListener);

        sendMessageButton = findViewById(R.id.sendMessageCmd);
        sendMessageButton.setOnClickListener(clickListener);

        getDevicePubKeyButton = findViewById(R.id.getDevicePubKeyCmd);
        getDevicePubKeyButton.setOnClickListener(clickListener);

        getBindingDataPhoneKeyButton = findViewById(R.id.getBindingDataPhoneKeyCmd);
        getBindingDataPhoneKeyButton.setOnClickListener(clickListener);
    }

    /**
     * One listener serves every button and dispatches on the view ID; an ID not listed falls to
     * default and does nothing. As a field initializer it already exists when onCreate attaches it
     * to the buttons.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.info("TestProArtActivity", "onClick view.getId() = " + view.getId());
            switch (view.getId()) {
                case R.id.getWebAPITokenCmd: {
                    Logger.info(StringDecryptor.decrypt(8961323334177674000L), StringDecryptor.decrypt(8961323274048131856L));
                    // Thread-based commands are gated on client readiness. When the client is not
                    // ready, the click only logs and nothing is retried.
                    if (ProArtManager.client.isReady()) {
                        ProArtCallbackInterface callback = ProArtCallbackRegistry.callback;
                        Logger.debug(StringDecryptor.decrypt(8961306364761887504L), StringDecryptor.decrypt(8961306283157508880L));
                        // A new thread is created on each click, so repeated clicks can run
                        // overlapping requests.
                        new GetWebApiTokenThread().start();
                    }
                    break;
                }
                case R.id.getGlobalKeyCmd: {
                    Logger.info(StringDecryptor.decrypt(8961323188148785936L), StringDecryptor.decrypt(8961323128019243792L));
                    if (ProArtManager.client.isReady()) {
                        ProArtCallbackInterface callback = ProArtCallbackRegistry.callback;
                        Logger.debug(StringDecryptor.decrypt(8961306205848097552L), StringDecryptor.decrypt(8961306124243718928L));
                        new GetGlobalKeyThread().start();
                    }
                    break;
                }
                case R.id.updateRegistrationTokenCmd:
                    // Sends whatever token onNewToken last stored, without the phone-token check
                    // that onNewToken makes.
                    manager.updateRegistrationToken(UserInfo.firebaseToken, ProtoDataProArt.PRPhoneTokenType.Firebase_VALUE);
                    break;
                case R.id.sendBindingDataCmd:
                    // Only a non-empty entry replaces UserInfo.phoneToken. For example, typing
                    // "abc" sets it to "abc", while an empty field keeps the previous value;
                    // binding data is sent either way.
                    if (registrationTokenEdit != null && !registrationTokenEdit.getText().toString().isEmpty())  {
                        UserInfo.phoneToken = registrationTokenEdit != null ? registrationTokenEdit.getText().toString() : "";
                    }
                    manager.sendBindingData();
                    break;
                case R.id.notifyStartBindingCmd: {
                    Logger.info(StringDecryptor.decrypt(8961323050709832464L), StringDecryptor.decrypt(8961322990580290320L));
                    if (ProArtManager.client.isReady()) {
                        ProArtCallbackInterface callback = ProArtCallbackRegistry.callback;
                        Logger.debug(StringDecryptor.decrypt(8961306055524242192L), StringDecryptor.decrypt(8961305973919863568L));
                        new NotifyStartBindingThread().start();
                    }
                    break;
                }
                case R.id.getMessageCmd:
                    manager.fetchMessage();
                    break;
                case R.id.unbindingCmd:
                    // Uses the current global user ID and phone token, so it reflects any token
                    // entered earlier through the send-binding button.
                    manager.unbind(UserInfo.userId, UserInfo.phoneToken);
                    break;
                case R.id.getBindingDataCmd: {
                    Logger.info(StringDecryptor.decrypt(8961322737177219856L), StringDecryptor.decrypt(8961322677047677712L));
                    if (ProArtManager.client.isReady()) {
                        ProArtCallbackInterface callback = ProArtCallbackRegistry.callback;
                        Logger.debug(StringDecryptor.decrypt(8961305716221825808L), StringDecryptor.decrypt(8961305634617447184L));
                        new GetBindingDataThread().start();
                    }
                    break;
                }
                case R.id.sendMessageCmd: {
                    Logger.info(StringDecryptor.decrypt(8961322406464738064L), StringDecryptor.decrypt(8961322346335195920L));
                    if (ProArtManager.client.isReady()) {
                        ProArtCallbackInterface callback = ProArtCallbackRegistry.callback;
                        Logger.debug(StringDecryptor.decrypt(8961305166466011920L), StringDecryptor.decrypt(8961305084861633296L));
                        new SendMessageThread().start();
                    }
                    break;
                }
                case R.id.getDevicePubKeyCmd: {
                    Logger.info(StringDecryptor.decrypt(8961322015622714128L), StringDecryptor.decrypt(8961321955493171984L));
                    if (ProArtManager.client.isReady()) {
                        ProArtCallbackInterface callback = ProArtCallbackRegistry.callback;
                        Logger.debug(StringDecryptor.decrypt(8961304741264249616L), StringDecryptor.decrypt(8961304659659870992L));
                        new GetDevicePubKeyThread().start();
                    }
                    break;
                }
                case R.id.getBindingDataPhoneKeyCmd: {
                    Logger.info(StringDecryptor.decrypt(8961321865298858768L), StringDecryptor.decrypt(8961321805169316624L));
                    if (ProArtManager.client.isReady()) {
                        ProArtCallbackInterface callback = ProArtCallbackRegistry.callback;
                        Logger.debug(StringDecryptor.decrypt(8961305557308035856L), StringDecryptor.decrypt(8961305475703657232L));
                        // Follows the same readiness-gated pattern as the other thread commands,
                        // so it is silently skipped while the client is not ready.
                        new GetBindingDataPhoneKeyThread().start();
                    }
                    break;
                }
                default:
                    break;

            }
        }
    };

    @Override
    public void onDestroy() {
        // The identity check stops this activity from clearing a newer registrant. Dropping its
        // own entry keeps the static registry from holding a destroyed activity whose views can no
        // longer be updated.
        if (ProArtCallbackRegistry.callback == this) {
            ProArtCallbackRegistry.callback = null;
        }
        super.onDestroy();
    }

    @Override
    public void onProArtStatus(String status) {
    }

    @Override
    public void onTestMessage(String messageData) {

        Logger.debug("TestProArtActivity", "OnTestMessageCallback messageData = " + messageData);

        // Null data or an unbound view is ignored rather than shown; messageText is null only
        // before onCreate's findViewById.
        if (messageData == null || messageText == null)
            return;

        // Views may only be touched on the main thread, and this callback may arrive from a worker
        // thread, so the update is posted to the main looper. A fresh Handler per call is enough
        // because nothing else is queued on it.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each call replaces the whole text rather than appending, so only the latest
                // message stays visible.
                messageText.setText(messageData);
            }
        });
    }
}
