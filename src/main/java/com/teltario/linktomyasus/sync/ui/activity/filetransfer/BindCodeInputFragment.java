/*
 * Collects a bind code typed across six one-character fields. It uppercases each entry and moves
 * focus between the fields. Once every field holds exactly one character, it joins them in field
 * order and submits the code through AccountApi.postBindCode. onCreate reads the session info,
 * installs a ServiceInfoCallback on the NsdTransferManager singleton and registers a receiver for
 * AccountApi.ACTION_BIND_STATUS, and onDestroy undoes both. Replies from either path become
 * numbered states passed to showDialog, which hands them to a DialogRunnable on the UI thread.
 * onViewCreated calls sendActivity, so it depends on onCreate having cast the host first.
 */
package com.teltario.linktomyasus.sync.ui.activity.filetransfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.teltario.linktomyasus.sync.blegattmanager.SearchServiceInfo;
import com.teltario.linktomyasus.sync.common.FileTransferSessionInfo;
import com.teltario.linktomyasus.sync.nsdmanager.ServiceInfoCallback;
import com.teltario.linktomyasus.sync.transfer.NSDTransferTask;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.syncv2.R;

import java.util.concurrent.ConcurrentSkipListMap;

import unnamed.AccountApi;
import unnamed.DigitKeyListener;
import unnamed.EventLogger;
import unnamed.FaqClickListener;
import unnamed.LayoutChangeListener;
import unnamed.Logger;
import unnamed.NsdTransferManager;
import unnamed.StringDecoder;

public class BindCodeInputFragment extends Fragment {
    public static final int initialState = 0;

    static {
        StringDecoder.decode(1039230069263781126L);
    }

    /**
     * Host activity cast in onCreate. Its fileSize and isOverSizeLimit decide whether a submit or
     * an incoming transfer is turned away.
     */
    public SendActivity sendActivity;
    /**
     * Six fields in code order: index i holds the i-th character. The watchers, the key listeners
     * and the joined code all rely on that index.
     */
    public EditText[] digitFields;
    /**
     * Overwritten with the joined field texts each time all six fields are filled; submitBindCode
     * sends whatever this holds at that moment.
     */
    public String bindCode = StringDecoder.decode(1039234063583366406L);
    public AccountApi fileTransferManager;
    public FileTransferSessionInfo sessionInfo;
    public View rootView;
    /**
     * Lets onDestroy unregister only when onCreate got as far as registering, because
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    private boolean receiverRegistered;

    public BindCodeInputFragment() {
        super(R.layout.fragment_bind_code_input);
    }

    /**
     * One watcher per field, bound to that field's index. All its work happens in
     * afterTextChanged, once the field's new text is final.
     */
    public final class DigitTextWatcher implements TextWatcher {

        public int digitIndex = 0;

        public DigitTextWatcher(int index) {
            digitIndex = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String digit = s.toString();

            // Empty text comes from a deletion or from a setText("") elsewhere in this class.
            // Either way, focus steps back one field; field 0 keeps focus.
            if (TextUtils.isEmpty(digit)) {
                // Move focus back to the previous digit on deletion
                if (digitIndex > 0) {
                    digitFields[digitIndex - 1].requestFocus();
                }
            } else if (digit.length() != 1) {
                Logger.warn(StringDecoder.decode(1039234398590815494L), StringDecoder.decode(1039234304101534982L));
                digitFields[digitIndex].setText("");
            } else {
                // Digits and uppercase letters equal their uppercase form and go on. A lowercase
                // "a" is instead replaced with "A" below, and that setText runs this watcher
                // again, which then takes this branch.
                if (digit.equals(digit.toUpperCase())) {
                    // Completion is checked from whichever field just changed, so filling the last
                    // gap in any position submits the code, not only typing in field 5.
                    if (isBindCodeComplete(BindCodeInputFragment.this)) {
                        StringBuilder builder = new StringBuilder();
                        for (EditText digitField : digitFields) {
                            builder.append(digitField.getText().toString());
                        }
                        bindCode = builder.toString();

                        submitBindCode(BindCodeInputFragment.this);
                    } else {
                        // Typing in the last field while an earlier one is still empty jumps back
                        // to the first gap. For example, with field 2 empty, typing in field 5
                        // focuses field 2.
                        if (digitIndex >= digitFields.length - 1) {
                            //Last digit entered, but not every digit field is filled
                            //Focus the first empty digit field
                            for (EditText digitField : digitFields) {
                                CharSequence text = digitField.getText();
                                if (TextUtils.isEmpty(text.toString())) {
                                    digitField.requestFocus();
                                    return;
                                }
                            }
                        } else {
                            digitFields[digitIndex + 1].requestFocus();
                        }
                    }
                } else {
                    digitFields[digitIndex].setText(digit.toUpperCase());
                }
            }
        }
    }

