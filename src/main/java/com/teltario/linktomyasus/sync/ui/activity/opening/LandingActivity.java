/*
 * Runs the opening screen: it shows a welcome text split across text views, asks a
 * ForceUpdateChecker whether an update is needed, and then either blocks on a force-update dialog,
 * offers an update-permission dialog, or hands off to TerminateServiceActivity and finishes.
 * onCreate installs a process-wide crash handler once, registers a receiver for three actions and
 * builds the non-cancelable force-update dialog. onResume starts the check only while
 * updateChecked is false; after that it replays the decision stored in forceUpdate. The checker
 * answers through forceUpdateCallback, which cancels both timers before it picks a path. The three
 * flags come in through the launching intent's extras and are kept in saved instance state, so a
 * recreated screen takes the same branch instead of checking again.
 */
package com.teltario.linktomyasus.sync.ui.activity.opening;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.teltario.linktomyasus.TerminateServiceActivity;
import com.teltario.linktomyasus.sync.common.CheckForceUpdateCallback;
import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.ui.DialogCallback;
import com.teltario.linktomyasus.zenanywhere.ui.CommonDialog;
import com.teltario.syncv2.R;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AccountApi;
import unnamed.ByteUtil;
import unnamed.Credential;
import unnamed.CrashHandler;
import unnamed.DefaultHandlerHolder;
import unnamed.DelayedTask;
import unnamed.ForceUpdateChecker;
import unnamed.LoginDialogFragment;
import unnamed.Logger;
import unnamed.StringDecoder;
import unnamed.ThirdPartyLoginManager;

public class LandingActivity extends AppCompatActivity {
    public static final int ZERO_VALUE = 0;
    /** The optional update dialog's type, as CommonDialog and its buttons read it. */
    public static final String TYPE_OPTIONAL_UPDATE = StringDecoder.decode(1040273162201156870L);

    static {
        StringDecoder.decode(1040261522839784710L);
        StringDecoder.decode(1040261454120307974L);
    }

    /**
     * The force-update dialog. It is built in onCreate and rebuilt by showAlertDialog if still
     * null. onPause dismisses it, and onResume or the receiver's first action can show it again.
     */
    public AlertDialog dialog;
    /**
     * The last dialog built by showPermissionDialog. dismissDialogs checks it, so neither show
     * method opens a dialog on top of it.
     */
    public CommonDialog permissionDialog;

    /**
     * Started by the first onResume to run a DelayedTask after one second. forceUpdateCallback and
     * onDestroy cancel it and reset it to null.
     */
    public Timer checkTimer;
    /**
     * Holds the pending one-second hand-off to TerminateServiceActivity. Each
     * scheduleTerminateService call replaces it rather than adding a second timer.
     */
    public Timer updateTimer;

    /**
     * Obtained in onCreate, and again in onResume if still null. Both dialog listeners read it
     * directly, so it is set before either dialog exists.
     */
    public ForceUpdateChecker updateChecker = null;

    /**
     * Set as soon as the check starts, so onResume starts it once per screen state. onCreate reads
     * it from the intent, and it is restored from saved state before onResume runs.
     */
    public boolean updateChecked = false;
    /**
     * Stores the checker's answer. While it is true, each onResume shows the force-update dialog
     * again instead of moving on.
     */
    public boolean forceUpdate = false;
    /**
     * Written by the permission dialog's buttons, kept in saved state, and logged in onResume.
     */
    public boolean optionalUpdateAccepted = false;
    public boolean haveEverSignedIn = false;

    public interface LandingCallback  {

        void onComplete();
    }

    /**
     * Receives the checker's answer. Cancelling both timers first stops a pending DelayedTask or
     * terminate hand-off from running after the answer has chosen a path. forceUpdate is stored
     * before any dialog appears, so a later onResume repeats the same branch. Any exception is
     * logged and not passed back into the checker.
     */
    public final CheckForceUpdateCallback forceUpdateCallback = new CheckForceUpdateCallback() {
        @Override
        public void onForceUpdateChecked(boolean isForce, boolean needPermission) {
            Logger.debug(StringDecoder.decode(1040273093481680134L), StringDecoder.decode(1040273024762203398L) + isForce + StringDecoder.decode(1040272822898740486L) + needPermission);
            try {
                cancelCheckTimer();
                cancelUpdateTimer();

                forceUpdate = isForce;
                if (isForce) {
                    showAlertDialog();
                } else if (needPermission) {
                    showPermissionDialog();
                } else {
                    proceedToTerminate();
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(1040272767064165638L), StringDecoder.decode(1040272698344688902L), e);
            }
        }
    };

