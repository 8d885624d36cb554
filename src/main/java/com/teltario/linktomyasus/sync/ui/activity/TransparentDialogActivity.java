/*
 * An Android activity with a transparent background that shows one prompt, chosen by which extra
 * the launching intent carries: a rating-submission fragment, a permission prompt, an introduction
 * prompt, or a notice dialog. Before building any prompt it registers two receivers. One is
 * registered with the platform as not exported, and the other goes through LocalBroadcastHelper.
 * onDestroy unregisters both. The permission and introduction paths store the bundle's
 * notification id in requestId, and the external receiver finishes the activity only for
 * broadcasts carrying that same id. The local receiver ignores the id and either finishes the
 * activity or hands it to GeneralUtility.onDialogAction.
 */
package com.teltario.linktomyasus.sync.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.zenanywhere.ui.CommonDialog;
import com.teltario.linktomyasus.zenanywhere.ui.DialogStruct;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.syncv2.R;

import unnamed.ErrorDialog;
import unnamed.LocalBroadcastHelper;
import unnamed.Logger;
import unnamed.NotificationUtil;
import unnamed.StringDecoder;
import unnamed.SubmittedDialogFragment;

public class TransparentDialogActivity extends AppCompatActivity {

    /**
     * Notification id of the prompt being shown. It stays 0 on the rating path and when the bundle
     * lacks NOTIFICATION_ID. In that case any external broadcast without the extra also reads as 0
     * and matches.
     */
    public int requestId = 0;

    /**
     * Set by registerReceivers and cleared in onDestroy. It stays null when the intent is null,
     * which is why onDestroy null-checks it.
     */
    public ExternalActionReceiver systemReceiver;

    /**
     * Same lifecycle as systemReceiver, but registered through LocalBroadcastHelper rather than
     * the platform.
     */
    public LocalActionReceiver localReceiver;

    // decoded once on class load, results unused
    static {
        StringDecoder.decode(1040134129814818054L);
        StringDecoder.decode(1040134018145668358L);
        StringDecoder.decode(1040133936541289734L);
        StringDecoder.decode(1040133700318088454L);
        StringDecoder.decode(1040133498454625542L);
    }

    /** The CommonDialog types of the introduction prompts, as the dialog's buttons compare them. */
    public static final String FILE_INTRO = StringDecoder.decode(1040136771219705094L);
    public static final String TEXT_INTRO = StringDecoder.decode(1040136676730424582L);
    public static final String SHARED_CAM_INTRO = StringDecoder.decode(1040136595126045958L);
    /** The CommonDialog types of the storage and shared-camera permission prompts. */
    public static final String FILE_PERMISSION = StringDecoder.decode(1040138244393487622L);
    public static final String SHARED_CAM_PERMISSION = StringDecoder.decode(1040138137019305222L);