    /**
     * Contract for a code reader: onCodeScanned delivers the text that was read, and onCodeError
     * delivers an integer error code.
     */
    public interface BindCodeScannerCallback {
        void onCodeScanned(String code);

        void onCodeError(int errorCode);
    }

    /**
     * Installed on the NsdTransferManager singleton in onCreate and cleared in onDestroy; only
     * onServiceInfoUpdated acts on what it receives.
     */
    public final ServiceInfoCallback serviceInfoCallback = new ServiceInfoCallback() {
        @Override
        public void onServicesChanged(String serviceType, ConcurrentSkipListMap<String, SearchServiceInfo> service) {
            // Do nothing
        }

        @Override
        public void onServicesFound(String serviceType, ConcurrentSkipListMap<String, SearchServiceInfo> services) {
            // Do nothing
        }

        @Override
        public void onServiceInfoUpdated(String service, String code, String found) {
            // Updates for any service other than "FileTransfer" are logged and ignored.
            if (!"FileTransfer".equals(service)) {
                Logger.warn(StringDecoder.decode(1039238341370793222L), StringDecoder.decode(1039238246881512710L));
                return;
            }

            Logger.debug(StringDecoder.decode(1039237950528769286L), StringDecoder.decode(1039237856039488774L) + service + StringDecoder.decode(1039237705715633414L) + code + StringDecoder.decode(1039237615521320198L) + found);

            // "Accepted" closes the host activity. getHost is checked first because
            // requireActivity throws IllegalStateException once the fragment is no longer
            // attached.
            if (found.equals("Accepted")) {
                if (getHost() == null) {
                    Logger.warn(StringDecoder.decode(1039237301988707590L), StringDecoder.decode(1039237207499427078L));
                } else {
                    BindCodeInputFragment.this.requireActivity().finish();
                }
            } else if (found.equals(StringDecoder.decode(1039237460902497542L))) {
                BindCodeInputFragment.this.showDialog(6);
            } else {
                if (found.equals(StringDecoder.decode(1039237379298118918L))) {
                    EventLogger.log(StringDecoder.decode(1039236954096356614L), StringDecoder.decode(1039236859607076102L));
                }
                BindCodeInputFragment.this.showDialog(4);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(StringDecoder.decode(1039234059288399110L), StringDecoder.decode(1039233964799118598L));
        Logger.debug(StringDecoder.decode(1039233440813108486L), StringDecoder.decode(1039233346323827974L));

        // getHost is null when the fragment is not attached. The cast throws ClassCastException if
        // the host is not a SendActivity.
        sendActivity = (SendActivity)getHost();
        if (sendActivity == null) {
            Logger.warn(StringDecoder.decode(1039233324848991494L), StringDecoder.decode(1039233230359710982L));
            return;
        }

        Bundle args = getArguments();
        if (args == null) {
            Logger.warn(StringDecoder.decode(1039233062855986438L), StringDecoder.decode(1039232968366705926L));
            return;
        }

        // The arguments carry the session as a JSON string. Its parsed form feeds
        // buildTransferInfo when the code is submitted.
        sessionInfo = FileTransferSessionInfo.fromJsonString(args.getString(StringDecoder.decode(1039232792273046790L)));
        fileTransferManager = AccountApi.getInstance(App.appContext);

        // A plain field assignment, so installing this callback replaces whatever callback the
        // singleton held before.
        NsdTransferManager.getInstance(App.appContext).serviceInfoCallback = serviceInfoCallback;
        // Registered on the application context rather than the activity. RECEIVER_NOT_EXPORTED
        // keeps broadcasts sent by other apps from reaching it.
        App.appContext.registerReceiver(statusReceiver,
                new IntentFilter(AccountApi.ACTION_BIND_STATUS), Context.RECEIVER_NOT_EXPORTED);
        receiverRegistered = true;
    }

    @Override
    public void onDestroy() {
        Logger.info(StringDecoder.decode(1039233771525590278L), StringDecoder.decode(1039233677036309766L));

        // Clearing the callback stops the singleton from calling into this fragment after it is
        // destroyed.
        NsdTransferManager.getInstance(App.appContext).serviceInfoCallback = null;
        if (receiverRegistered) {
            App.appContext.unregisterReceiver(statusReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Handles ACTION_BIND_STATUS broadcasts of two kinds, told apart by a boolean extra that
     * defaults to false: an incoming transfer's details, or a status reply to a submitted code.
     */
    public final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                EventLogger.log(StringDecoder.decode(1039236674923482374L), StringDecoder.decode(1039236580434201862L));
                return;
            }

            String action = intent.getAction();
            if (action == null) {
                EventLogger.log(StringDecoder.decode(1039236374275771654L), StringDecoder.decode(1039236279786491142L));
                return;
            }

            if (action.equals(AccountApi.ACTION_BIND_STATUS)) {
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    EventLogger.log(StringDecoder.decode(1039235768685382918L), StringDecoder.decode(1039235674196102406L));
                    return;
                }

                boolean replyToMe = extras.getBoolean(StringDecoder.decode(1039235386433293574L), false);
                StringDecoder.decode(1039235309123882246L);
                // Incoming transfer: reads the bind code and file size from a nested bundle and
                // stores the size on the host before asking isOverSizeLimit. When it reports over
                // the limit, the websocket for that bind code is closed with the closeNSDSocket
                // reason.
                if (replyToMe) {
                    Bundle wsBundle = extras.getBundle(StringDecoder.decode(1039235304828914950L));
                    String bindCode = wsBundle.getString(StringDecoder.decode(1039235218929569030L));
                    long size = wsBundle.getLong(StringDecoder.decode(1039235158800026886L));

                    sendActivity.fileSize = size;
                    if (sendActivity.isOverSizeLimit()) {
                        NsdTransferManager.getInstance(App.appContext).closeWebSocketWithBindCode(bindCode, NSDTransferTask.CloseReason.closeNSDSocket.value);
                    }
                } else {
                    // A missing status extra defaults to 0 and falls to the default branch, state
                    // 4. A status of 200 shows state 5 only when the result extra matches one
                    // value, and otherwise shows nothing. Statuses 406, 409 and 410 show state 7.
                    // The event below is logged for every status.
                    int statusCode = extras.getInt(StringDecoder.decode(1039235042835909894L), 0);
                    switch (statusCode) {
                        case 200 -> {
                            String result = extras.getString(StringDecoder.decode(1039234987001335046L));
                            if (StringDecoder.decode(1039234918281858310L).equals(result)) {
                                showDialog(5);
                            }
                        }
                        case 406, 409, 410 -> {
                            showDialog(7);
                        }
                        default ->
                                showDialog(4);
                    }

                    EventLogger.log(StringDecoder.decode(1039234828087545094L), StringDecoder.decode(1039234733598264582L));
                }
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger.info(StringDecoder.decode(1039233926144412934L), StringDecoder.decode(1039233831655132422L));

        // Kept so that onConfigurationChanged can look up views after the layout has been built.
        rootView = view;
        if (rootView == null) {
            Logger.warn(StringDecoder.decode(1039232431495793926L), StringDecoder.decode(1039232337006513414L));
            return;
        }

        Logger.debug(StringDecoder.decode(1039232143732985094L), StringDecoder.decode(1039232049243704582L));

        sendActivity.updateTitle(StringDecoder.decode(1039232001999064326L));

        Logger.info(StringDecoder.decode(1039231907509783814L), StringDecoder.decode(1039231813020503302L));

        // The ids digit0 to digit5 fix the order in which the characters are joined into the code.
        digitFields = new EditText[6];
        digitFields[0] = rootView.findViewById(R.id.digit0);
        digitFields[1] = rootView.findViewById(R.id.digit1);
        digitFields[2] = rootView.findViewById(R.id.digit2);
        digitFields[3] = rootView.findViewById(R.id.digit3);
        digitFields[4] = rootView.findViewById(R.id.digit4);
        digitFields[5] = rootView.findViewById(R.id.digit5);
        for (int i = 0; i < digitFields.length; i++) {
            EditText digitField = digitFields[i];
            DigitTextWatcher watcher = new DigitTextWatcher(i);
            digitField.addTextChangedListener(watcher);
            // Each field gets its own watcher and DigitKeyListener with the same index, so both
            // act on the same position in digitFields.
            digitField.setOnKeyListener(new DigitKeyListener(this, digitField, i));
        }
        ImageButton cameraBtn = rootView.findViewById(R.id.camera_button);

        cameraBtn.setOnClickListener(new BindCodeClickListener(this));

        TextView btn_faq = rootView.findViewById(R.id.bind_input_faq);
        // setFlags replaces the paint's whole flag set with underline only, which clears
        // anti-aliasing; the next line turns anti-aliasing back on.
        btn_faq.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_faq.getPaint().setAntiAlias(true);
        btn_faq.setOnClickListener(new FaqClickListener(this));

        rootView.addOnLayoutChangeListener(new LayoutChangeListener(this));
    }

    /**
     * Shared entry point for every dialog state. Callbacks can arrive after the fragment has left
     * its host, so no dialog is queued once getHost is null or the fragment is detached.
     */
    public final void showDialog(int state) {
        if (getHost() == null) {
            Logger.warn(StringDecoder.decode(1039231151595539718L), StringDecoder.decode(1039231057106259206L));
            return;
        }

        if (isDetached()) {
            Logger.warn(StringDecoder.decode(1039230842357894406L), StringDecoder.decode(1039230747868613894L));
            return;
        }
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise, so callers on any thread can use this method.
        requireActivity().runOnUiThread(new DialogRunnable(this, state));
    }

    /**
     * Called only when the host handles configuration changes itself, so the views are kept rather
     * than rebuilt. Dimensions are re-read so values qualified by configuration take effect. Each
     * float is truncated by the cast, e.g. 12.75 becomes 12.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(StringDecoder.decode(1039233634086636806L), StringDecoder.decode(1039233539597356294L));

        if (rootView == null) {
            Logger.warn(StringDecoder.decode(1039230515940379910L), StringDecoder.decode(1039230421451099398L));
            return;
        }

        Logger.info(StringDecoder.decode(1039230219587636486L), StringDecoder.decode(1039230125098355974L));

        View textField = rootView.findViewById(R.id.textField);
        int padding = (int) getResources().getDimension(R.dimen.bind_code_input_text_field_padding_vertical);
        textField.setPadding(0, padding, 0, padding);

        View divider = rootView.findViewById(R.id.bind_code_input_divider);
        int paddingDivider = (int) getResources().getDimension(R.dimen.bind_code_input_divider_padding_vertical);
        divider.setPadding(0, paddingDivider, 0, paddingDivider);

        View faq = rootView.findViewById(R.id.bind_input_faq);
        int marginFaq = (int) getResources().getDimension(R.dimen.bind_code_input_faq_margin_bottom);
        ConstraintLayout.LayoutParams faqLayoutParams = (ConstraintLayout.LayoutParams) faq.getLayoutParams();
        faqLayoutParams.bottomMargin = marginFaq;
        faq.setLayoutParams(faqLayoutParams);
    }

    /**
     * Stops at the first field that is empty or not exactly one character long. With field 3
     * empty, for example, the result is false and fields 4 and 5 are not checked.
     */
    public static boolean isBindCodeComplete(BindCodeInputFragment fragment) {
        boolean bindCodeFilled = true;
        for (EditText digitField : fragment.digitFields) {
            String digit = digitField.getText().toString();
            if (TextUtils.isEmpty(digit) || digit.length() != 1) {
                bindCodeFilled = false;
                break;
            }
        }

        return bindCodeFilled;
    }

    /**
     * Clearing each field runs its watcher, which pulls focus back one field; the last clear
     * leaves focus on field 4. The final requestFocus therefore puts the cursor back on field 0.
     */
    public static void clearDigitFields(BindCodeInputFragment fragment) {
        Logger.info(StringDecoder.decode(1039231752890961158L), StringDecoder.decode(1039231658401680646L));
        for (EditText digitField : fragment.digitFields) {
            digitField.setText("");
        }
        fragment.digitFields[0].requestFocus();
    }

    /**
     * The checks run in order. A missing or disconnected manager, or a host over its size limit,
     * shows state 4. Otherwise the format is checked with isValidBindCode: an invalid code shows
     * state 3, and a valid one is logged and posted with transfer info built from sessionInfo.
     */
    public static void submitBindCode(BindCodeInputFragment fragment) {
        Logger.info(StringDecoder.decode(1039231589682203910L), StringDecoder.decode(1039231495192923398L));

        if (fragment.fileTransferManager == null || !fragment.fileTransferManager.isConnected() || fragment.sendActivity.isOverSizeLimit()) {
            fragment.showDialog(4);
        } else {
            if (GeneralUtility.isValidBindCode(fragment.bindCode)) {
                EventLogger.logEvent(fragment.requireActivity(), AccountApi.getInstance(App.appContext).accountInfo, StringDecoder.decode(1039231396408675590L), StringDecoder.decode(1039231301919395078L));

                fragment.fileTransferManager.postBindCode(StringDecoder.decode(1039231207430114566L), fragment.bindCode, GeneralUtility.buildTransferInfo(fragment.sessionInfo, 2, true));
            } else {
                fragment.showDialog(3);
            }
        }
    }
}
