/*
 * Shows a non-cancelable dialog that gets a bind code through AccountApi and displays it as a QR
 * code with a countdown, or shows an error panel with a retry button. On first creation it sends a
 * callback message, shows the loading panel, and waits for ACTION_BIND_CODE_RESULT on
 * BindCodeReceiver, which passes the code to showQrCode or switches to the error panel. The state,
 * bindCode and timeoutSeconds fields are saved with the instance and read back in onCreateDialog,
 * so a recreated dialog redraws without sending a new request. Both receivers are registered in
 * onCreateDialog, and onDismiss unregisters them, cancels the countdown and releases the
 * orientation lock.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teltario.linktomyasus.sync.transfer.NSDTransferTask;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.syncv2.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class BindCodeDialogFragment extends BaseDialogFragment {
    static {
        StringDecoder.decode(1040299979976953094L);
        StringDecoder.decode(1040299919847410950L);
    }

    /**
     * Each receiver is non-null only between its registration in onCreateDialog and its release in
     * onDismiss, which checks the field first so a second dismissal does not unregister twice.
     */
    public BindCodeReceiver receiveReceiver = null;
    public DismissReceiver dismissReceiver = null;
    /** Closes the dialog (local broadcast): sent once a PC's session with the shown code is accepted. */
    public static final String ACTION_CLOSE = StringDecoder.decode(1040301766683348230L);

    public static final int NO_VALUE = 0;
    public String bindCode;
    public int timeoutSeconds;
    /**
     * Holds one of the BindCodeState strings and starts as loading; onSaveInstanceState saves it
     * with bindCode and timeoutSeconds, and onCreateDialog reads all three back.
     */
    public String state = BindCodeState.STATE_LOADING;

    /**
     * dialogView is inflated in onCreateDialog, and updateState finds every view through it, so
     * updateState must not run before onCreateDialog.
     */
    public View dialogView;
    public TextView timeText;
    public Button positiveButton;
    public AccountApi bindCodeManager;

    /**
     * Only one countdown runs at a time: showQrCode cancels the previous timer before starting a
     * new one, and onDismiss cancels it.
     */
    public CountdownTextTimer countDownTimer;

    /**
     * Both dialog buttons share this listener, which dispatches on view id.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.receive_dialog_negative:
                    Logger.debug(StringDecoder.decode(1040307023723318534L), StringDecoder.decode(1040306963593776390L));
                    // Closes the socket tied to the current bindCode with the user-cancel reason
                    // before dismissing, so the code must still be set at this point.
                    NsdTransferManager.getInstance(App.appContext).closeWebSocketWithBindCode(bindCode, NSDTransferTask.CloseReason.userCancelFromReceiveDialog.value);
                    dismiss();
                    break;
                case R.id.receive_dialog_positive:
                    Logger.debug(StringDecoder.decode(1040306826154822918L), StringDecoder.decode(1040306766025280774L));
                    // Retry only acts when the account API reports it is online and ready;
                    // otherwise the click does nothing and the error panel stays. When it acts,
                    // the view returns to loading and another callback message is sent.
                    if (bindCodeManager.isOnlineReady()) {
                        updateState(BindCodeState.STATE_LOADING, null);
                        bindCodeManager.sendCallbackMessage(StringDecoder.decode(1040306628586327302L), StringDecoder.decode(1040306572751752454L), null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public BindCodeDialogFragment() {
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Logs state, code and timeout, then stores them under the keys that onCreateDialog reads;
        // changing a key on only one side loses restored state.
        String tag = StringDecoder.decode(1040301328596684038L);
        StringBuilder message = new StringBuilder();
        message.append(StringDecoder.decode(1040301268467141894L));
        LogTextBuilder.appendValue(message, state, 1040301118143286534L);
        LogTextBuilder.appendValue(message, bindCode, 1040301058013744390L);
        Logger.info(tag, message.append(timeoutSeconds).toString());
        outState.putString(StringDecoder.decode(1040300976409365766L), this.state);
        outState.putString(StringDecoder.decode(1040300920574790918L), this.bindCode);
        outState.putInt(StringDecoder.decode(1040300877625117958L), this.timeoutSeconds);
        super.onSaveInstanceState(outState);
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Logger.info(StringDecoder.decode(1040302750230859014L), StringDecoder.decode(1040302690101316870L));
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_receive_bindcode, null);
        Logger.debug(StringDecoder.decode(1040300813200608518L), StringDecoder.decode(1040300753071066374L));
        ((Button) dialogView.findViewById(R.id.receive_dialog_negative)).setOnClickListener(clickListener);
        positiveButton = dialogView.findViewById(R.id.receive_dialog_positive);
        positiveButton.setOnClickListener(clickListener);
        timeText = dialogView.findViewById(R.id.receive_dialog_time);
        // Because the fragment is non-cancelable, back presses and outside taps do not close the
        // dialog; it closes only through the negative button, the close broadcast or an explicit
        // dismiss.
        setCancelable(false);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        // The inflated layout supplies all content and both buttons; the builder contributes only
        // the transparent style.
        AlertDialog alertDialog = (new AlertDialog.Builder(getActivity(), R.style.TransparentDialogStyle)).create();
        alertDialog.setView(dialogView);
        // Orientation 2 is landscape, and the requests 6 and 7 are sensor landscape and sensor
        // portrait, so the screen stays in its current orientation family while loading.
        // updateState releases this with -1 in the QR and error states.
        if (getResources().getConfiguration().orientation == 2) {
            getActivity().setRequestedOrientation(6);
        } else {
            getActivity().setRequestedOrientation(7);
        }
        bindCodeManager = AccountApi.getInstance(App.appContext);
        // On a restored instance the saved values are applied again and no request is sent.
        if (savedInstanceState != null) {
            state = savedInstanceState.getString(StringDecoder.decode(1040302625676807430L));
            bindCode = savedInstanceState.getString(StringDecoder.decode(1040302569842232582L));
            timeoutSeconds = savedInstanceState.getInt(StringDecoder.decode(1040302526892559622L));
            // An empty restored state skips redrawing and leaves the layout as inflated. A QR
            // state with a non-empty code rebuilds the bitmap and restarts the countdown from the
            // saved timeoutSeconds, and any other state is redrawn as it was saved.
            if (!state.isEmpty()) {
                String tag = StringDecoder.decode(1040302462468050182L);
                StringBuilder message = new StringBuilder();
                message.append(StringDecoder.decode(1040302402338508038L));
                LogTextBuilder.appendValue(message, state, 1040302273489489158L);
                LogTextBuilder.appendValue(message, bindCode, 1040302213359947014L);
                Logger.info(tag, message.append(timeoutSeconds).toString());
                if (BindCodeState.STATE_QR_CODE.equals(state) && !bindCode.isEmpty()) {
                    showQrCode(timeoutSeconds);
                } else {
                    updateState(state, null);
                }
            }
        } else {
            // On first creation this sends the initial message. Results are handled by
            // BindCodeReceiver, registered below, when ACTION_BIND_CODE_RESULT arrives.
            bindCodeManager.sendCallbackMessage(StringDecoder.decode(1040302131755568390L), StringDecoder.decode(1040302075920993542L), null);
        }
        IntentFilter receiveFilter = new IntentFilter();
        receiveFilter.addAction(AccountApi.ACTION_BIND_CODE_RESULT);
        receiveReceiver = new BindCodeReceiver();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. The receiver is
        // registered on the application context, so it outlives the dialog unless onDismiss
        // unregisters it.
        App.appContext.registerReceiver(receiveReceiver, receiveFilter, Context.RECEIVER_NOT_EXPORTED);
        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction(ACTION_CLOSE);
        dismissReceiver = new DismissReceiver();
        // The close action goes through the local broadcast helper rather than the system, paired
        // with the unregister call in onDismiss.
        LocalBroadcastHelper.getInstance(App.appContext).registerReceiver(dismissReceiver, closeFilter);
        return alertDialog;
    }

    @Override
    public final void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // commitAllowingStateLoss lets the dialog be added after the host has saved its state,
        // where a plain commit would throw. Any other failure is logged, and the dialog is then
        // not shown.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Logger.errorWithTrace(StringDecoder.decode(1040301547640016134L), StringDecoder.decode(1040301487510473990L), ex);
        }
    }

    /**
     * The countdown comes from the parameter, not from the timeoutSeconds field, and the field is
     * not updated here.
     */
    public final void showQrCode(int timeoutSeconds) {
        QrScanner.getInstance(App.appContext);
        // The payload is a region-dependent host followed by a fixed path and bindCode as the code
        // parameter.
        String qrCodeContent = TextJoiner.concat(GeneralUtility.isChinaRegion() ? "https://cn-portal.example" : "https://us-traffic.example",
                "/cmd/linkdevice/accountinfo?type=bindcode&code=", bindCode);
        Bitmap bitmap;
        try {
            // Encodes at 1024×1024 and copies each cell pixel by pixel as black or white; RGB_565
            // is enough for two colours. Any encoding failure leaves the bitmap null, and the code
            // below then shows the error panel.
            BitMatrix matrix = new QRCodeWriter().encode(qrCodeContent, BarcodeFormat.QR_CODE, 1024, 1024, null);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1038456197761420550L), StringDecoder.decode(1038456133336911110L) + e);
            bitmap = null;
        }

        if (null != bitmap) {
            updateState(BindCodeState.STATE_QR_CODE, bitmap);
            // The countdown is capped at 360 seconds: a validity of 600 gives 360000 ms, while a
            // validity of 120 stays at 120000 ms.
            int maxTimeout = Math.min(timeoutSeconds, 360);
            Logger.debug(StringDecoder.decode(1040300705826426118L), StringDecoder.decode(1040300645696883974L) + timeoutSeconds + StringDecoder.decode(1040300469603224838L) + maxTimeout);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            countDownTimer = new CountdownTextTimer(this, maxTimeout * 1000L);
            countDownTimer.start();
        } else {
            updateState(BindCodeState.STATE_ERROR, null);
        }

    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        Logger.info(StringDecoder.decode(1040301431675899142L), StringDecoder.decode(1040301371546356998L));
        // -1 is the unspecified orientation, which releases any lock set while loading.
        getActivity().setRequestedOrientation(-1);

        if (receiveReceiver != null) {
            App.appContext.unregisterReceiver(receiveReceiver);
            receiveReceiver = null;
        }

        if (dismissReceiver != null) {
            LocalBroadcastHelper.getInstance(App.appContext).unregisterReceiver(dismissReceiver);
            dismissReceiver = null;
        }

        // Cancels any running countdown; the field keeps its reference.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        super.onDismiss(dialog);
    }

    /**
     * Records the new state before touching any views, then shows exactly one panel: the QR image
     * with code and timer, the spinner with description, or the error icon, message and retry
     * button. A string matching none of the three still updates the state field but leaves the
     * views unchanged. The logo is used only for the QR panel.
     */
    public final void updateState(String state, Bitmap logo) {
        boolean isLoading = BindCodeState.STATE_LOADING.equals(state);
        boolean isError = BindCodeState.STATE_ERROR.equals(state);
        boolean isQrCode = BindCodeState.STATE_QR_CODE.equals(state);
        String tag = StringDecoder.decode(1040300405178715398L);
        Logger.appendFlagAndLog(1040300061581331718L,
                new StringBuilder().append(StringDecoder.decode(1040300345049173254L)).append(state).append(StringDecoder.decode(1040300207610219782L))
                        .append(isLoading).append(StringDecoder.decode(1040300130300808454L)).append(isError), isQrCode, tag);
        this.state = state;

        TextView bindCodeText = dialogView.findViewById(R.id.receive_dialog_code);
        TextView menu = dialogView.findViewById(R.id.receive_dialog_description);
        TextView error = dialogView.findViewById(R.id.receive_error_description);
        ImageView qrCode = dialogView.findViewById(R.id.receive_qrcode);
        ImageView errorIcon = dialogView.findViewById(R.id.receive_error_image);
        ProgressBar loadingIcon = dialogView.findViewById(R.id.row_loading_icon);
        if (isQrCode) {
            getActivity().setRequestedOrientation(-1);
            qrCode.setImageBitmap(logo);
            qrCode.setVisibility(View.VISIBLE);
            bindCodeText.setText(bindCode);
            bindCodeText.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            menu.setVisibility(View.GONE);
            loadingIcon.setVisibility(View.GONE);
            errorIcon.setVisibility(View.GONE);
            error.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
        } else if (isLoading) {
            // Loading applies the orientation lock again from the current configuration, the same
            // way onCreateDialog does.
            if (getResources().getConfiguration().orientation == 2) {
                getActivity().setRequestedOrientation(6);
            } else {
                getActivity().setRequestedOrientation(7);
            }
            qrCode.setVisibility(View.GONE);
            bindCodeText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            menu.setVisibility(View.VISIBLE);
            loadingIcon.setVisibility(View.VISIBLE);
            errorIcon.setVisibility(View.GONE);
            error.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
        } else if (isError) {
            getActivity().setRequestedOrientation(-1);
            qrCode.setVisibility(View.GONE);
            bindCodeText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);
            menu.setVisibility(View.GONE);
            loadingIcon.setVisibility(View.GONE);
            errorIcon.setVisibility(View.VISIBLE);
            error.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignores a null intent or an empty action. Missing extras or a false success flag switch to
     * the error panel, while success reads the code and its validity from the nested data bundle.
     */
    public final class BindCodeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Logger.error(StringDecoder.decode(1040306224859401478L), StringDecoder.decode(1040306164729859334L));
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                Logger.error(StringDecoder.decode(1040305941391559942L), StringDecoder.decode(1040305881262017798L));
                return;
            }
            if (action.equals(AccountApi.ACTION_BIND_CODE_RESULT)) {
                Bundle bundle = intent.getExtras();
                if (null == bundle) {
                    Logger.warn(StringDecoder.decode(1040305352981040390L), StringDecoder.decode(1040305292851498246L));
                    updateState(BindCodeState.STATE_ERROR, null);
                    return;
                }

                boolean isSuccess = bundle.getBoolean(AccountApi.EXTRA_IS_SUCCESS, false);
                if (isSuccess) {
                    Bundle data = bundle.getBundle(AccountApi.EXTRA_DATA);
                    // Overwrites bindCode, so a later cancel, a saved state and the QR text all
                    // use the new code.
                    bindCode = data.getString(AccountApi.EXTRA_BIND_CODE);
                    int validTime = data.getInt(AccountApi.EXTRA_VALID_SECONDS);
                    Logger.debug(StringDecoder.decode(1040304502577515782L), StringDecoder.decode(1040304442447973638L) + bindCode + StringDecoder.decode(1040304017246211334L) + validTime);
                    showQrCode(validTime);
                } else {
                    updateState(BindCodeState.STATE_ERROR, null);
                }
            }

        }

    }

    /**
     * Compared with equals throughout; these same strings are what the saved-instance bundle
     * stores.
     */
    public static final class BindCodeState {

        public static String STATE_LOADING = StringDecoder.decode(1040302849015106822L);
        public static String STATE_ERROR = StringDecoder.decode(1040302814655368454L);
        public static String STATE_QR_CODE = StringDecoder.decode(1040302788885564678L);
    }

    /**
     * Logs every non-empty action but dismisses only on ACTION_CLOSE.
     */
    public final class DismissReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Logger.error(StringDecoder.decode(1040303879807257862L), StringDecoder.decode(1040303819677715718L));
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                Logger.error(StringDecoder.decode(1040303600634383622L), StringDecoder.decode(1040303540504841478L));
                return;
            }
            Logger.info(StringDecoder.decode(1040303321461509382L), StringDecoder.decode(1040303261331967238L) + action);
            if (action.equals(ACTION_CLOSE)) {
                dismiss();
            }

        }
    }
}