    /**
     * Builds the force-update dialog but does not show it. A failure is only logged and leaves
     * dialog unchanged, so showAlertDialog tries again when the field is still null.
     */
    public final void createDialog() {
        Logger.debug(StringDecoder.decode(1040265564404010246L), StringDecoder.decode(1040265495684533510L));

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getString(R.string.sync_15_31_03));
            // message, positive button and cancelable flag are set on the builder
            builder.setMessage(getString(R.string.sync_15_31_01));
            String positiveText = getString(R.string.sync_15_31_02);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    LandingActivity activity = LandingActivity.this;
                    ForceUpdateChecker checker = activity.updateChecker;
                    // Gives the checker a weak reference to this screen, so the launcher can reach
                    // the activity without the checker keeping it alive.
                    checker.activityRef = new WeakReference<>(activity);
                    boolean handled;
                    // There are two update paths. If ByteUtil.isEnabled holds, the checker's
                    // stored Credential goes to its launcher. Otherwise the checker's startUpdate
                    // runs, but only when AccountApi reports it available.
                    if (ByteUtil.isEnabled(checker.context)) {
                        Logger.debug(StringDecoder.decode(1039596494398639366L), StringDecoder.decode(1039596434269097222L));
                        Credential credential = checker.updateInfo;
                        if (credential == null) {
                            Logger.warn(StringDecoder.decode(1039596309715045638L), StringDecoder.decode(1039596249585503494L));
                            handled = false;
                        } else {
                            try {
                                Logger.info(StringDecoder.decode(1039596799341317382L), StringDecoder.decode(1039596739211775238L));
                                checker.launcher.launch(credential, checker.activityRef.get());
                                handled = true;
                            } catch (Exception e) {
                                Logger.error(StringDecoder.decode(1039596666197331206L), StringDecoder.decode(1039596606067789062L), e);
                                // A failed launch starts no update path, so the screen goes on
                                // to terminate.
                                handled = false;
                            }
                        }
                    } else {
                        Logger.debug(StringDecoder.decode(1039596043427073286L), StringDecoder.decode(1039595983297531142L));
                        try {
                            if (!AccountApi.getInstance(checker.context).isAvailable()) {
                                handled = false;
                            } else {
                                checker.startUpdate();
                                handled = true;
                            }
                        } catch (Exception e) {
                            Logger.error(StringDecoder.decode(1039595867333414150L), StringDecoder.decode(1039595807203872006L), e);
                            // A failed start leaves no update path, so the screen goes on to
                            // terminate.
                            handled = false;
                        }
                    }
                    // When no update was started (missing Credential, unavailable AccountApi or a
                    // thrown exception), the screen still moves on to the terminate hand-off.
                    if (!handled) {
                        proceedToTerminate();
                    }
                }
            };
            builder.setPositiveButton(positiveText, listener);
            // Back and outside taps cannot close the dialog. Only its positive button, onPause or
            // dismissDialogs do.
            builder.setCancelable(false);

            dialog = builder.create();
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040265392605318406L), StringDecoder.decode(1040265323885841670L), e);
        }
    }

    /**
     * Returns without showing anything while App.inForeground is false. Because forceUpdate is
     * already stored, the next onResume shows the dialog instead.
     */
    public final void showAlertDialog() {
        if (!App.inForeground) {
            Logger.warn(StringDecoder.decode(1040265182151920902L), StringDecoder.decode(1040265113432444166L));
            return;
        }
        Logger.debug(StringDecoder.decode(1040264890094144774L), StringDecoder.decode(1040264821374668038L));
        // Posted to the UI thread so the checker's callback can call this method from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes whichever dialog is open, so the two dialogs never overlap.
                dismissDialogs(LandingActivity.this);

                // If building the dialog failed in onCreate, it is tried once more here.
                if (null == dialog) {
                    createDialog();
                }
                dialog.show();
            }
        });
    }

    /**
     * Offers the optional update. It does nothing while the app is in the background, where
     * onResume asks the checker's needsPermission again later. Like showAlertDialog, it runs on
     * the UI thread and first closes any open dialog.
     */
    public final void showPermissionDialog() {
        if (!App.inForeground) {
            Logger.warn(StringDecoder.decode(1040264726885387526L), StringDecoder.decode(1040264658165910790L));
            return;
        }
        Logger.debug(StringDecoder.decode(1040264456302447878L), StringDecoder.decode(1040264387582971142L));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialogs(LandingActivity.this);

                CommonDialog.Params params = new CommonDialog.Params();
                params.type = TYPE_OPTIONAL_UPDATE;
                params.title = getString(R.string.sync_15_59_29);
                params.description = getString(R.string.sync_15_59_30);
                params.checkboxText = getString(R.string.sync_15_59_33);
                params.negativeText = getString(R.string.sync_15_46_06);
                params.positiveText = getString(R.string.sync_15_31_02);

                // Confirm records acceptance and starts the checker's update without leaving the
                // screen. Cancel records refusal and goes on to the terminate hand-off.
                params.payload = new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        Logger.debug(StringDecoder.decode(1040273492913638662L), StringDecoder.decode(1040273424194161926L));
                        optionalUpdateAccepted = true;
                        updateChecker.startUpdate();
                    }

                    @Override
                    public void onCancel() {
                        Logger.debug(StringDecoder.decode(1040273810741218566L), StringDecoder.decode(1040273742021741830L));
                        optionalUpdateAccepted = false;
                        proceedToTerminate();
                    }
                };

                // Kept in permissionDialog so dismissDialogs can close it when another dialog is
                // about to appear.
                permissionDialog = new CommonDialog(LandingActivity.this, params);
            }
        });
    }

    /**
     * Leaves this screen one second later. Any earlier pending hand-off is cancelled first, so
     * repeated calls start only one TerminateServiceActivity.
     */
    public final void scheduleTerminateService() {
        Logger.info(StringDecoder.decode(1040263571539184902L), StringDecoder.decode(1040263502819708166L));

        cancelUpdateTimer();
        updateTimer = new Timer();
        updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, not the UI thread.
                Logger.debug(StringDecoder.decode(1040263769107680518L), StringDecoder.decode(1040263700388203782L));
                Intent intent = new Intent(LandingActivity.this, TerminateServiceActivity.class);

                int flags = Intent.FLAG_ACTIVITY_NO_ANIMATION;
                intent.addFlags(flags);

                // With CLEAR_TOP, if TerminateServiceActivity is already in the task, the
                // activities above it are closed instead of a second copy being stacked.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
                intent.addFlags(flags);

                startActivity(intent);
                // Passing zero for both animations turns off the transition. finish removes this
                // screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        }, 1000L);
    }

    /**
     * The common exit used by the dialogs, the callback and onResume. It logs the sign-in state
     * and schedules the hand-off. If the first attempt throws, it is tried once more, and a second
     * exception reaches the caller.
     */
    public final void proceedToTerminate() {
        Logger.info(StringDecoder.decode(1040263438395198726L), StringDecoder.decode(1040263369675721990L) + haveEverSignedIn + StringDecoder.decode(1040263172107226374L) + Preference.getSignInState(getApplicationContext()));
        try {
            scheduleTerminateService();
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040263086207880454L), StringDecoder.decode(1040263017488403718L), e);
            scheduleTerminateService();
        }
    }

    /**
     * Safe to call when no timer is pending. Setting the field to null lets a later check start a
     * fresh timer.
     */
    public final void cancelCheckTimer() {
        Logger.info(StringDecoder.decode(1040265925181263110L), StringDecoder.decode(1040265856461786374L));

        if (null != checkTimer) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    /**
     * Same pattern as cancelCheckTimer, for the terminate hand-off.
     */
    public final void cancelUpdateTimer() {
        Logger.info(StringDecoder.decode(1040265757677538566L), StringDecoder.decode(1040265688958061830L));

        if (null != updateTimer) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(StringDecoder.decode(1040270190083788038L), StringDecoder.decode(1040270121364311302L));

        getApplicationContext();
        Logger.logDebug("CrashLogCatch", "initCrashLog");
        // The previous default handler is saved only once per process. When the activity is
        // recreated, the CrashHandler is not installed on top of itself.
        if (DefaultHandlerHolder.defaultHandler == null) {
            DefaultHandlerHolder.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            CrashHandler crashHandler = new CrashHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        } else {
            Logger.logVerbose("CrashLogCatch", "crashLog already init, return");
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(1040270082709605638L));
        filter.addAction(StringDecoder.decode(1040269863666273542L));
        filter.addAction(StringDecoder.decode(1040269726227320070L));
        // Registered before the layout is set and unregistered in onDestroy. RECEIVER_NOT_EXPORTED
        // limits it to broadcasts sent from within the app.
        registerReceiver(actionReceiver, filter, RECEIVER_NOT_EXPORTED);

        setContentView(R.layout.layout_landing);

        Logger.debug(StringDecoder.decode(1040264172834606342L), StringDecoder.decode(1040264104115129606L) + ThirdPartyLoginManager.isCnAccount());
        TextView logo = findViewById(R.id.textView_logo);
        String linkerTitle = StringDecoder.decode(ThirdPartyLoginManager.isCnAccount()
                ? 1040264001035914502L
                : 1040263979561078022L);
        // The decoded title is parsed as HTML in legacy mode, so markup in it changes how it looks
        // rather than showing as text.
        logo.setText(Html.fromHtml(linkerTitle, Html.FROM_HTML_MODE_LEGACY));

        updateChecker = ForceUpdateChecker.getInstance(getApplicationContext());

        createDialog();

        Intent intent = getIntent();
        if (null != intent) {
            Logger.debug(StringDecoder.decode(1040269485709151494L), StringDecoder.decode(1040269416989674758L));
            // The extras let a launching screen skip the check or force a branch. Each one
            // defaults to false when missing.
            updateChecked = intent.getBooleanExtra(StringDecoder.decode(1040269322500394246L), false);
            forceUpdate = intent.getBooleanExtra(StringDecoder.decode(1040269219421179142L), false);
            optionalUpdateAccepted = intent.getBooleanExtra(StringDecoder.decode(1040269107752029446L), false);
        }

        haveEverSignedIn = Preference.Store.getBoolean(getApplicationContext(), Preference.PrefKey.HaveEverSignIn);

        Logger.info(StringDecoder.decode(1040262068300631302L), StringDecoder.decode(1040261999581154566L) + ThirdPartyLoginManager.isCnAccount());

        String welcomeText;
        String str = getString(R.string.sync_15_3_7);
        String label = StringDecoder.decode(1040261879322070278L);
        // Splits the welcome string around a label, with the label's width taken as four
        // characters. For a 20-character string: a label at 10 puts characters 0–9 in part 0 and
        // 14–19 in part 1. A label at 16 fills part 1 with fixed text. A label at 0 fills part 0
        // with fixed text and part 1 with the rest.
        int i = str.indexOf(label);

        TextView textView0 = findViewById(R.id.textView_welcome_part_0);
        TextView textView1 = findViewById(R.id.textView_welcome_part_1);
        if (i != -1) {
            if (i == ZERO_VALUE) {
                textView0.setText(StringDecoder.decode(1040261857847233798L));
                textView1.setText(str.substring(4));
            } else {
                if ((i + 4) == str.length()) {
                    textView0.setText(str.substring(0, i));
                    textView1.setText(StringDecoder.decode(1040261853552266502L));
                } else {
                    welcomeText = str.substring(0, i);
                    textView0.setText(welcomeText);

                    welcomeText = str.substring(i + 4, str.length());
                    textView1.setText(welcomeText);
                }
            }
        } else {
            // If the localized string lacks the label, the English version of the same resource is
            // split instead, and part 1 gets fixed text.
            Configuration configuration = new Configuration(getResources().getConfiguration());
            configuration.setLocale(Locale.ENGLISH);
            Context localeContext = createConfigurationContext(configuration);
            welcomeText = localeContext.getResources().getString(R.string.sync_15_3_7);
            i = welcomeText.indexOf(StringDecoder.decode(1040261849257299206L));
            textView0.setText(welcomeText.substring(0, i));
            textView1.setText(StringDecoder.decode(1040261827782462726L));
        }
        // The third part is filled only for CN accounts. Otherwise it keeps whatever the layout
        // gives it.
        if (ThirdPartyLoginManager.isCnAccount()) {
            TextView textView2 = findViewById(R.id.textView_welcome_part_2);
            textView2.setText(StringDecoder.decode(1040261823487495430L));
        }

        // Locks the screen to the orientation it opened in. The sensor can still flip it within
        // landscape or within portrait.
        final int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(StringDecoder.decode(1040266350383025414L), StringDecoder.decode(1040266281663548678L) + requestCode + StringDecoder.decode(1040266144224595206L) + resultCode + StringDecoder.decode(1040266075505118470L) + LoginDialogFragment.chinaServer);
        if (LoginDialogFragment.chinaServer) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode(1040265976720870662L));
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onDestroy() {
        Logger.info(StringDecoder.decode(1040266462052175110L), StringDecoder.decode(1040266393332698374L));

        cancelCheckTimer();
        cancelUpdateTimer();

        Logger.debug(StringDecoder.decode(1040262411898014982L), StringDecoder.decode(1040262343178538246L));
        try {
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040262261574159622L), StringDecoder.decode(1040262192854682886L), e);
        }
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.debug(StringDecoder.decode(1040266560836422918L), StringDecoder.decode(1040266492116946182L));
    }

    @Override
    public final void onPause() {
        super.onPause();
        Logger.debug(StringDecoder.decode(1040266663915638022L), StringDecoder.decode(1040266595196161286L));
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug(StringDecoder.decode(1040268983197977862L), StringDecoder.decode(1040268914478501126L));
        outState.putBoolean(StringDecoder.decode(1040268828579155206L), updateChecked);
        outState.putBoolean(StringDecoder.decode(1040268695435169030L), forceUpdate);
        outState.putBoolean(StringDecoder.decode(1040268553701248262L), optionalUpdateAccepted);
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.debug(StringDecoder.decode(1040268429147196678L), StringDecoder.decode(1040268360427719942L));

        updateChecked = savedInstanceState.getBoolean(StringDecoder.decode(1040268828579155206L));
        forceUpdate = savedInstanceState.getBoolean(StringDecoder.decode(1040268695435169030L));
        optionalUpdateAccepted = savedInstanceState.getBoolean(StringDecoder.decode(1040268553701248262L));
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.debug(StringDecoder.decode(1040267862211513606L), StringDecoder.decode(1040267793492036870L));
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.info(StringDecoder.decode(1040267759132298502L), StringDecoder.decode(1040267690412821766L));

        if (null == updateChecker) {
            updateChecker = ForceUpdateChecker.getInstance(getApplicationContext());
        }

        Logger.debug(StringDecoder.decode(1040267651758116102L), StringDecoder.decode(1040267583038639366L) + updateChecked + StringDecoder.decode(1040267449894653190L) + forceUpdate);
        if (!updateChecked) {
            updateChecker.checkForceUpdate(forceUpdateCallback);
            updateChecked = true;

            checkTimer = new Timer();
            // The DelayedTask receives this activity. When the checker answers within one second,
            // forceUpdateCallback cancels the task first.
            checkTimer.schedule(new DelayedTask(this), 1000L);
        } else if (forceUpdate) {
            showAlertDialog();
        } else {
            // When ByteUtil.isEnabled holds, the permission dialog is skipped and the screen moves
            // straight on.
            if (ByteUtil.isEnabled(getApplicationContext())) {
                Logger.debug(StringDecoder.decode(1040267359700339974L), StringDecoder.decode(1040267290980863238L));
                proceedToTerminate();
            } else {
                final boolean needPermission = updateChecker.needsPermission();
                Logger.debug(StringDecoder.decode(1040267050462694662L), StringDecoder.decode(1040266981743217926L) + needPermission + StringDecoder.decode(1040266749814983942L) + optionalUpdateAccepted);
                if (needPermission) {
                    showPermissionDialog();
                } else {
                    proceedToTerminate();
                }
            }
        }
    }

    /**
     * Static and null-safe. Each dialog is dismissed only if it is showing, so calling this with
     * nothing open does nothing.
     */
    public static void dismissDialogs(LandingActivity activity) {
        Logger.debug(StringDecoder.decode(1040264314568527110L), StringDecoder.decode(1040264245849050374L));

        Dialog dialog = activity.dialog;
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }

        CommonDialog permissionDialog = activity.permissionDialog;
        if (null != permissionDialog && permissionDialog.isDialogShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * Created along with the activity, before onCreate registers it, so onDestroy always has the
     * same instance to unregister.
     */
    public ActionReceiver actionReceiver = new ActionReceiver();
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent with no action throws here instead of falling through to the comparisons.
            Objects.requireNonNull(action);

            // Shows the force-update dialog again if it exists and is hidden.
            if (action.equals(StringDecoder.decode(1040272264552992006L))) {
                Logger.debug(StringDecoder.decode(1040270817149013254L), StringDecoder.decode(1040270748429536518L));
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            } else if (action.equals(StringDecoder.decode(1040272483596324102L))) {
                Logger.debug(StringDecoder.decode(1040271886595869958L), StringDecoder.decode(1040271817876393222L));
                try {
                    Intent permissionIntent = new Intent();
                    permissionIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    permissionIntent.setData(uri);
                    // Opens this app's system details page. The result comes back to
                    // onActivityResult with request code 266, and a failure to start the page is
                    // only logged.
                    startActivityForResult(permissionIntent, 266);
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(1040271255235677446L), StringDecoder.decode(1040271186516200710L), e);
                }
            } else if (action.equals(StringDecoder.decode(1040272127114038534L))) {
                Logger.debug(StringDecoder.decode(1040270499321433350L), StringDecoder.decode(1040270430601956614L));
                // Leaves the screen through the same one-second hand-off, without going through
                // any dialog.
                scheduleTerminateService();
            }
        }
    }
}
