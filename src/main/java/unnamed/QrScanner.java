/*
 * Handles QR-code scanning for three flows: feedback report, remote pairing and bind code. Each
 * scanned text becomes a local broadcast or a callback. startScan stores which flow started the
 * scan and its target, then opens either the scanner activity or, without camera permission, the
 * permission activity. The result returns as a local broadcast; the receiver posts it to a
 * dedicated handler thread, where LocalTask picks one of three static handlers by the stored
 * fromWhere. Each handler parses the text as a URI, accepts it only for a known host and the fixed
 * path, and then checks its type query parameter.
 */
package unnamed;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.teltario.linktomyasus.sync.ui.activity.QRCodeTransparentBGActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.BindCodeInputFragment;
import com.teltario.linktomyasus.sync.ui.activity.permissions.PermissionManagerActivity;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

public final class QrScanner {
    private static final String TAG = "QRCodeManager";
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    public static QrScanner instance = null;

    /**
     * Action broadcast by sendFeedbackResult; EXTRA_NAME_ERROR_CODE holds the same string, so the
     * error extra's key equals the action name.
     */
    private static final String AZENA_ANY_ACTION_QR_INVALID_BIND_CODE = "com.teltario.linktomyasus.zenanywhere.notify.qrcode.feedback.invalid.report.code";
    private static final String AZENA_ANY_ACTION_QR_INVALID_REMOTE_PAIR_CODE = "com.teltario.linktomyasus.zenanywhere.notify.qrcode.remote.invalid.pair.code";

    /**
     * The only action the receiver registers for; its intent must carry the scanned text under the
     * "scanResponse" extra.
     */
    private static final String QR_CODE_RESPONSE_ACTION = "QR_CODE_RESPONSE_ACTION";

    private static final String FEEDBACK_SERIAL_BROADCAST_ACTION = "om.asus.linktomyasus.zenanywhere.notify.qrcode.feedback.report.code";
    private static final String REMOTE_PAIR_CODE_BROADCAST_ACTION = "om.asus.linktomyasus.zenanywhere.notify.qrcode.remote.pair.code";

    /**
     * Compared with the "type" query parameter of a scanned URI to decide whether the flow accepts
     * it.
     */
    public static final String QR_CODE_TYPE_BIND_CODE = "bindcode";
    public static final String QR_CODE_TYPE_FEEDBACK = "feedbackhub";
    public static final String QR_CODE_TYPE_REMOTE_PAIR = "remote";
    /**
     * Values for fromWhere; LocalTask ignores a result when fromWhere matches none of them, as
     * with the initial "None".
     */
    public static final String QR_CODE_FROM_BIND_CODE = "BindCode";
    public static final String QR_CODE_FROM_FEEDBACK = "FeedbackHub";
    public static final String QR_CODE_FROM_REMOTE_PAIR = "RemotePair";
    /**
     * Hosts accepted by isQrCodeHost, either exactly or as the part after a dot.
     */
    public static final String QR_CODE_HOST_ASC_HK_TEST = "scan-hk-test.example";
    public static final String QR_CODE_HOST_ASC_US_TRAFFIC = "scan-us.example";
    public static final String QR_CODE_HOST_ASC_CN_PORTAL = "scan-cn.example";
    /**
     * Compared with equals, so the scanned path must match exactly, with no trailing slash.
     */
    public static final String QR_CODE_PATH = "/cmd/app/accountinfo";
    public static final String QR_CODE_KEY_CODE = "code";
    public static final String QR_CODE_KEY_TYPE = "type";
    public static final String QR_CODE_KEY_PAIR_CODE = "paircode";
    public static final String QR_CODE_KEY_REPORT_CODE = "reportcode";
    public static final String QR_CODE_DISMISS_REM_DIALOG_ACTION = "QR_CODE_DISMISS_REMOTE_DIALOG";

    public static final String EXTRA_NAME_ERROR_CODE = "com.teltario.linktomyasus.zenanywhere.notify.qrcode.feedback.invalid.report.code";

    /**
     * Kept from the first getInstance call; later calls with a different context still use this
     * one for broadcasts and for starting activities.
     */
    public Context context = null;
    public HandlerThread taskThread = null;
    public Handler handler = null;
    /**
     * Set together with fromWhere by startScan and read on the task thread when a result arrives;
     * only the bind-code flow uses it.
     */
    public Object target = null;
    public String fromWhere = "None";

    /**
     * The handler is bound to the new thread's looper before the receiver is registered, so
     * onReceive never finds it unset. The receiver field is already initialised here because Java
     * runs field initialisers before the constructor body, wherever they appear in the source.
     */
    public QrScanner(@NonNull Context context) {
        this.context = context;
        taskThread = new HandlerThread("TaskThread");
        taskThread.start();
        handler = new Handler(taskThread.getLooper());
        IntentFilter filter = new IntentFilter();
        filter.addAction(QR_CODE_RESPONSE_ACTION);
        LocalBroadcastHelper.getInstance(this.context).registerReceiver(receiver, filter);
    }

