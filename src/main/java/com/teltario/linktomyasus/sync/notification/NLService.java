/*
 * Listens to the system notification stream and forwards each posted, removed or re-listed
 * notification to a coordinator service as a broadcast holding a JSON record and an optional PNG
 * app icon. Ongoing notifications follow a separate path: for a few fixed packages, the channel,
 * action count, small-icon bytes and current audio mode are matched to emit call-state packets
 * instead. Commands arrive as broadcasts on commandReceiver, which only queues a CommandRunnable
 * on a background handler; the runnable updates the device identity, cancels, opens or replies to
 * notifications, re-syncs them, or sends an SMS. hasReplyAction fills the static REPLY_ACTIONS
 * map, and replyToNotification later reads and clears it. onCreate must run first, because it sets
 * appContext, the handler and the receiver.
 */
package com.teltario.linktomyasus.sync.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.SmsManager;
import android.text.format.DateFormat;

import com.teltario.linktomyasus.sync.common.CommonBusEvent;
import com.teltario.linktomyasus.sync.coordination.CoordinatorBackgroundService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

import unnamed.ByteUtil;
import unnamed.EncodedStringLookup;
import unnamed.Logger;
import unnamed.NameUtil;
import unnamed.NotificationData;
import unnamed.PermissionUtils;
import unnamed.ReplyAction;
import unnamed.StringDecoder;
import unnamed.BtSyncService;

/**
 * Nearly every method wraps its body in a catch-all that logs through Logger and then returns a
 * default such as null, an empty string, false or a partly filled object. Failures therefore show
 * up only in the log, and callers carry on with whatever value came back.
 */
public class NLService extends NotificationListenerService {
    static {
        StringDecoder.decode(1039376334375046406L);
        StringDecoder.decode(1039376291425373446L);
        StringDecoder.decode(1039376257065635078L);
        StringDecoder.decode(1039376175461256454L);
    }