    /**
     * The first matching extra wins, checked in the order rate, permission, introduction. An
     * intent with none of them still registers the receivers but shows nothing, so the activity
     * stays open until a broadcast finishes it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Logger.info(StringDecoder.decode(1040139726157204742L), StringDecoder.decode(1040139614488055046L));

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transparent_b_g);

        // Any exception while reading extras or building a dialog is logged and swallowed, so the
        // activity stays up without a prompt instead of crashing.
        try {
            if (getIntent() != null) {
                // Registration happens only inside this null check, so onDestroy must tolerate
                // unset receiver fields.
                registerReceivers();

                if (getIntent().hasExtra("BUNDLE_RATE_DIALOG")) {
                    Bundle args = getIntent().getBundleExtra("BUNDLE_RATE_DIALOG");

                    SubmittedDialogFragment dialogFragment = new SubmittedDialogFragment();
                    dialogFragment.setArguments(args);
                    // On a restored instance the fragment manager re-adds the earlier fragment
                    // itself. Showing again here would stack a second copy.
                    if (savedInstanceState == null) {
                        dialogFragment.show(getSupportFragmentManager(), StringDecoder.decode(1040139412624592134L));
                    }
                } else if (getIntent().hasExtra("PERMISSION_NSD_BUNDLE")) {
                    Bundle args = getIntent().getBundleExtra("PERMISSION_NSD_BUNDLE");
                    // Read before the dialog is built so the external receiver can match replies
                    // against it as soon as they arrive.
                    requestId = args.getInt("NOTIFICATION_ID", 0);
                    boolean firstVariant = args.getBoolean("isFileTransferPermission", false);
                    boolean secondVariant = args.getBoolean("isSharedCamPermission", false);
                    String title = args.getString("notificationTitle", StringDecoder.decode(1040138807034203398L));
                    String description = args.getString("notificationText", StringDecoder.decode(1040138729724792070L));

                    String variant = StringDecoder.decode(1040138725429824774L);

                    Logger.info(StringDecoder.decode(1040138721134857478L), StringDecoder.decode(1040138609465707782L) + requestId + StringDecoder.decode(1040138437667015942L) + title + StringDecoder.decode(1040138338882768134L) + description);

                    // The file-transfer flag takes precedence: if both flags are true, variant
                    // becomes FILE_PERMISSION. If neither is set, variant keeps the decoded
                    // default.
                    if (firstVariant) {
                        variant = FILE_PERMISSION;
                    } else if (secondVariant) {
                        variant = SHARED_CAM_PERMISSION;
                    }

                    // The dialog gets the whole bundle as its extra object, plus two button labels
                    // from string resources. The instance is not kept; the activity learns the
                    // outcome only through the registered receivers.
                    new CommonDialog(TransparentDialogActivity.this, new CommonDialog.Params(title, variant, StringDecoder.decode(1040138042530024710L), description, StringDecoder.decode(1040138038235057414L), getResources().getString(R.string.sync_15_34_46), getResources().getString(R.string.sync_15_34_45), args, null, null));
                } else if (getIntent().hasExtra("INTRODUCTION_NSD_BUNDLE")) {
                    Bundle args = getIntent().getBundleExtra("INTRODUCTION_NSD_BUNDLE");
                    requestId = args.getInt("NOTIFICATION_ID", 0);
                    boolean firstVariant = args.getBoolean("isFileTransferIntro", false);
                    boolean secondVariant = args.getBoolean("isTextSharingIntro", false);
                    boolean thirdVariant = args.getBoolean("isSharedCamIntro", false);
                    // When set, this flag overrides the three intro flags and the notice dialog is
                    // shown instead of a CommonDialog.
                    boolean showNoticeDialog = args.getBoolean("isUpdateAPK", false);
                    final String title = args.getString("notificationTitle", StringDecoder.decode(1040137389694995718L));
                    final String description = args.getString("notificationText", StringDecoder.decode(1040137312385584390L));

                    Logger.info(StringDecoder.decode(1040137308090617094L), StringDecoder.decode(1040137196421467398L) + requestId + StringDecoder.decode(1040137016032840966L) + title + StringDecoder.decode(1040136917248593158L) + description);

                    if (showNoticeDialog) {
                        // Only the notice path cancels the notification here; the other paths
                        // leave it posted.
                        NotificationUtil.cancel(getApplicationContext(), requestId);

                        DialogStruct dialogStruct = new DialogStruct();
                        dialogStruct.title = title;
                        dialogStruct.functionName = StringDecoder.decode(1040136822759312646L);
                        dialogStruct.description = description;
                        dialogStruct.imageResourceId = R.drawable.link_img_notice;
                        dialogStruct.negativeBtnTxt = getString(R.string.sync_17_42_21);
                        dialogStruct.positiveBtnTxt = getString(R.string.sync_15_31_02);
                        // The notice dialog carries the same bundle that the intro CommonDialog
                        // would get.
                        dialogStruct.extraObject = args;

                        ErrorDialog errorDialog = new ErrorDialog(this, dialogStruct);
                        errorDialog.show();
                    } else {
                        String variant = StringDecoder.decode(1040136775514672390L);
                        // Precedence is file, then text, then shared camera. For example,
                        // isTextSharingIntro and isSharedCamIntro both true gives TEXT_INTRO.
                        if (firstVariant) {
                            variant = FILE_INTRO;
                        } else if (secondVariant) {
                            variant = TEXT_INTRO;
                        } else if (thirdVariant) {
                            variant = SHARED_CAM_INTRO;
                        }

                        new CommonDialog(TransparentDialogActivity.this, new CommonDialog.Params(title, variant, StringDecoder.decode(1040136504931732742L), description, StringDecoder.decode(1040136500636765446L), getResources().getString(R.string.sync_15_34_46), getResources().getString(R.string.sync_15_34_45), args, null, null));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040136496341798150L), StringDecoder.decode(1040136384672648454L), e);
        }
    }

    /**
     * Unregisters before calling super. Each field is nulled after its unregister, so a repeated
     * call skips it. Both steps share one try, so if the platform unregister throws, the local
     * receiver stays registered.
     */
    @Override
    public final void onDestroy() {
        Logger.info(StringDecoder.decode(1040136161334349062L), StringDecoder.decode(1040136049665199366L));

        Logger.debug(StringDecoder.decode(1040134555016580358L), StringDecoder.decode(1040134443347430662L));

        try {
            if (systemReceiver != null) {
                unregisterReceiver(systemReceiver);
                systemReceiver = null;
            }

            if (localReceiver != null) {
                LocalBroadcastHelper.getInstance(getApplicationContext()).unregisterReceiver(localReceiver);
                localReceiver = null;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1040134361743052038L), StringDecoder.decode(1040134250073902342L), e);
        }

        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        Logger.info(StringDecoder.decode(1040136311658204422L), StringDecoder.decode(1040136199989054726L));
    }

    /**
     * Expected to run once per instance from onCreate. A second call would replace both fields,
     * and onDestroy would then unregister only the newest pair.
     */
    public final void registerReceivers() {
        Logger.debug(StringDecoder.decode(1040136006715526406L), StringDecoder.decode(1040135895046376710L));

        systemReceiver = new ExternalActionReceiver();

        IntentFilter sfilter = new IntentFilter();
        // These seven actions all finish the activity in ExternalActionReceiver, each only when
        // the broadcast's NOTIFICATION_ID equals requestId.
        sfilter.addAction("ACTION_PERMISSION_ACCEPTED");
        sfilter.addAction("ACTION_PERMISSION_REFUSED");
        sfilter.addAction("ACTION_PERMISSION_BUSY");
        sfilter.addAction("REQUEST_ACCEPTED");
        sfilter.addAction("REQUEST_REFUSED");
        sfilter.addAction("REQUEST_BUSY");
        sfilter.addAction("CLOSE_NSD_TASK");

        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions to this receiver.
        registerReceiver(systemReceiver, sfilter, Context.RECEIVER_NOT_EXPORTED);

        localReceiver = new LocalActionReceiver();

        IntentFilter lfilter = new IntentFilter();
        lfilter.addAction(StringDecoder.decode(1040135194966707462L));
        lfilter.addAction(StringDecoder.decode(1040134958743506182L));
        lfilter.addAction(StringDecoder.decode(1040134756880043270L));

        // Actions in this filter reach the activity only when sent through LocalBroadcastHelper,
        // not through platform broadcasts.
        LocalBroadcastHelper.getInstance(getApplicationContext()).registerReceiver(localReceiver, lfilter);
    }

    /**
     * An inner class, so it reads the activity's current requestId and calls the activity's
     * finish.
     */
    public final class ExternalActionReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            try {
                // Null intents and null actions are logged and dropped before any id comparison.
                if (intent == null) {
                    Logger.warn(StringDecoder.decode(1040150605309365510L), StringDecoder.decode(1040150493640215814L));
                    return;
                }

                final String action = intent.getAction();
                if (action == null) {
                    Logger.warn(StringDecoder.decode(1040150192992505094L), StringDecoder.decode(1040150081323355398L));
                    return;
                }

                // Despite the name, this holds the notification id. A missing extra reads as 0.
                // Example: with requestId 7, a REQUEST_REFUSED broadcast carrying 3 is ignored,
                // while one carrying 7 finishes the activity.
                final int msgType = intent.getIntExtra("NOTIFICATION_ID", 0);

                // every action closes the dialog, but only when it targets this request
                if (action.equals("ACTION_PERMISSION_ACCEPTED")) {
                    if (requestId != msgType) {
                        Logger.debug(StringDecoder.decode(1040149123545648390L), StringDecoder.decode(1040149011876498694L));
                        return;
                    }

                    Logger.debug(StringDecoder.decode(1040148659689180422L), StringDecoder.decode(1040148548020030726L));
                    finish();
                } else if (action.equals("ACTION_PERMISSION_REFUSED")) {
                    if (requestId != msgType) {
                        Logger.debug(StringDecoder.decode(1040148204422647046L), StringDecoder.decode(1040148092753497350L));
                        return;
                    }

                    Logger.debug(StringDecoder.decode(1040147744861146374L), StringDecoder.decode(1040147633191996678L));
                    finish();
                } else if (action.equals("ACTION_PERMISSION_BUSY")) {
                    if (requestId != msgType) {
                        Logger.debug(StringDecoder.decode(1040147298184547590L), StringDecoder.decode(1040147186515397894L));
                        return;
                    }

                    Logger.debug(StringDecoder.decode(1040146851507948806L), StringDecoder.decode(1040146739838799110L));
                    finish();
                } else if (action.equals("REQUEST_ACCEPTED")) {
                    if (requestId != msgType) {
                        Logger.debug(StringDecoder.decode(1040146426306186502L), StringDecoder.decode(1040146314637036806L));
                        return;
                    }

                    Logger.debug(StringDecoder.decode(1040145975334620422L), StringDecoder.decode(1040145863665470726L));
                    finish();
                } else if (action.equals("REQUEST_REFUSED")) {
                    if (requestId != msgType) {
                        Logger.debug(StringDecoder.decode(1040145537247956230L), StringDecoder.decode(1040145425578806534L));
                        return;
                    }

                    Logger.debug(StringDecoder.decode(1040145090571357446L), StringDecoder.decode(1040144978902207750L));
                    finish();
                } else if (action.equals("REQUEST_BUSY")) {
                    if (requestId != msgType) {
                        Logger.debug(StringDecoder.decode(1040144656779660550L), StringDecoder.decode(1040144545110510854L));
                        return;
                    }

                    Logger.debug(StringDecoder.decode(1040144222987963654L), StringDecoder.decode(1040144111318813958L));
                    finish();
                } else if (action.equals("CLOSE_NSD_TASK")) {
                    if (requestId != msgType) {
                        Logger.debug(StringDecoder.decode(1040143810671103238L), StringDecoder.decode(1040143699001953542L));
                        return;
                    }

                    Logger.debug(StringDecoder.decode(1040143467073719558L), StringDecoder.decode(1040143355404569862L));
                    finish();
                }
            } catch (Exception e) {
                // Logging here keeps an exception in one broadcast from propagating out of
                // onReceive.
                Logger.error(StringDecoder.decode(1040143080526662918L), StringDecoder.decode(1040142968857513222L), e);
            }
        }
    }

    /**
     * Unlike ExternalActionReceiver, this receiver does not compare requestId. Every open instance
     * that receives a matching local broadcast reacts to it.
     */
    public final class LocalActionReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            try {
                if (intent == null) {
                    Logger.warn(StringDecoder.decode(1040142762699083014L), StringDecoder.decode(1040142651029933318L));
                    return;
                }

                final String action = intent.getAction();
                if (action == null) {
                    Logger.warn(StringDecoder.decode(1040142354677189894L), StringDecoder.decode(1040142243008040198L));
                    return;
                }

                // Each branch compares the action against a freshly decoded constant. An action
                // matching none of the three is ignored without logging.
                if (action.equals(StringDecoder.decode(1040141946655296774L))) {
                    Logger.debug(StringDecoder.decode(1040141306705169670L), StringDecoder.decode(1040141195036019974L));
                    finish();
                } else if (action.equals(StringDecoder.decode(1040141710432095494L))) {
                    Logger.debug(StringDecoder.decode(1040140911568178438L), StringDecoder.decode(1040140799899028742L));
                    // This branch passes the activity itself, not the receiver's context, and does
                    // not finish it here; anything after that is up to
                    // GeneralUtility.onDialogAction.
                    GeneralUtility.onDialogAction(TransparentDialogActivity.this);
                } else if (action.equals(StringDecoder.decode(1040141508568632582L))) {
                    Logger.debug(StringDecoder.decode(1040140477776481542L), StringDecoder.decode(1040140366107331846L));
                    finish();
                }
            } catch (Exception e) {
                // Errors from either finish path or the delegated call are logged and swallowed,
                // like the other handlers.
                Logger.error(StringDecoder.decode(1040140039689817350L), StringDecoder.decode(1040139928020667654L), e);
            }
        }
    }
}