    /**
     * Synchronized so that two threads making the first call at once still create only one
     * instance.
     */
    public synchronized static QrScanner getInstance(@NonNull Context context) {

        if (instance == null) {
            Logger.logInfo(TAG, "Create QRCodeManager");
            instance = new QrScanner(context);
        }
        return instance;
    }

    /**
     * Does no parsing on the delivering thread: it wraps the intent in a LocalTask, posts it to
     * the task thread and logs any failure instead of throwing.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Logger.logInfo(TAG, "mLocalBroadcastReceiver onReceive");
                LocalTask mLocalTask = new LocalTask(intent);
                if (handler != null) {
                    handler.post(mLocalTask);
                }
            }
            catch (Exception e) {
                Logger.logException(TAG, "onReceive failed: ", e);
            }
        }

    };

    /**
     * Reads fromWhere when it runs, not when it is posted, so a startScan call in between changes
     * which handler gets the result.
     */
    public final class LocalTask implements Runnable {
        public Intent intent;

        public LocalTask(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            try {
                String action = intent.getAction();
                Logger.logDebug(TAG, "LocalTaskRunnable action = " + action);

                if (QR_CODE_RESPONSE_ACTION.equals(action)) {
                    String scanResponse = intent.getStringExtra("scanResponse");
                    Logger.logDebug(TAG, "LocalTaskRunnable QR_CODE_RESPONSE_ACTION scanResponse = " + scanResponse +
                            ", mQRCodeFromWhere = " + fromWhere);

                    if (fromWhere.equals(QR_CODE_FROM_FEEDBACK)) {
                        handleFeedbackScanResponse(QrScanner.this, scanResponse);
                    }
                    else if (fromWhere.equals(QR_CODE_FROM_REMOTE_PAIR)) {
                        handleRemoteScanResponse(QrScanner.this, scanResponse);
                    }
                    else if (fromWhere.equals(QR_CODE_FROM_BIND_CODE)) {
                        handleBindCodeResponse(QrScanner.this, scanResponse);
                    }
                }
            }
            catch (Exception e) {
                Logger.logException(TAG, "LocalTaskRunnable.run failed: ", e);
            }
        }
    }

    /**
     * Reports a feedback failure. handleFeedbackScanResponse passes 1 when host and path match but
     * the type is not feedbackhub, and 2 for a wrong host or path or for any exception.
     */
    public void sendFeedbackResult(int errorCode) {
        Intent intent = new Intent(AZENA_ANY_ACTION_QR_INVALID_BIND_CODE);
        intent.putExtra(EXTRA_NAME_ERROR_CODE, errorCode);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
        return;
    }

    /**
     * Handle the scanned result for a feedback report code.
     *
     * @param scanCode     The scanner that started the scan.
     * @param scanResponse The scan result of qr code.
     */
    public static void handleFeedbackScanResponse(QrScanner scanCode, String scanResponse) {
        Logger.logInfo(TAG, "handleFeedbackScanResponse scanResponse: " + scanResponse);

        try {
            Uri uri = Uri.parse(scanResponse);
            String host = uri.getHost();
            String path = uri.getPath();
            String type = uri.getQueryParameter(QrScanner.QR_CODE_KEY_TYPE);

            // Example: host scan-us.example, path /cmd/app/accountinfo, type=feedbackhub and
            // reportcode=R1 broadcasts reportCode "R1". The same text with type=remote gives error
            // 1, and host other.test gives error 2.
            if (isQrCodeHost(host) &&
                    path.equals(QR_CODE_PATH)) {

                if (QR_CODE_TYPE_FEEDBACK.equals(type)) {
                    // A missing reportcode parameter yields null, which is still broadcast.
                    String reportCode = uri.getQueryParameter(QR_CODE_KEY_REPORT_CODE);
                    Intent intent = new Intent(FEEDBACK_SERIAL_BROADCAST_ACTION);
                    intent.putExtra("reportCode", reportCode);
                    LocalBroadcastHelper.getInstance(scanCode.context).sendBroadcast(intent);
                }
                else {
                    scanCode.sendFeedbackResult(1);
                }
            }
            else {
                scanCode.sendFeedbackResult(2);
            }
        } catch (Exception e) {
            Logger.logException(TAG, "handleFeedbackScanResponse failed: ", e);
            scanCode.sendFeedbackResult(2);
        }

        return;
    }