    /**
     * Serves two purposes: it is the intent action the receiver filters on, and it is also the
     * int-extra key under which CommandRunnable reads the command number. It is built from a
     * lookup keyed by this class's simple name, so renaming the class changes it.
     */
    public static final String COMMAND_ACTION = EncodedStringLookup.lookup(1039376149691452678L, NameUtil.simpleName(NLService.class.getName()));
    // Name BtSyncService uses for the command action.
    public static final String ACTION_COMMAND = COMMAND_ACTION;
    /**
     * Each notification's package name is lowercased and then compared with equals, so an entry
     * here only ever matches if it is itself lowercase. A match drops the notification both when
     * it is posted and during a full sync.
     */
    public static final String[] IGNORED_PACKAGES = new String[]{
            StringDecoder.decode(1039376076677008646L),
            StringDecoder.decode(1039375999367597318L),
            StringDecoder.decode(1039375883403480326L),
            StringDecoder.decode(1039375793209167110L)
    };
    /**
     * A mutable set, not a fixed list. onCreate adds the default SMS app's package, which
     * Telephony may report as null when there is none. Any package in this set gets target 2, and
     * that overrides the reply-app target.
     */
    public static final HashSet<String> SMS_PACKAGES = new HashSet<>(Arrays.asList(
            StringDecoder.decode(1039375698719886598L),
            StringDecoder.decode(1039375552690998534L)
    ));
    /**
     * These packages are dropped only when the notification has no tag. Tagged notifications from
     * the same packages pass this filter and are synced as usual.
     */
    public static final String[] UNTAGGED_IGNORED_PACKAGES = new String[]{
            StringDecoder.decode(1039375479676554502L),
            StringDecoder.decode(1039375385187273990L)
    };
    /**
     * Only packages listed here get target 3, and only when hasReplyAction also finds a usable
     * reply input. Other apps with reply inputs are still cached in REPLY_ACTIONS but keep target
     * 1.
     */
    public static final String[] REPLY_PACKAGES = new String[]{
            StringDecoder.decode(1039375329352699142L),
            StringDecoder.decode(1039375273518124294L),
            StringDecoder.decode(1039375196208712966L),
            StringDecoder.decode(1039375101719432454L),
            StringDecoder.decode(1039375028704988422L),
            StringDecoder.decode(1039374964280478982L),
            StringDecoder.decode(1039374899855969542L),
            StringDecoder.decode(1039374801071721734L)
    };
    /**
     * Maps a notification key to the reply target captured by hasReplyAction. Entries are removed
     * after a reply is sent or the notification is removed, and the map is cleared at the start of
     * a non-empty sync. It is static, so it outlives any single service instance, and it is
     * touched both from listener callbacks and from CommandRunnable on the handler thread.
     */
    public static HashMap<String, ReplyAction> REPLY_ACTIONS = new HashMap<>();
    /**
     * Does no work itself: it wraps the intent in a CommandRunnable and posts it to the background
     * handler. If onCreate failed before the handler existed, the command is logged and silently
     * dropped.
     */
    public BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                Logger.i(StringDecoder.decode(1039410883091975430L), StringDecoder.decode(1039410840142302470L));
                CommandRunnable runnable = new CommandRunnable(intent);
                if (handler != null) {
                    handler.post(runnable);
                }
            } catch (Exception e) {
                Logger.e(StringDecoder.decode(1039410797192629510L), StringDecoder.decode(1039410754242956550L), e);
            }
        }
    };
    /**
     * Stays null until onCreate runs. getContactName, replyToNotification,
     * sendNotificationBroadcast and the call-state paths all use it. The call-state paths check
     * for null, while the others rely on the catch-all when it is missing.
     */
    public Context appContext = null;
    /**
     * deviceModel and deviceName are copied into every NotificationData. They start from
     * Build.MODEL and a fixed default, and command 1 replaces both.
     */
    public String deviceModel = Build.MODEL;
    public String deviceName = StringDecoder.decode(1039406412031020294L);
    /**
     * The thread is started in onCreate, and the handler is bound to its looper, so every command
     * runs in order on one background thread. onDestroy quits the thread.
     */
    public HandlerThread handlerThread = null;
    public Handler handler = null;

    /**
     * Re-sends every active notification as type 3. It applies the same package filters as
     * onNotificationPosted, and additionally drops all ongoing notifications and everything from
     * this app. Entries are walked from the last array index down to index 0. A failure while
     * handling any one notification ends the whole sync through the outer catch.
     */
    public static void syncActiveNotifications(NLService service) {
        Logger.i(StringDecoder.decode(1039393131992141062L), StringDecoder.decode(1039393089042468102L));
        try {
            StatusBarNotification[] activeNotifications = service.getActiveNotifications();
            // Returns before REPLY_ACTIONS is cleared, so when nothing is active, cached reply
            // targets from earlier notifications survive.
            if (activeNotifications == null || activeNotifications.length <= 0) {
                return;
            }

            // The cache is rebuilt below, because hasReplyAction re-registers each notification
            // that still offers a reply input.
            REPLY_ACTIONS.clear();

            for (int i = activeNotifications.length - 1; i >= 0; i--) {
                StatusBarNotification sbn = activeNotifications[i];
                Logger.i(StringDecoder.decode(1039392973078351110L), StringDecoder.decode(1039392930128678150L) + i + StringDecoder.decode(1039392723970247942L) + sbn.getPackageName());

                boolean ignored = false;
                for (int j = 0; j < IGNORED_PACKAGES.length; j++) {
                    if (sbn.getPackageName().toLowerCase().equals(IGNORED_PACKAGES[j])) {
                        ignored = true;
                        break;
                    }
                }
                if (ignored) continue;
                boolean excluded = false;
                for (int a = 0; a < UNTAGGED_IGNORED_PACKAGES.length; a++) {
                    if (sbn.getPackageName().toLowerCase().equals(UNTAGGED_IGNORED_PACKAGES[a]) && sbn.getTag() == null) {
                        excluded = true;
                        break;
                    }
                }
                if (excluded) continue;

                // Here this app's own notifications are skipped without exception.
                // onNotificationPosted, by contrast, lets one specific channel of this app
                // through.
                if (sbn.getPackageName().equals(service.getApplicationContext().getPackageName())) {
                    continue;
                }

                // ongoing notifications are not synced
                if ((sbn.getNotification().flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                    continue;
                }

                // One package and channel pair is dropped. The package is compared in lowercase
                // but the channel id is uppercased first, so that constant only matches if it is
                // uppercase.
                if (sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039392706790378758L)) && sbn.getNotification().getChannelId().toUpperCase().equals(StringDecoder.decode(1039392672430640390L))) {
                    continue;
                }

                NotificationData data = service.buildNotificationData(sbn);
                Logger.i(StringDecoder.decode(1039392590826261766L), StringDecoder.decode(1039392547876588806L) + i + StringDecoder.decode(1039392453387308294L) + (CharSequence) sbn.getNotification().extras.get(StringDecoder.decode(1039392410437635334L)) + StringDecoder.decode(1039392350308093190L) + (CharSequence) sbn.getNotification().extras.get(StringDecoder.decode(1039392315948354822L)) + StringDecoder.decode(1039392260113779974L) + DateFormat.format(StringDecoder.decode(1039392225754041606L), sbn.getPostTime()) + StringDecoder.decode(1039392131264761094L) + sbn.getPostTime() + StringDecoder.decode(1039392118379859206L) + sbn.getNotification().priority + StringDecoder.decode(1039392066840251654L) + sbn.getNotification().when);

                // Type 3 marks a re-listed notification; onNotificationPosted uses 1 and
                // onNotificationRemoved uses 2.
                data.type = 3;
                // Target derivation, for example: a package in REPLY_PACKAGES whose notification
                // has a reply input gives 3; any package in SMS_PACKAGES gives 2 whatever came
                // before; everything else stays 1. hasReplyAction runs for every notification, so
                // it caches a reply target even when the target stays 1.
                int replyTarget = 1;
                if (service.hasReplyAction(sbn)) {
                    boolean isReplyApp = false;
                    for (int j = 0; j < REPLY_PACKAGES.length; j++) {
                        if (sbn.getPackageName().toLowerCase().equals(REPLY_PACKAGES[j])) {
                            isReplyApp = true;
                            break;
                        }
                    }
                    if (isReplyApp) {
                        replyTarget = 3;
                    }
                }
                // The loop does not break; a later match only writes the same value 2 again.
                // Because it runs after the reply check, SMS membership always wins.
                for (String replyApp : SMS_PACKAGES) {
                    if (sbn.getPackageName().toLowerCase().equals(replyApp)) {
                        replyTarget = 2;
                    }
                }
                data.target = replyTarget;
                // The icon is fetched before the emptiness check. Only a notification whose
                // trimmed title and text are both non-empty is broadcast, so text-only or
                // title-only notifications are skipped here.
                Bitmap appIcon = service.getAppIcon(data.packageName);
                if (!data.title.isEmpty() && !data.text.isEmpty()) {
                    service.sendNotificationBroadcast(data, appIcon);
                }
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039392032480513286L), StringDecoder.decode(1039391989530840326L), e);
        }
    }

    /**
     * Starts the package's launcher activity in a new task. If the package has no launch intent,
     * it instead sends an ACTION_VIEW intent whose URI is a fixed prefix followed by the package
     * name. The service argument is not read. Failures, such as no activity handling the view URI,
     * are only logged.
     */
    public static void launchApp(NLService service, Context context, String packageName) {
        Logger.i(StringDecoder.decode(1039381282177371398L), StringDecoder.decode(1039381239227698438L) + packageName);
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            } else {
                Logger.i(StringDecoder.decode(1039381127558548742L), StringDecoder.decode(1039381084608875782L));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(StringDecoder.decode(1039380826910838022L) + packageName));
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039380736716524806L), StringDecoder.decode(1039380693766851846L), e);
        }
    }

    /**
     * Despite the return name, this maps a destination to a phone number. It takes the trimmed
     * text before a fixed separator, looks for Phone rows whose DISPLAY_NAME equals that text, and
     * returns the first row's NUMBER. If no contact matches, the trimmed text is returned
     * unchanged. A null input makes split throw, which leaves contactName null and yields the
     * fixed fallback string.
     */
    public static String getContactName(NLService service, String phoneNumber) {
        Logger.i(StringDecoder.decode(1039380332989598982L), StringDecoder.decode(1039380290039926022L) + phoneNumber);
        String contactName = null;
        try {
            // Only the first piece of the split is kept. For example, a destination with two
            // entries separated by the fixed separator is looked up by the first entry alone.
            contactName = phoneNumber.split(StringDecoder.decode(1039380161190907142L))[0].trim();

            String selection = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " = ?";
            String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};

            // The selection is parameterised with "= ?", so the destination is passed as an
            // argument and never spliced into SQL. The projection asks only for NUMBER, which is
            // column 0 below.
            Cursor cursor = service.appContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, new String[]{contactName}, null);
            // When several contacts share the display name, moveToFirst picks whichever row the
            // provider returns first. The cursor is closed on both the match and no-match paths.
            if (cursor != null && cursor.moveToFirst()) {
                contactName = cursor.getString(0);
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039380028046920966L), StringDecoder.decode(1039379985097248006L), e);
        }
        // After the lookup, one fixed substring is replaced with another across the whole result,
        // whether it came from the contact or from the original input.
        if (contactName != null) {
            contactName = contactName.replace(StringDecoder.decode(1039379877723065606L), StringDecoder.decode(1039379869133131014L));
        } else {
            contactName = StringDecoder.decode(1039379864838163718L);
        }
        return contactName;
    }

    /**
     * Sends a single-part text through the default SmsManager with no sent or delivery
     * PendingIntents. The outcome is never reported back, and only exceptions thrown at submit
     * time reach the log.
     */
    public static void sendSms(NLService service, String phoneNumber, String message) {
        Logger.i(StringDecoder.decode(1039380607867505926L), StringDecoder.decode(1039380564917832966L) + phoneNumber + StringDecoder.decode(1039380504788290822L) + message);
        try {
            SmsManager.getDefault().sendTextMessage(phoneNumber, null, message, null, null);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039380453248683270L), StringDecoder.decode(1039380410299010310L), e);
        }
    }

    /**
     * Tries three reply sources, in the same order hasReplyAction scans them. The first source
     * that matches sends the message, removes the key from REPLY_ACTIONS and returns. When sbn is
     * null, meaning the notification is no longer active, the cached ReplyAction for key is used
     * instead. If nothing matches, nothing is sent.
     */
    public static void replyToNotification(NLService service, StatusBarNotification sbn, String key, String message) {
        Logger.i(StringDecoder.decode(1039378030887128326L), StringDecoder.decode(1039377987937455366L) + message);
        try {
            if (sbn != null) {
                ArrayList<Notification.Action> actions;

                // First source: a nested bundle in the notification extras that holds a list of
                // actions. The unchecked cast is guarded only against a ClassCastException at this
                // point; a wrong element type would surface later in the loop and be caught by the
                // outer catch.
                Bundle extras = sbn.getNotification().extras.getBundle(StringDecoder.decode(1039377927807913222L));
                if (extras != null && extras.containsKey(StringDecoder.decode(1039377807548828934L))) {
                    actions = null;
                    try {
                        actions = (ArrayList<Notification.Action>) extras.get(StringDecoder.decode(1039377773189090566L));
                    } catch (ClassCastException e) {
                        Logger.e(StringDecoder.decode(1039377738829352198L), StringDecoder.decode(1039377695879679238L), e);
                    }
                    if (actions != null) {
                        for (Notification.Action action : actions) {
                            if (action == null)
                                continue;

                            // The first non-null action that has any remote inputs is used. Every
                            // one of its inputs receives the same message under its own result
                            // key.
                            if (action.getRemoteInputs() != null && action.getRemoteInputs().length > 0) {
                                RemoteInput[] remoteInputs = action.getRemoteInputs();
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                for (RemoteInput remoteInput : remoteInputs) {
                                    bundle.putCharSequence(remoteInput.getResultKey(), message);
                                }
                                // addResultsToIntent stores the bundle in the intent's clip data,
                                // where RemoteInput.getResultsFromIntent on the receiving side
                                // looks for it. The PendingIntent is then sent with this intent as
                                // fill-in.
                                RemoteInput.addResultsToIntent(action.getRemoteInputs(), intent, bundle);
                                action.actionIntent.send(service.appContext, 0, intent);
                                REPLY_ACTIONS.remove(sbn.getKey());
                                return;
                            }
                        }
                    }
                }
                // Second source: a nested bundle that holds a single RemoteInput and a
                // PendingIntent. Here the results intent is assembled by hand: the bundle goes
                // under a fixed extra key of an inner intent, and that inner intent is wrapped as
                // ClipData under a fixed label.
                extras = sbn.getNotification().extras.getBundle(StringDecoder.decode(1039377597095431430L));
                if (extras != null && extras.containsKey(StringDecoder.decode(1039377498311183622L))) {
                    Bundle wearableBundle = extras.getBundle(StringDecoder.decode(1039377425296739590L));
                    if (wearableBundle != null && wearableBundle.containsKey(StringDecoder.decode(1039377352282295558L))) {
                        android.app.RemoteInput remoteInput = wearableBundle.getParcelable(StringDecoder.decode(1039377296447720710L));
                        if (remoteInput != null) {
                            PendingIntent pendingIntent = wearableBundle.getParcelable(StringDecoder.decode(1039377240613145862L));
                            if (pendingIntent != null) {
                                Intent intent = new Intent();
                                Intent newIntent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putCharSequence(remoteInput.getResultKey(), message);
                                newIntent.putExtra(StringDecoder.decode(1039377201958440198L), bundle);
                                intent.setClipData(ClipData.newIntent(StringDecoder.decode(1039377064519486726L), newIntent));
                                pendingIntent.send(service.appContext, 0, intent);
                                REPLY_ACTIONS.remove(sbn.getKey());
                                return;
                            }
                        }
                    }
                }
                // Third source: the notification's top-level actions. Only a remote input whose
                // lowercased result key contains a fixed substring qualifies; hasReplyAction
                // applies the same test. The results carry only the message under that one key.
                Notification.Action[] mActions = sbn.getNotification().actions;
                if (mActions != null) {
                    for (Notification.Action action : mActions) {
                        RemoteInput[] remoteInputs = action.getRemoteInputs();
                        if (remoteInputs != null && remoteInputs.length > 0) {
                            for (RemoteInput remoteInput : remoteInputs) {
                                if (remoteInput.getResultKey().toLowerCase().contains(StringDecoder.decode(1039376944260402438L))) {
                                    Intent i = new Intent();
                                    Bundle b = new Bundle();
                                    b.putCharSequence(remoteInput.getResultKey(), message);
                                    RemoteInput.addResultsToIntent(remoteInputs, i, b);
                                    action.actionIntent.send(service.appContext, 0, i);
                                    REPLY_ACTIONS.remove(sbn.getKey());
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // Cached path. It always uses the hand-built ClipData layout of the second source,
                // whichever source originally filled the cache. An unknown key does nothing.
                ReplyAction ra = REPLY_ACTIONS.get(key);
                if (ra != null) {
                    Intent intent = new Intent();
                    Intent newIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putCharSequence(ra.resultKey, message);
                    newIntent.putExtra(StringDecoder.decode(1039376918490598662L), bundle);
                    intent.setClipData(ClipData.newIntent(StringDecoder.decode(1039376781051645190L), newIntent));
                    ra.pendingIntent.send(service.appContext, 0, intent);
                    REPLY_ACTIONS.remove(key);
                }
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039376660792560902L), StringDecoder.decode(1039376617842887942L), e);
        }
    }

    /**
     * Returns true unless an active notification from one of four fixed packages matches a
     * call-like pattern, in which case it returns false. A match only sets the flag and moves on,
     * so the result is false as soon as any single match exists. If an exception is thrown, the
     * flag keeps the value it had reached at that point.
     */
    public static boolean checkSoundModeNotifications(NLService service) {
        boolean flag = true;
        try {
            // The audio mode is read fresh for each comparison below. The same notification can
            // therefore match under one mode and not under another.
            AudioManager audioManager = service.appContext.getSystemService(AudioManager.class);
            StatusBarNotification[] activeNotifications = service.getActiveNotifications();
            if (activeNotifications != null && activeNotifications.length > 0) {
                for (int i = activeNotifications.length - 1; i >= 0; i--) {
                    StatusBarNotification sbn = activeNotifications[i];
                    Logger.i(StringDecoder.decode(1039388944399027462L), StringDecoder.decode(1039388901449354502L) + i + StringDecoder.decode(1039388725355695366L) + sbn.getPackageName());

                    if (sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039388708175826182L))) {
                        // First package: one channel matches outright. For a second channel, the
                        // small-icon bytes decide the match.
                        if (sbn.getNotification().getChannelId().toLowerCase().equals(StringDecoder.decode(1039388613686545670L))) {
                            Logger.i(StringDecoder.decode(1039388437592886534L), StringDecoder.decode(1039388394643213574L));
                            flag = false;
                            continue;
                        }
                        if (sbn.getNotification().getChannelId().toLowerCase().equals(StringDecoder.decode(1039388201369685254L))) {
                            // A resource id of 0 skips the comparison. Otherwise the other app's
                            // raw icon resource is read, then compared byte for byte with two
                            // drawables bundled in this app. Only an exact byte match with either
                            // one counts.
                            int id = sbn.getNotification().getSmallIcon().getResId();
                            if (id != 0) {
                                // the icon bytes tell the call state apart
                                byte[] iconBytes = service.readAllBytes(service.appContext.getPackageManager().getResourcesForApplication(sbn.getPackageName()).openRawResource(id));
                                byte[] callIconBytes = service.readAllBytes(service.getResources().openRawResource(com.teltario.syncv2.R.drawable.line_call));
                                byte[] pickUpIconBytes = service.readAllBytes(service.getResources().openRawResource(com.teltario.syncv2.R.drawable.line_pick_up));
                                if (Arrays.equals(iconBytes, callIconBytes)) {
                                    Logger.i(StringDecoder.decode(1039387960851516678L), StringDecoder.decode(1039387917901843718L));
                                    flag = false;
                                    continue;
                                }
                                if (Arrays.equals(iconBytes, pickUpIconBytes)) {
                                    Logger.i(StringDecoder.decode(1039387724628315398L), StringDecoder.decode(1039387681678642438L));
                                    flag = false;
                                    continue;
                                }
                            }
                        }
                    } else if (sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039387488405114118L))) {
                        // Second package: the same or different channel ids are each paired with
                        // one audio mode: normal, in-communication or ringtone.
                        if (sbn.getNotification().getChannelId().toLowerCase().equals(StringDecoder.decode(1039387432570539270L)) && audioManager.getMode() == AudioManager.MODE_NORMAL) {
                            Logger.i(StringDecoder.decode(1039387333786291462L), StringDecoder.decode(1039387290836618502L));
                            flag = false;
                            continue;
                        }
                        if (sbn.getNotification().getChannelId().toLowerCase().equals(StringDecoder.decode(1039387080383220998L)) && audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                            Logger.i(StringDecoder.decode(1039386981598973190L), StringDecoder.decode(1039386938649300230L));
                            flag = false;
                            continue;
                        }
                        if (sbn.getNotification().getChannelId().toLowerCase().equals(StringDecoder.decode(1039386676656295174L)) && audioManager.getMode() == AudioManager.MODE_RINGTONE) {
                            Logger.i(StringDecoder.decode(1039386590756949254L), StringDecoder.decode(1039386547807276294L));
                            flag = false;
                            continue;
                        }
                    } else if (sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039386337353878790L))) {
                        // Third package: the channel must contain a fixed substring, and the
                        // action count must fit the mode. One action fits normal or
                        // in-communication, and two actions fit ringtone.
                        if (sbn.getNotification().getChannelId().toLowerCase().contains(StringDecoder.decode(1039386260044467462L))) {
                            Notification.Action[] mActions = sbn.getNotification().actions;
                            if (audioManager.getMode() == AudioManager.MODE_NORMAL && mActions != null && mActions.length == 1) {
                                Logger.i(StringDecoder.decode(1039386238569630982L), StringDecoder.decode(1039386195619958022L));
                                flag = false;
                                continue;
                            }
                            if (mActions != null && mActions.length == 1 && audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                                Logger.i(StringDecoder.decode(1039385980871593222L), StringDecoder.decode(1039385937921920262L));
                                flag = false;
                                continue;
                            }
                            if (audioManager.getMode() == AudioManager.MODE_RINGTONE && mActions != null && mActions.length == 2) {
                                Logger.i(StringDecoder.decode(1039385671633947910L), StringDecoder.decode(1039385628684274950L));
                                flag = false;
                                continue;
                            }
                        }
                    } else if (sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039385413935910150L))) {
                        // Fourth package: any active notification at all matches while the audio
                        // mode is normal.
                        if (audioManager.getMode() == AudioManager.MODE_NORMAL) {
                            Logger.i(StringDecoder.decode(1039385349511400710L), StringDecoder.decode(1039385306561727750L));
                            flag = false;
                            continue;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039385057453624582L), StringDecoder.decode(1039385014503951622L), e);
        }
        return flag;
    }

    /**
     * A BitmapDrawable returns its own bitmap object directly. Any other drawable is drawn into a
     * new ARGB_8888 bitmap. The size comes from its bounds when they are non-empty, otherwise from
     * its intrinsic size, and is clamped to at least 1; an intrinsic width of -1 therefore gives
     * width 1. Note that setBounds changes the passed drawable's bounds. A null drawable ends in
     * the catch and returns null.
     */
    public final Bitmap drawableToBitmap(Drawable d) {
        Logger.i(StringDecoder.decode(1039390988803460358L), StringDecoder.decode(1039390945853787398L));
        Bitmap bitmap = null;
        try {
            if (d instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
                return bitmapDrawable.getBitmap();
            }
            int w = d.getBounds().isEmpty() ? d.getIntrinsicWidth() : d.getBounds().width();
            int h = d.getBounds().isEmpty() ? d.getIntrinsicHeight() : d.getBounds().height();
            w = w <= 0 ? 1 : w;
            h = h <= 0 ? 1 : h;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039390872839343366L), StringDecoder.decode(1039390829889670406L), e);
        }
        return bitmap;
    }

    /**
     * Returns null when the package is unknown or conversion fails. sendNotificationBroadcast then
     * sends an image length of 0.
     */
    public final Bitmap getAppIcon(String packageName) {
        Logger.i(StringDecoder.decode(1039391431185091846L), StringDecoder.decode(1039391388235418886L) + packageName);
        Bitmap bitmap = null;
        try {
            bitmap = drawableToBitmap(getPackageManager().getApplicationIcon(packageName));
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039391199256857862L), StringDecoder.decode(1039391156307184902L), e);
        }
        return bitmap;
    }

    /**
     * Returns the label from PackageManager only when it is a String. A missing package throws
     * NameNotFoundException, and a non-String CharSequence label fails the cast; in both cases the
     * catch leaves the fixed default in ret.
     */
    public final String getAppLabel(String packageName) {
        CharSequence label = packageName;
        String ret = StringDecoder.decode(1039391830617050374L);
        Logger.i(StringDecoder.decode(1039391826322083078L), StringDecoder.decode(1039391783372410118L) + packageName);
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            if (ai != null) {
                label = pm.getApplicationLabel(ai);
            } else if (label != null) {
                label = packageName;
            } else {
                label = StringDecoder.decode(1039391620163652870L);
            }
            ret = (String) label;
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039391615868685574L), StringDecoder.decode(1039391572919012614L), e);
        }
        return ret;
    }

    /**
     * Copies identity, package, label, id, key, title and text into a new record. postTime is the
     * notification's post time as a decimal string, and timestamp is the current wall-clock time
     * in milliseconds. If a step throws, the fields after it keep their NotificationData defaults,
     * and the partly filled record is still returned.
     */
    public final NotificationData buildNotificationData(StatusBarNotification sbn) {
        NotificationData data = new NotificationData();
        Logger.i(StringDecoder.decode(1039389270816541958L), StringDecoder.decode(1039389227866868998L));
        try {
            Notification notification = sbn.getNotification();
            Bundle extras = notification.extras;
            Notification.Action[] actions = notification.actions;
            // The action titles are gathered into a local array that is not copied into the
            // record. Actions without an intent or a title leave a null slot.
            if (actions != null) {
                String[] actionStrings = new String[actions.length];
                for (int i = 0; i < actions.length; i++) {
                    if (actions[i].actionIntent != null && actions[i].title != null) {
                        actionStrings[i] = actions[i].title.toString();
                    }
                }
            }

            data.postTime = String.valueOf(sbn.getPostTime());
            data.deviceModel = deviceModel;
            data.deviceName = deviceName;
            data.packageName = sbn.getPackageName();
            data.appLabel = getAppLabel(data.packageName);
            data.notificationId = String.valueOf(sbn.getId());
            data.key = sbn.getKey();
            data.timestamp = System.currentTimeMillis();
            // Title and text are trimmed, so values made only of whitespace become empty. The
            // callers' isEmpty checks then suppress the broadcast.
            data.title = getTitle(extras).trim();
            if (data.title == null)
                data.title = data.appLabel;
            data.text = getTextContent(extras).trim();
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039389141967523078L), StringDecoder.decode(1039389099017850118L), e);
        }
        return data;
    }

    /**
     * Picks the text in this order: big text, then the text lines joined, then plain text, then
     * "". It never returns null. Every line, including null ones, is followed by a fixed
     * separator. For example, lines a, null and b give a, separator, separator, b, separator.
     */
    public final String getTextContent(Bundle extras) {
        Logger.i(StringDecoder.decode(1039390108335164678L), StringDecoder.decode(1039390065385491718L));
        String text = null;
        try {
            Object tmp = extras.get(Notification.EXTRA_BIG_TEXT);
            if (tmp != null)
                text = tmp.toString();

            if (text == null) {
                CharSequence[] tmpText = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
                if (tmpText != null) {
                    Logger.i(StringDecoder.decode(1039389846342159622L), StringDecoder.decode(1039389803392486662L) + tmpText.length);
                    text = "";
                    for (int i = 0; i < tmpText.length; i++) {
                        text += tmpText[i] != null ? tmpText[i].toString() : "";
                        text += StringDecoder.decode(1039389545694448902L);
                    }
                }
            }

            if (text == null) {
                CharSequence tmpText = extras.getCharSequence(Notification.EXTRA_TEXT, null);
                text = tmpText != null ? tmpText.toString() : "";
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039389446910201094L), StringDecoder.decode(1039389403960528134L), e);
        }
        if (text == null)
            text = "";
        return text;
    }

    /**
     * Uses the regular title first and the big-content title only when the regular one is absent.
     * It never returns null.
     */
    public final String getTitle(Bundle extras) {
        String title = "";
        try {
            CharSequence tmpTitle = extras.getCharSequence(Notification.EXTRA_TITLE, null);
            if (tmpTitle != null) {
                title = tmpTitle.toString();
            } else {
                tmpTitle = extras.getCharSequence(Notification.EXTRA_TITLE_BIG, null);
                title = tmpTitle != null ? tmpTitle.toString() : "";
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039390284428823814L), StringDecoder.decode(1039390241479150854L), e);
        }
        return title;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns the collected bytes. On a read
     * error it returns null. The stream is left open.
     */
    public final byte[] readAllBytes(InputStream inputStream) {
        byte[] data = null;
        try {
            int nRead;
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            while ((nRead = inputStream.read(b)) != -1) {
                buffer.write(b, 0, nRead);
            }
            data = buffer.toByteArray();
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039376523353607430L), StringDecoder.decode(1039376480403934470L), e);
        }
        return data;
    }

    /**
     * Scans the same three sources as replyToNotification, in the same order. At the first usable
     * reply input it caches that input's result key and PendingIntent in REPLY_ACTIONS under the
     * notification key, then returns true. It returns false when nothing qualifies or an exception
     * is thrown.
     */
    public final boolean hasReplyAction(StatusBarNotification sbn) {
        boolean ret = false;
        Logger.i(StringDecoder.decode(1039379293607513350L), StringDecoder.decode(1039379250657840390L));
        Logger.i(StringDecoder.decode(1039379173348429062L), StringDecoder.decode(1039379130398756102L) + sbn.getPackageName() + StringDecoder.decode(1039379104628952326L) + sbn.getKey());
        try {
            ArrayList<Notification.Action> actions;

            Bundle extras = sbn.getNotification().extras.getBundle(StringDecoder.decode(1039379070269213958L));
            if (extras != null && extras.containsKey(StringDecoder.decode(1039378950010129670L))) {
                actions = null;
                try {
                    actions = (ArrayList<Notification.Action>) extras.get(StringDecoder.decode(1039378915650391302L));
                } catch (ClassCastException e) {
                    Logger.e(StringDecoder.decode(1039378881290652934L), StringDecoder.decode(1039378838340979974L), e);
                }
                if (actions != null) {
                    for (Notification.Action action : actions) {
                        if (action == null)
                            continue;

                        // In the first source, only the first remote input of the first qualifying
                        // action is cached, even when that action has several inputs.
                        if (action.getRemoteInputs() != null && action.getRemoteInputs().length > 0) {
                            ReplyAction ra = new ReplyAction();
                            ra.resultKey = action.getRemoteInputs()[0].getResultKey();
                            ra.pendingIntent = action.actionIntent;
                            REPLY_ACTIONS.put(sbn.getKey(), ra);
                            return true;
                        }
                    }
                }
            }
            extras = sbn.getNotification().extras.getBundle(StringDecoder.decode(1039378615002680582L));
            if (extras != null && extras.containsKey(StringDecoder.decode(1039378516218432774L))) {
                Bundle wearableBundle = extras.getBundle(StringDecoder.decode(1039378443203988742L));
                if (wearableBundle != null && wearableBundle.containsKey(StringDecoder.decode(1039378370189544710L))) {
                    android.app.RemoteInput remoteInput = wearableBundle.getParcelable(StringDecoder.decode(1039378314354969862L));
                    if (remoteInput != null) {
                        PendingIntent pendingIntent = wearableBundle.getParcelable(StringDecoder.decode(1039378258520395014L));
                        if (pendingIntent != null) {
                            ReplyAction ra = new ReplyAction();
                            ra.resultKey = remoteInput.getResultKey();
                            ra.pendingIntent = pendingIntent;
                            REPLY_ACTIONS.put(sbn.getKey(), ra);
                            return true;
                        }
                    }
                }
            }
            Notification.Action[] mActions = sbn.getNotification().actions;
            if (mActions != null) {
                for (Notification.Action action : mActions) {
                    RemoteInput[] remoteInputs = action.getRemoteInputs();
                    if (remoteInputs != null && remoteInputs.length > 0) {
                        for (RemoteInput remoteInput : remoteInputs) {
                            // The match is tested on each input, but the cached result key is
                            // always that of the action's first input. For example, if the second
                            // input matches, the first input's key is stored. Only the cached path
                            // in replyToNotification reads that stored key.
                            if (remoteInput.getResultKey().toLowerCase().contains(StringDecoder.decode(1039378219865689350L))) {
                                ReplyAction ra = new ReplyAction();
                                ra.resultKey = remoteInputs[0].getResultKey();
                                ra.pendingIntent = action.actionIntent;
                                REPLY_ACTIONS.put(sbn.getKey(), ra);
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039378194095885574L), StringDecoder.decode(1039378151146212614L), e);
            return ret;
        }
        return ret;
    }

    /**
     * Serialises the record as JSON with twelve fields nested under one top-level key. It prefixes
     * that JSON with an 8-byte length header and appends the icon as PNG when one is present. The
     * result is broadcast to the coordinator with function type 5, subtype 1, and the
     * prefer-Bluetooth flag off.
     */
    public final void sendNotificationBroadcast(NotificationData data, Bitmap appIcon) {
        StringDecoder.decode(1039384847000227078L);
        StringDecoder.decode(1039384804050554118L);
        StringDecoder.decode(1039384666611600646L);
        Logger.trace();
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject notificationObj = new JSONObject();
            notificationObj.put(StringDecoder.decode(1039384615071993094L), data.postTime);
            notificationObj.put(StringDecoder.decode(1039384585007222022L), data.deviceModel);
            notificationObj.put(StringDecoder.decode(1039384537762581766L), data.deviceName);
            notificationObj.put(StringDecoder.decode(1039384499107876102L), data.type);
            notificationObj.put(StringDecoder.decode(1039384400323628294L), data.target);
            notificationObj.put(StringDecoder.decode(1039384327309184262L), data.appLabel);
            notificationObj.put(StringDecoder.decode(1039384292949445894L), data.packageName);
            notificationObj.put(StringDecoder.decode(1039384241409838342L), data.notificationId);
            notificationObj.put(StringDecoder.decode(1039384176985328902L), data.key);
            notificationObj.put(StringDecoder.decode(1039384108265852166L), data.timestamp);
            notificationObj.put(StringDecoder.decode(1039384013776571654L), data.title);
            notificationObj.put(StringDecoder.decode(1039383936467160326L), data.text);
            StringDecoder.decode(1039383863452716294L);
            StringDecoder.decode(1039383820503043334L);
            StringDecoder.decode(1039383704538926342L);
            StringDecoder.decode(1039383588574809350L);
            StringDecoder.decode(1039383498380496134L);
            StringDecoder.decode(1039383446840888582L);
            StringDecoder.decode(1039383378121411846L);
            StringDecoder.decode(1039383296517033222L);
            StringDecoder.decode(1039383210617687302L);
            StringDecoder.decode(1039383116128406790L);
            Logger.trace();

            jsonObject.put(StringDecoder.decode(1039383025934093574L), notificationObj);
            String jsonString = jsonObject.toString();
            StringDecoder.decode(1039383004459257094L);
            StringDecoder.decode(1039382961509584134L);
            Logger.trace();
            byte[] jsonBytes = jsonString.getBytes(StandardCharsets.UTF_8);
            // payload: json length (4 bytes), image length (4 bytes), json, image
            byte[] payloadBytes;
            // The PNG quality argument of 100 has no effect because PNG is lossless. A failed
            // compress leaves imageBytes null, and the length arithmetic below then throws into
            // the outer catch, so nothing is sent.
            if (appIcon != null) {
                Logger.i(StringDecoder.decode(1039390713925553414L), StringDecoder.decode(1039390670975880454L));
                byte[] imageBytes;
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    appIcon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    imageBytes = stream.toByteArray();
                } catch (Exception e) {
                    Logger.e(StringDecoder.decode(1039390593666469126L), StringDecoder.decode(1039390550716796166L), e);
                    imageBytes = null;
                }
                // Example: 120 JSON bytes and a 900-byte icon give a 1028-byte array. Bytes 0-3
                // hold 120, bytes 4-7 hold 900, the JSON fills 8-127, and the icon fills 128-1027.
                // Each arraycopy takes 4 bytes from ByteUtil.intToBytes.
                payloadBytes = new byte[8 + jsonBytes.length + imageBytes.length];
                System.arraycopy(ByteUtil.intToBytes(jsonBytes.length), 0, payloadBytes, 0, 4);
                System.arraycopy(ByteUtil.intToBytes(imageBytes.length), 0, payloadBytes, 4, 4);
                StringDecoder.decode(1039382888495140102L);
                StringDecoder.decode(1039382845545467142L);
                StringDecoder.decode(1039382712401480966L);
                StringDecoder.decode(1039382596437363974L);
                Logger.trace();
                System.arraycopy(jsonBytes, 0, payloadBytes, 8, jsonBytes.length);
                System.arraycopy(imageBytes, 0, payloadBytes, 8 + jsonBytes.length, imageBytes.length);
            } else {
                // Without an icon the image-length slot is written as 0 and nothing follows the
                // JSON. For example, 120 JSON bytes give a 128-byte array.
                payloadBytes = new byte[8 + jsonBytes.length];
                System.arraycopy(ByteUtil.intToBytes(jsonBytes.length), 0, payloadBytes, 0, 4);
                System.arraycopy(ByteUtil.intToBytes(0), 0, payloadBytes, 4, 4);
                StringDecoder.decode(1039382506243050758L);
                StringDecoder.decode(1039382463293377798L);
                StringDecoder.decode(1039382330149391622L);
                StringDecoder.decode(1039382214185274630L);
                Logger.trace();
                System.arraycopy(jsonBytes, 0, payloadBytes, 8, jsonBytes.length);
            }

            byte[] finalBytes;
            // finalBytes is an exact, same-length copy of the payload, so the bundle carries its
            // own array.
            finalBytes = new byte[payloadBytes.length];
            System.arraycopy(payloadBytes, 0, finalBytes, 0, payloadBytes.length);

            Intent txIntent = new Intent();
            txIntent.setAction(CoordinatorBackgroundService.ACTION_COORDINATOR);
            // The coordinator reads the extra stored under its own action name; 2 is used for
            // notification records, and the call-state paths use 4.
            txIntent.putExtra(CoordinatorBackgroundService.ACTION_COORDINATOR, 2);
            Bundle messageBundle = new Bundle();
            // Only an exact protocol version of 65536 gets action type 4, and 65537 or above gets
            // action type 5. Any lower value sends nothing, and the record is silently dropped.
            int protocolVersion = BtSyncService.protocolVersion;
            if (protocolVersion == 65536) {
                messageBundle.putInt(CommonBusEvent.KEY_ACT_TYPE, 4);
                messageBundle.putBoolean(BtSyncService.KEY_PREFER_BT, false);
                messageBundle.putByte(BtSyncService.KEY_PACKET_FUN_TYPE, (byte) 5);
                messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 1);
                messageBundle.putByteArray(BtSyncService.KEY_PACKET_DATA, finalBytes);
                txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                appContext.sendBroadcast(txIntent);
            } else if (protocolVersion >= 65537) {
                messageBundle.putInt(CommonBusEvent.KEY_ACT_TYPE, 5);
                messageBundle.putBoolean(BtSyncService.KEY_PREFER_BT, false);
                messageBundle.putByte(BtSyncService.KEY_PACKET_FUN_TYPE, (byte) 5);
                messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 1);
                messageBundle.putByteArray(BtSyncService.KEY_PACKET_DATA, finalBytes);
                txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                appContext.sendBroadcast(txIntent);
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039381419616324870L), StringDecoder.decode(1039381376666651910L), e);
        }
    }

    @Override
    public final void onCreate() {
        // Order matters: the thread is started before the handler takes its looper, and the
        // receiver is registered last. That way, any command delivered afterward finds handler
        // non-null.
        super.onCreate();
        Logger.i(StringDecoder.decode(1039406407736052998L), StringDecoder.decode(1039406364786380038L));
        try {
            appContext = getApplicationContext();
            handlerThread = new HandlerThread(StringDecoder.decode(1039406326131674374L));
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());

            IntentFilter intentFilter = new IntentFilter();
            // Two actions are accepted: COMMAND_ACTION, handled by the numbered switch in
            // CommandRunnable, and a second fixed action that drives the call-state check.
            intentFilter.addAction(COMMAND_ACTION);
            intentFilter.addAction(StringDecoder.decode(1039406278887034118L));
            // From Android 13, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app
            // itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(commandReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                // Before Android 13 a signature permission keeps other apps' broadcasts out.
                registerReceiver(commandReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }

            // The default SMS package is found only once, at creation. A later change of default
            // app is not seen until the service is recreated, and the set never shrinks.
            String smsPackageName = Telephony.Sms.getDefaultSmsPackage(appContext);
            Logger.i(StringDecoder.decode(1039393325265669382L), StringDecoder.decode(1039393282315996422L) + smsPackageName);
            SMS_PACKAGES.add(smsPackageName);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039406085613505798L), StringDecoder.decode(1039406042663832838L), e);
        }
    }

    @Override
    public final void onDestroy() {
        // The receiver is unregistered first so that no new runnables are queued.
        // HandlerThread.quit then discards any commands still pending. handler keeps pointing at
        // the dead looper.
        Logger.i(StringDecoder.decode(1039405961059454214L), StringDecoder.decode(1039405918109781254L));
        try {
            unregisterReceiver(commandReceiver);
            if (handlerThread != null) {
                handlerThread.quit();
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039405875160108294L), StringDecoder.decode(1039405832210435334L), e);
        }
        super.onDestroy();
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
        Logger.i(StringDecoder.decode(1039405746311089414L), StringDecoder.decode(1039405703361416454L));
    }

    @SuppressLint("ResourceType")
    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        StringDecoder.decode(1039405617462070534L);
        StringDecoder.decode(1039405574512397574L);
        sbn.getPackageName();
        StringDecoder.decode(1039405415598607622L);
        getTitle(sbn.getNotification().extras);
        Logger.trace();
        try {
            Notification notification = sbn.getNotification();
            boolean isOnGoing = (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0;
            if (isOnGoing && appContext != null) {
                AudioManager audioManager = appContext.getSystemService(AudioManager.class);
                Intent txIntent = new Intent();
                txIntent.setAction(CoordinatorBackgroundService.ACTION_COORDINATOR);
                txIntent.putExtra(CoordinatorBackgroundService.ACTION_COORDINATOR, 4);
                Bundle messageBundle = new Bundle();
                messageBundle.putInt(CommonBusEvent.KEY_ACT_TYPE, 4);
                messageBundle.putBoolean(BtSyncService.KEY_PREFER_BT, true);
                // Call-state packets use action type 4, function type 10 and prefer Bluetooth. The
                // subtype is set below per case: 1, 2 or 4 here, and 3 on removal.
                messageBundle.putByte(BtSyncService.KEY_PACKET_FUN_TYPE, (byte) 10);

                PackageManager pm = getApplicationContext().getPackageManager();
                // The label is fetched with GET_META_DATA and cast to String. A package whose
                // label is another CharSequence type throws, and the catch ends the callback
                // without sending.
                String appLabel = (String) pm.getApplicationLabel(pm.getApplicationInfo(sbn.getPackageName(), PackageManager.GET_META_DATA));
                String title = getTitle(sbn.getNotification().extras);
                // The payload is the same small JSON of app label and title for every subtype.
                // Only the subtype byte differs between the cases below.
                JSONObject voipConnectInfo = new JSONObject();
                voipConnectInfo.put(StringDecoder.decode(1039405166490504454L), appLabel);
                voipConnectInfo.put(StringDecoder.decode(1039405132130766086L), title);
                byte[] infoBytes = voipConnectInfo.toString().getBytes(StandardCharsets.UTF_8);
                messageBundle.putByteArray(BtSyncService.KEY_PACKET_DATA, infoBytes);

                // An ongoing notification with an empty title sends nothing for any package. That
                // includes the one package that onNotificationRemoved exempts from this check.
                if (title.isEmpty()) {
                    return;
                }
                // First package: one channel sends subtype 1 at once. A second channel is decided
                // by comparing the small-icon bytes with the two bundled drawables: the call icon
                // sends 4, the pick-up icon sends 2, and anything else sends nothing.
                if (sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039405037641485574L))) {
                    if (sbn.getNotification().getChannelId().toLowerCase().equals(StringDecoder.decode(1039404943152205062L))) {
                        Logger.i(StringDecoder.decode(1039404767058545926L), StringDecoder.decode(1039404724108872966L));
                        messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 1);
                        txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                        appContext.sendBroadcast(txIntent);
                    } else if (sbn.getNotification().getChannelId().toLowerCase().equals(StringDecoder.decode(1039404410576260358L))) {
                        int id = sbn.getNotification().getSmallIcon().getResId();
                        if (id == 0) {
                            return;
                        }
                        byte[] iconBytes = readAllBytes(appContext.getPackageManager().getResourcesForApplication(sbn.getPackageName()).openRawResource(id));
                        byte[] callIconBytes = readAllBytes(getResources().openRawResource(com.teltario.syncv2.R.drawable.line_call));
                        byte[] pickUpIconBytes = readAllBytes(getResources().openRawResource(com.teltario.syncv2.R.drawable.line_pick_up));
                        if (Arrays.equals(iconBytes, callIconBytes)) {
                            Logger.i(StringDecoder.decode(1039404170058091782L), StringDecoder.decode(1039404127108418822L) + appLabel + StringDecoder.decode(1039404028324171014L));
                            messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 4);
                            txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                            appContext.sendBroadcast(txIntent);
                        } else if (Arrays.equals(iconBytes, pickUpIconBytes)) {
                            Logger.i(StringDecoder.decode(1039403826460708102L), StringDecoder.decode(1039403783511035142L) + appLabel + StringDecoder.decode(1039403684726787334L));
                            messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 2);
                            txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                            appContext.sendBroadcast(txIntent);
                        }
                    }
                } else if (sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039403482863324422L))) {
                    // Second package: channel and audio mode together choose the subtype. The
                    // first two combinations send 4, and the ringtone combination sends 1.
                    if (sbn.getNotification().getChannelId().toLowerCase().equals(StringDecoder.decode(1039403427028749574L)) && audioManager.getMode() == AudioManager.MODE_NORMAL) {
                        Logger.i(StringDecoder.decode(1039403328244501766L), StringDecoder.decode(1039403285294828806L) + appLabel + StringDecoder.decode(1039403186510580998L));
                        messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 4);
                        txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                        appContext.sendBroadcast(txIntent);
                    } else if (sbn.getNotification().getChannelId().toLowerCase().equals(StringDecoder.decode(1039402984647118086L)) && audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                        Logger.i(StringDecoder.decode(1039402885862870278L), StringDecoder.decode(1039402842913197318L) + appLabel + StringDecoder.decode(1039402744128949510L));
                        messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 4);
                        txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                        appContext.sendBroadcast(txIntent);
                    } else if (sbn.getNotification().getChannelId().toLowerCase().equals(StringDecoder.decode(1039402486430911750L)) && audioManager.getMode() == AudioManager.MODE_RINGTONE) {
                        Logger.i(StringDecoder.decode(1039402400531565830L), StringDecoder.decode(1039402357581892870L) + appLabel + StringDecoder.decode(1039402258797645062L));
                        messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 1);
                        txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                        appContext.sendBroadcast(txIntent);
                    }
                } else if (sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039402056934182150L))) {
                    // Third package: the channel id must contain a fixed substring. One action in
                    // normal or in-communication mode sends 4, and two actions in ringtone mode
                    // send 1. A notification with no actions sends nothing.
                    if (sbn.getNotification().getChannelId().toLowerCase().contains(StringDecoder.decode(1039401979624770822L))) {
                        Notification.Action[] mActions = sbn.getNotification().actions;
                        if (mActions != null && mActions.length == 1 && audioManager.getMode() == AudioManager.MODE_NORMAL) {
                            Logger.i(StringDecoder.decode(1039401958149934342L), StringDecoder.decode(1039401915200261382L) + appLabel + StringDecoder.decode(1039401816416013574L) + title);
                            messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 4);
                            txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                            appContext.sendBroadcast(txIntent);
                        } else if (mActions != null && mActions.length == 1 && audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                            Logger.i(StringDecoder.decode(1039401550128041222L), StringDecoder.decode(1039401507178368262L) + appLabel + StringDecoder.decode(1039401408394120454L) + title);
                            messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 4);
                            txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                            appContext.sendBroadcast(txIntent);
                        } else if (mActions != null && mActions.length == 2 && audioManager.getMode() == AudioManager.MODE_RINGTONE) {
                            Logger.i(StringDecoder.decode(1039401086271573254L), StringDecoder.decode(1039401043321900294L) + appLabel + StringDecoder.decode(1039400944537652486L) + title);
                            messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 1);
                            txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                            appContext.sendBroadcast(txIntent);
                        }
                    }
                } else if (sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039400678249680134L)) && audioManager.getMode() == AudioManager.MODE_NORMAL) {
                    Logger.i(StringDecoder.decode(1039400613825170694L), StringDecoder.decode(1039400570875497734L) + appLabel + StringDecoder.decode(1039400472091249926L));
                    messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 1);
                    txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                    appContext.sendBroadcast(txIntent);
                }
                // Every ongoing notification stops here, whether or not a packet was sent, so
                // ongoing notifications never reach the ordinary sync below.
                return;
            } else if (sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039400222983146758L)) && notification.getChannelId().toUpperCase().equals(StringDecoder.decode(1039400188623408390L))) {
                return;
            }

            boolean ignored = false;
            for (int j = 0; j < IGNORED_PACKAGES.length; j++) {
                if (sbn.getPackageName().toLowerCase().equals(IGNORED_PACKAGES[j])) {
                    ignored = true;
                    break;
                }
            }
            if (ignored) return;
            boolean excluded = false;
            for (int a = 0; a < UNTAGGED_IGNORED_PACKAGES.length; a++) {
                if (sbn.getPackageName().toLowerCase().equals(UNTAGGED_IGNORED_PACKAGES[a]) && sbn.getTag() == null) {
                    excluded = true;
                    break;
                }
            }
            if (excluded) return;

            // This app's own notifications pass only from one fixed channel id, compared
            // case-sensitively. All its other channels are dropped.
            if (sbn.getPackageName().equals(getApplicationContext().getPackageName()) && !sbn.getNotification().getChannelId().equals(StringDecoder.decode(1039400107019029766L))) {
                return;
            }
            NotificationData data = buildNotificationData(sbn);
            // Type 1 marks a newly posted notification. The target is derived exactly as in
            // syncActiveNotifications, and hasReplyAction refreshes the reply cache as a side
            // effect.
            data.type = 1;
            int replyTarget = 1;
            if (hasReplyAction(sbn)) {
                boolean isReplyApp = false;
                for (int j = 0; j < REPLY_PACKAGES.length; j++) {
                    if (sbn.getPackageName().toLowerCase().equals(REPLY_PACKAGES[j])) {
                        isReplyApp = true;
                        break;
                    }
                }
                if (isReplyApp) {
                    replyTarget = 3;
                }
            }

            for (String replyApp : SMS_PACKAGES) {
                if (sbn.getPackageName().toLowerCase().equals(replyApp)) {
                    replyTarget = 2;
                }
            }
            data.target = replyTarget;
            Bitmap appIcon = getAppIcon(data.packageName);
            if (!data.title.isEmpty() && !data.text.isEmpty()) {
                sendNotificationBroadcast(data, appIcon);
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039399883680730374L), StringDecoder.decode(1039399840731057414L), e);
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public final void onNotificationRemoved(StatusBarNotification sbn) {
        try {
            Logger.i(StringDecoder.decode(1039399707587071238L), StringDecoder.decode(1039399664637398278L) + (sbn != null ? sbn.getPackageName() : StringDecoder.decode(1039399501428641030L)));

            Notification notification = sbn.getNotification();
            boolean isOnGoing = (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0;
            if (isOnGoing) {
                if (appContext != null) {
                    AudioManager audioManager = appContext.getSystemService(AudioManager.class);
                    Intent txIntent = new Intent();
                    txIntent.setAction(CoordinatorBackgroundService.ACTION_COORDINATOR);
                    txIntent.putExtra(CoordinatorBackgroundService.ACTION_COORDINATOR, 4);
                    Bundle messageBundle = new Bundle();
                    messageBundle.putInt(CommonBusEvent.KEY_ACT_TYPE, 4);
                    messageBundle.putBoolean(BtSyncService.KEY_PREFER_BT, true);
                    messageBundle.putByte(BtSyncService.KEY_PACKET_FUN_TYPE, (byte) 10);

                    PackageManager pm = getApplicationContext().getPackageManager();
                    String appLabel = (String) pm.getApplicationLabel(pm.getApplicationInfo(sbn.getPackageName(), PackageManager.GET_META_DATA));
                    String title = getTitle(sbn.getNotification().extras);
                    JSONObject voipConnectInfo = new JSONObject();
                    voipConnectInfo.put(StringDecoder.decode(1039399243730603270L), appLabel);
                    voipConnectInfo.put(StringDecoder.decode(1039399209370864902L), title);
                    byte[] infoBytes = voipConnectInfo.toString().getBytes(StandardCharsets.UTF_8);
                    messageBundle.putByteArray(BtSyncService.KEY_PACKET_DATA, infoBytes);
                    // An empty title ends handling for every package except one fixed package,
                    // whose end-of-call packet goes out even without a title.
                    if (title.isEmpty() && !sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039399114881584390L))) {
                        return;
                    }
                    if (sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039399037572173062L))) {
                        if (sbn.getNotification().getChannelId().toLowerCase().equals(StringDecoder.decode(1039398943082892550L))) {
                            Logger.i(StringDecoder.decode(1039398766989233414L), StringDecoder.decode(1039398724039560454L));
                            messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 3);
                            txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                            appContext.sendBroadcast(txIntent);
                        } else if (sbn.getNotification().getChannelId().toLowerCase().equals(StringDecoder.decode(1039398358967340294L))) {
                            // The icon test is the same as on posting, but a match with either
                            // bundled icon sends subtype 3.
                            int id = sbn.getNotification().getSmallIcon().getResId();
                            if (id == 0) {
                                return;
                            }
                            byte[] iconBytes = readAllBytes(appContext.getPackageManager().getResourcesForApplication(sbn.getPackageName()).openRawResource(id));
                            byte[] callIconBytes = readAllBytes(getResources().openRawResource(com.teltario.syncv2.R.drawable.line_call));
                            byte[] pickUpIconBytes = readAllBytes(getResources().openRawResource(com.teltario.syncv2.R.drawable.line_pick_up));
                            if (Arrays.equals(iconBytes, callIconBytes)) {
                                Logger.i(StringDecoder.decode(1039398054024662278L), StringDecoder.decode(1039398011074989318L) + appLabel + StringDecoder.decode(1039397907995774214L));
                                messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 3);
                                txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                                appContext.sendBroadcast(txIntent);
                            } else if (Arrays.equals(iconBytes, pickUpIconBytes)) {
                                Logger.i(StringDecoder.decode(1039397658887671046L), StringDecoder.decode(1039397615937998086L) + appLabel + StringDecoder.decode(1039397512858782982L));
                                messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 3);
                                txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                                appContext.sendBroadcast(txIntent);
                            }
                        }
                    } else if (sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039397263750679814L))) {
                        // Only the in-communication and normal combinations are checked here. A
                        // ringtone-mode channel match sends nothing on removal.
                        if (sbn.getNotification().getChannelId().toLowerCase().equals(StringDecoder.decode(1039397207916104966L)) && audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                            Logger.i(StringDecoder.decode(1039397109131857158L), StringDecoder.decode(1039397066182184198L) + appLabel + StringDecoder.decode(1039396963102969094L));
                            messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 3);
                            txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                            appContext.sendBroadcast(txIntent);
                        } else if (sbn.getNotification().getChannelId().toLowerCase().equals(StringDecoder.decode(1039396666750225670L)) && audioManager.getMode() == AudioManager.MODE_NORMAL) {
                            Logger.i(StringDecoder.decode(1039396580850879750L), StringDecoder.decode(1039396537901206790L) + appLabel + StringDecoder.decode(1039396434821991686L));
                            messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 3);
                            txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                            appContext.sendBroadcast(txIntent);
                        }
                    } else if (sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039396185713888518L))) {
                        if (sbn.getNotification().getChannelId().toLowerCase().contains(StringDecoder.decode(1039396108404477190L))) {
                            Notification.Action[] mActions = sbn.getNotification().actions;
                            // Unlike posting, a null action array is also accepted here. In
                            // in-communication mode any action count qualifies.
                            if (audioManager.getMode() == AudioManager.MODE_NORMAL && (mActions == null || mActions.length == 1)) {
                                Logger.i(StringDecoder.decode(1039396086929640710L), StringDecoder.decode(1039396043979967750L) + appLabel + StringDecoder.decode(1039395940900752646L));
                                messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 3);
                                txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                                appContext.sendBroadcast(txIntent);
                            } else if (audioManager.getMode() == AudioManager.MODE_RINGTONE && (mActions == null || mActions.length == 2)) {
                                Logger.i(StringDecoder.decode(1039395691792649478L), StringDecoder.decode(1039395648842976518L) + appLabel + StringDecoder.decode(1039395545763761414L));
                                messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 3);
                                txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                                appContext.sendBroadcast(txIntent);
                            } else if (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                                Logger.i(StringDecoder.decode(1039395296655658246L), StringDecoder.decode(1039395253705985286L) + appLabel + StringDecoder.decode(1039395150626770182L));
                                messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 3);
                                txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                                appContext.sendBroadcast(txIntent);
                            }
                        }
                    } else if (sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039394901518667014L))) {
                        // Removal in either normal or in-communication mode sends subtype 3.
                        // Ringtone mode sends nothing.
                        if (audioManager.getMode() == AudioManager.MODE_NORMAL || audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION) {
                            Logger.i(StringDecoder.decode(1039394837094157574L), StringDecoder.decode(1039394794144484614L) + appLabel + StringDecoder.decode(1039394691065269510L));
                            messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 3);
                            txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                            appContext.sendBroadcast(txIntent);
                        }
                    } else if (sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039394394712526086L))) {
                        // For this package, every ongoing removal sends subtype 3 whatever the
                        // channel or audio mode; the mode and channel are only logged.
                        Logger.i(StringDecoder.decode(1039394321698082054L), StringDecoder.decode(1039394278748409094L) + audioManager.getMode() + StringDecoder.decode(1039394128424553734L) + sbn.getNotification().getChannelId().toLowerCase());
                        Logger.i(StringDecoder.decode(1039394064000044294L), StringDecoder.decode(1039394021050371334L) + appLabel + StringDecoder.decode(1039393917971156230L));
                        messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 3);
                        txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                        appContext.sendBroadcast(txIntent);
                    }
                }
                // As on posting, ongoing removals never produce a type 2 record, even when no
                // branch above matched.
                return;
            } else {
                if (sbn.getPackageName().toLowerCase().equals(StringDecoder.decode(1039393621618412806L)) && notification.getChannelId().toUpperCase().equals(StringDecoder.decode(1039393587258674438L))) {
                    return;
                }

                NotificationData data = buildNotificationData(sbn);
                data.type = 2;
                // Removal records carry target 0 and no icon, so the header's image length is 0.
                data.target = 0;
                sendNotificationBroadcast(data, null);
                // The cache entry is removed after the broadcast. A later reply command for this
                // key then finds neither the notification nor a cached ReplyAction, and does
                // nothing.
                REPLY_ACTIONS.remove(sbn.getKey());
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(1039393505654295814L), StringDecoder.decode(1039393462704622854L), e);
        }
    }

    /**
     * Runs one received intent on the handler thread. Because commands are handled in arrival
     * order on that one thread, a long command, such as an SMS lookup, delays every later command.
     */
    public final class CommandRunnable implements Runnable {
        public Intent intent;

        public CommandRunnable(Intent intent) {
            this.intent = intent;
        }

        @Override
        public final void run() {
            try {
                String action = intent.getAction();
                Logger.i(StringDecoder.decode(1039410668343610630L), StringDecoder.decode(1039410625393937670L) + action);

                if (COMMAND_ACTION.equalsIgnoreCase(action)) {
                    // A missing extra yields -1, which matches no case, so the intent is ignored.
                    int cmd = intent.getIntExtra(COMMAND_ACTION, -1);
                    Logger.i(StringDecoder.decode(1039410509429820678L), StringDecoder.decode(1039410466480147718L) + cmd);

                    switch (cmd) {
                        case 1: {
                            // Both fields are overwritten even when an extra is missing, in which
                            // case they become null. Later records then carry null identity
                            // fields.
                            deviceModel = intent.getStringExtra(StringDecoder.decode(1039410243141848326L));
                            deviceName = intent.getStringExtra(StringDecoder.decode(1039410195897208070L));
                            Logger.i(StringDecoder.decode(1039410157242502406L), StringDecoder.decode(1039410114292829446L) + deviceName);
                            break;
                        }
                        case 2: {
                            String key = intent.getStringExtra(StringDecoder.decode(1039567310095863046L));
                            // Cancels by key. An unknown or null key leaves all notifications
                            // untouched.
                            NLService.this.cancelNotification(key);
                            break;
                        }
                        case 3: {
                            syncActiveNotifications(NLService.this);
                            break;
                        }
                        case 4: {
                            // Opens the first active notification from the package, matched
                            // case-insensitively, by sending its content intent, then cancels it.
                            // A CanceledException moves on to the next notification from the same
                            // package. If none was sent, launchApp starts the app or falls back to
                            // its view URI.
                            boolean found = false;
                            String packageName = intent.getStringExtra(StringDecoder.decode(1039566923548806406L));
                            StatusBarNotification[] activeNotifications = getActiveNotifications();
                            if (activeNotifications != null) {
                                for (int i = 0; i < activeNotifications.length; i++) {
                                    if (packageName.toLowerCase().equals(activeNotifications[i].getPackageName().toLowerCase())) {
                                        PendingIntent contentIntent = activeNotifications[i].getNotification().contentIntent;
                                        try {
                                            contentIntent.send();
                                            NLService.this.cancelNotification(activeNotifications[i].getKey());
                                            found = true;
                                            break;
                                        } catch (PendingIntent.CanceledException e) {
                                            Logger.e(StringDecoder.decode(1039409830824987910L), StringDecoder.decode(1039409787875314950L), e);
                                        }
                                    }
                                }
                            }
                            if (!found) {
                                NLService.launchApp(NLService.this, NLService.this.appContext, packageName);
                            }
                            break;
                        }
                        case 5: {
                            // Nothing is sent unless PermissionUtils.checkPermission passes. The
                            // destination is passed through getContactName, so a contact's display
                            // name becomes that contact's number, and the notification whose key
                            // is given is then cancelled.
                            if (PermissionUtils.checkPermission(appContext)) {
                                String message = intent.getStringExtra(StringDecoder.decode(1039566446807436550L));
                                String destination = intent.getStringExtra(StringDecoder.decode(1039566378087959814L));
                                destination = NLService.getContactName(NLService.this, destination);
                                NLService.sendSms(NLService.this, destination, message);
                                String messageKey = intent.getStringExtra(StringDecoder.decode(1039566322253384966L));
                                NLService.this.cancelNotification(messageKey);
                            }
                            break;
                        }
                        case 6: {
                            String message = intent.getStringExtra(StringDecoder.decode(1039565781087505670L));
                            // A null message ends the command at once, before any notification is
                            // looked up.
                            if (message == null) {
                                return;
                            }
                            String packageName = intent.getStringExtra(StringDecoder.decode(1039565729547898118L));
                            String key = intent.getStringExtra(StringDecoder.decode(1039565665123388678L));
                            boolean found = false;
                            StatusBarNotification[] activeNotifications = getActiveNotifications();
                            for (StatusBarNotification sbn : activeNotifications) {
                                // Both the package and the key must match exactly. Only then is
                                // the live notification's reply input used; otherwise the cached
                                // ReplyAction for the key is the fallback.
                                if (sbn.getPackageName().equals(packageName) && sbn.getKey().equals(key)) {
                                    Logger.i(StringDecoder.decode(1039409315428912390L), StringDecoder.decode(1039409272479239430L) + packageName);
                                    found = true;
                                    NLService.replyToNotification(NLService.this, sbn, key, message);
                                    break;
                                }
                            }

                            if (!found) {
                                NLService.replyToNotification(NLService.this, null, key, message);
                            }
                            break;
                        }
                    }
                } else if (StringDecoder.decode(1039409096385580294L).equalsIgnoreCase(action)) {
                    // Handles the second registered action. The int extra must equal 1, and
                    // checkSoundModeNotifications must report that no known call notification is
                    // active. A packet with a fixed app name and content is then sent: subtype 4
                    // in normal or in-communication mode, or subtype 1 in ringtone mode. No other
                    // audio mode sends anything.
                    AudioManager audioManager = appContext.getSystemService(AudioManager.class);
                    Intent txIntent = new Intent();
                    txIntent.setAction(CoordinatorBackgroundService.ACTION_COORDINATOR);
                    txIntent.putExtra(CoordinatorBackgroundService.ACTION_COORDINATOR, 4);
                    Bundle messageBundle = new Bundle();
                    messageBundle.putInt(CommonBusEvent.KEY_ACT_TYPE, 4);
                    messageBundle.putBoolean(BtSyncService.KEY_PREFER_BT, true);
                    messageBundle.putByte(BtSyncService.KEY_PACKET_FUN_TYPE, (byte) 10);

                    getApplicationContext().getPackageManager();
                    StringDecoder.decode(1039408696953621766L);
                    StringDecoder.decode(1039408692658654470L);
                    JSONObject voipConnectInfo = new JSONObject();

                    Logger.i(StringDecoder.decode(1039408688363687174L), StringDecoder.decode(1039408645414014214L) + audioManager.getMode() + StringDecoder.decode(1039408340471336198L) + intent.getIntExtra(StringDecoder.decode(1039408228802186502L), -1));
                    if (intent.getIntExtra(StringDecoder.decode(1039408074183363846L), -1) == 1) {
                        Logger.i(StringDecoder.decode(1039407919564541190L), StringDecoder.decode(1039407876614868230L) + audioManager.getMode());
                        // Any mode other than normal or in-communication lands here, but only
                        // ringtone goes on to send. For example, a mode such as call sends
                        // nothing.
                        if (audioManager.getMode() != AudioManager.MODE_NORMAL && audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                            if (audioManager.getMode() == AudioManager.MODE_RINGTONE && checkSoundModeNotifications(NLService.this)) {
                                Logger.i(StringDecoder.decode(1039407082045918470L), StringDecoder.decode(1039407039096245510L));
                                String appName = StringDecoder.decode(1039406824347880710L);
                                String content = StringDecoder.decode(1039406820052913414L);
                                voipConnectInfo.put(StringDecoder.decode(1039406815757946118L), appName);
                                voipConnectInfo.put(StringDecoder.decode(1039406781398207750L), content);
                                byte[] infoBytes = voipConnectInfo.toString().getBytes(StandardCharsets.UTF_8);
                                messageBundle.putByteArray(BtSyncService.KEY_PACKET_DATA, infoBytes);
                                messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 1);
                                txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                                appContext.sendBroadcast(txIntent);
                            }
                        } else if (checkSoundModeNotifications(NLService.this)) {
                            Logger.i(StringDecoder.decode(1039407593147026694L), StringDecoder.decode(1039407550197353734L));
                            String appName = StringDecoder.decode(1039407335448988934L);
                            String content = StringDecoder.decode(1039407331154021638L);
                            voipConnectInfo.put(StringDecoder.decode(1039407326859054342L), appName);
                            voipConnectInfo.put(StringDecoder.decode(1039407292499315974L), content);
                            byte[] infoBytes = voipConnectInfo.toString().getBytes(StandardCharsets.UTF_8);
                            messageBundle.putByteArray(BtSyncService.KEY_PACKET_DATA, infoBytes);
                            messageBundle.putByte(BtSyncService.KEY_PACKET_SUB_TYPE, (byte) 4);
                            txIntent.putExtra(CoordinatorBackgroundService.EXTRA_BUNDLE, messageBundle);
                            appContext.sendBroadcast(txIntent);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(StringDecoder.decode(1039406570944810246L), StringDecoder.decode(1039406527995137286L), e);
            }
        }
    }
}