    /**
     * Handle the scanned result for remote pairing.
     *
     * @param scanCode     The scanner that started the scan.
     * @param scanResponse The scan result of qr code.
     */
    public static void handleRemoteScanResponse(QrScanner scanCode, String scanResponse) {
        Logger.logInfo(TAG, "handleRemoteScanResponse scanResponse: " + scanResponse);

        try {
            Uri uri = Uri.parse(scanResponse);
            String host = uri.getHost();
            String path = uri.getPath();
            String type = uri.getQueryParameter(QR_CODE_KEY_TYPE);

            // All three checks form one condition, so unlike the feedback flow every rejection
            // sends the same invalid broadcast with no detail.
            if (isQrCodeHost(host) &&
                    path.equals(QR_CODE_PATH) &&
                    QR_CODE_TYPE_REMOTE_PAIR.equals(type)) {
                String pairCode = uri.getQueryParameter(QR_CODE_KEY_PAIR_CODE);
                Intent intent = new Intent(REMOTE_PAIR_CODE_BROADCAST_ACTION);
                intent.putExtra(QR_CODE_KEY_PAIR_CODE, pairCode);
                LocalBroadcastHelper.getInstance(scanCode.context).sendBroadcast(intent);
            }
            else {
                Intent intent = new Intent(AZENA_ANY_ACTION_QR_INVALID_REMOTE_PAIR_CODE);
                LocalBroadcastHelper.getInstance(scanCode.context).sendBroadcast(intent);
            }
        }
        catch(Exception e) {
            Logger.logException(TAG, "handleRemoteScanResponse failed: ", e);

            // A parse or other failure is reported the same way as a rejected code.
            Intent intent = new Intent(AZENA_ANY_ACTION_QR_INVALID_REMOTE_PAIR_CODE);
            LocalBroadcastHelper.getInstance(scanCode.context).sendBroadcast(intent);
        }
        return;
    }

    /**
     * Handle the scanned result for bind code.
     *
     * @param scanCode     The scanner that started the scan.
     * @param scanResponse The scan result of qr code.
     */
    public static void handleBindCodeResponse(QrScanner scanCode, String scanResponse) {
        // Qualified because the imported Logger is a different class with the same simple name.
        unnamed.Logger.debug(TAG, "handleBindCodeResponse scanResponse: " + scanResponse);

        Object target = scanCode.target;

        // The target stored by startScan must implement this callback; otherwise the result is
        // only logged and no callback is made.
        if (target instanceof BindCodeInputFragment.BindCodeScannerCallback) {
            BindCodeInputFragment.BindCodeScannerCallback callback = (BindCodeInputFragment.BindCodeScannerCallback) target;

            try {
                Uri uri = Uri.parse(scanResponse);
                String host = uri.getHost();
                String path = uri.getPath();
                String type = uri.getQueryParameter(QR_CODE_KEY_TYPE);

                // Error codes passed to the callback: 1 for a wrong host or path or an exception,
                // 2 for a type other than bindcode, and 3 when GeneralUtility.isValidCode rejects
                // the code.
                if (isQrCodeHost(host) &&
                        path.equals(QR_CODE_PATH)) {
                    if (QR_CODE_TYPE_BIND_CODE.equals(type)) {
                        String code = uri.getQueryParameter(QR_CODE_KEY_CODE);
                        if (GeneralUtility.isValidCode(code)) {
                            callback.onCodeScanned(code);
                        }
                        else {
                            callback.onCodeError(3);
                        }
                    }
                    else {
                        callback.onCodeError(2);
                    }
                }
                else {
                    callback.onCodeError(1);
                }
            }
            catch(Exception e) {
                Logger.logException(TAG, "handleBindCodeResponse failed: ", e);
                callback.onCodeError(1);
            }
        }
        else {
            unnamed.Logger.warn(TAG, "handleBindCodeResponse failed: not BindCodeScannerCallback!");
        }
        return;
    }

    private static boolean isQrCodeHost(String host) {
        if (host == null) {
            return false;
        }
        String[] knownHosts = {QR_CODE_HOST_ASC_HK_TEST, QR_CODE_HOST_ASC_US_TRAFFIC, QR_CODE_HOST_ASC_CN_PORTAL};
        for (String known : knownHosts) {
            // The dot before the suffix keeps a look-alike such as xscan-us.example out, while
            // a.scan-us.example passes.
            if (host.equals(known) || host.endsWith("." + known)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores fromWhere and target before the permission check, so even when only the permission
     * screen opens, a later scan result is still routed to this flow and target.
     */
    public void startScan(String fromWhere, Object target) {
        Logger.logInfo(TAG, "startScanQRCode");
        this.fromWhere = fromWhere;
        this.target = target;

        int permissionCheck = PermissionHelper.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            if (this.fromWhere.equals(QR_CODE_FROM_REMOTE_PAIR)) {
                Intent intent = new Intent(QR_CODE_DISMISS_REM_DIALOG_ACTION);
                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
            }

            Intent intent = new Intent(context, QRCodeTransparentBGActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an Activity,
            // and Android refuses to start an activity from such a context without it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("QRCodeFromWhere", fromWhere);
            context.startActivity(intent);
        }
        else {
            // Without camera permission no scan starts in this call; the permission activity opens
            // with a fixed extra naming the camera-permission flow.
            Intent intent = new Intent(context, PermissionManagerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra arg", "RunSettingAccessCameraPermissionFlow");
            context.startActivity(intent);
        }
    }
}
