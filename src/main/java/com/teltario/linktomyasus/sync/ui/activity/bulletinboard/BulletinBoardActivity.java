/*
 * Shows the bulletins fetched through SyncManager as expandable rows, keeps only those allowed for
 * the current account and region, and stores each bulletin's read state in shared preferences.
 * Broadcasts reach updateReceiver, which posts a BulletinUpdateTask to the background handler
 * thread; the task dispatches on the intent action, parses fetch results in loadBulletins,
 * triggers a fetch after a mode result, or marks everything read. Work on the handler thread hands
 * view changes to the UI thread through runOnUiThread. onCreate must start the handler thread
 * before registering the receiver, and onDestroy unregisters the receiver before quitting that
 * thread. The screen is in one of three panels (list, no information, no internet), switched by
 * showList, showNoInformation and showNoInternet, plus an error state posted through
 * ShowErrorRunnable.
 */
package com.teltario.linktomyasus.sync.ui.activity.bulletinboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.utils.Constants;
import com.teltario.linktomyasus.zenanywhere.ui.ButtonClickListener;
import com.teltario.linktomyasus.zenanywhere.ui.CommonDialog;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;
import com.teltario.syncv2.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BackClickListener;
import unnamed.LocalBroadcastHelper;
import unnamed.EventLogger;
import unnamed.ExpandClickListener;
import unnamed.MoreClickListener;
import unnamed.ReconnectClickListener;
import unnamed.RegionConfig;
import unnamed.ShowErrorRunnable;
import unnamed.ShowListRunnable;
import unnamed.ShowNoInformationRunnable;
import unnamed.SyncManager;
import unnamed.sp;

public class BulletinBoardActivity extends AppCompatActivity  {

    /**
     * Container for the bulletin rows; each child is inflated from layout_bulletin_board_list, and
     * the mark-all-read action walks these children to hide their unread markers.
     */
    public LinearLayout dynamicLayout;
    public LinearLayout noInformationLayout;
    public LinearLayout noInternetLayout;
    public ImageView moreImageView;
    /**
     * Obtained once in onCreate from the application context; both the initial load and every
     * pull-to-refresh go through it.
     */
    public SyncManager syncManager;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Null until onCreate starts it; BulletinUpdateTask runs on its looper, one intent at a time,
     * so tasks never overlap.
     */
    public HandlerThread handlerThread = null;
    /**
     * While this is null, updateReceiver drops incoming intents rather than queueing them.
     */
    public Handler handler = null;
    /**
     * Keys of the bulletin rows built by the last loadBulletins call, cleared at the start of each
     * load; the mark-all-read action stores each key as read.
     */
    public ArrayList readKeys = new ArrayList();
    /**
     * Starts true; loadBulletins only ever sets it false (one unread row is enough), and only the
     * mark-all-read action sets it back to true.
     */
    public boolean allRead = true;
    /** The mark-all-read dialog's type. */
    public static final String MARK_ALL_READ = sp.a(1039274225822551302L);
    /** The file that keeps which bulletins were read. */
    public static final String READ_PREFS = sp.a(1039265283700641030L);

    static {
        sp.a(1039262655180655878L);
        sp.a(1039262560691375366L);
        sp.a(1039262320173206790L);
    }

    /**
     * Pairs an inflated row with its bulletin's publish time in seconds, so rows can be sorted
     * before any is attached to the screen.
     */
    public static final class BulletinItem {

        /**
         * Seconds since the epoch, from the bulletin's date string: a parsed value of
         * 1700000000999 ms becomes 1700000000.
         */
        public Long timestamp;
        public View view;

        public BulletinItem(Long timestamp, View view) {
            this.timestamp = timestamp;
            this.view = view;
        }

    }

    /** Stops the pull-to-refresh spinner on the UI thread, as the handler thread may not touch it. */
    public final void stopRefreshing() {
        runOnUiThread(new Runnable() {
            @java.lang.Override
            public final void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Handles one broadcast intent on the handler thread; the action is matched case-insensitively
     * against the same three actions registered in onCreate, and any other action does nothing.
     */
    public final class BulletinUpdateTask implements Runnable {

        public Intent intent;

        public BulletinUpdateTask(Intent intent) {

            this.intent = intent;

        }

        @Override
        public final void run() {

            try {
                String action = intent.getAction();
                Bundle extras = intent.getExtras();

                // An intent without an action is logged and dropped before any view changes.
                if (action == null) {

                    Logger.warn(sp.a(1039273117720988934L), sp.a(1039273023231708422L));
                    return;

                }

                Logger.debug(sp.a(1039272847138049286L), sp.a(1039272752648768774L) + action);
                // Fetch-result action: extras carry a success flag, a raw-mode flag and the
                // response JSON string.
                if (sp.a(1039272636684651782L).equalsIgnoreCase(action)) {

                    // Missing extras count as no data: a running pull spinner is stopped,
                    // otherwise an event is logged, and the no-information panel is shown.
                    if (extras == null) {

                        Logger.warn(sp.a(1039272404756417798L), sp.a(1039272310267137286L));
                        // A spinning refreshLayout means the user pulled to refresh; otherwise
                        // this result belongs to the load started in onCreate, which is what the
                        // event log records.
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {

                            stopRefreshing();

                        } else {

                            EventLogger.logEvent(sp.a(1039272013914393862L), sp.a(1039271919425113350L));

                        }
                        runOnUiThread(new Runnable() {

                            @java.lang.Override
                            public final void run() {

                                showNoInformation(BulletinBoardActivity.this);

                            }

                        });
                        return;

                    }

                    // Each absent key falls back to its default, so an intent without the success
                    // flag is treated as a failed fetch.
                    boolean result = extras.getBoolean(sp.a(1039271739036486918L), false);
                    boolean shouldRaw = extras.getBoolean(sp.a(1039271661727075590L), false);
                    String rawData = extras.getString(sp.a(1039271562942827782L), sp.a(1039271507108252934L));

                    Logger.info(sp.a(1039271502813285638L), sp.a(1039271408324005126L) + result + sp.a(1039271227935378694L) + shouldRaw + sp.a(1039271107676294406L) + rawData);

                    // Only intents whose raw-mode flag is false are handled; with it set, this
                    // branch makes no view change.
                    if (!shouldRaw) {

                        if (result) {

                            // showList is posted before parsing starts, and because runOnUiThread
                            // from this thread queues in order, the list becomes visible before
                            // the rows posted by loadBulletins are added.
                            runOnUiThread(new Runnable() {

                                @java.lang.Override
                                public final void run() {

                                    showList(BulletinBoardActivity.this);

                                }

                            });
                            // Parsing runs right here on the handler thread; loadBulletins posts
                            // its own view updates and its own empty or error panel.
                            loadBulletins(BulletinBoardActivity.this, rawData);

                        } else {

                            runOnUiThread(new Runnable() {

                                @java.lang.Override
                                public final void run() {

                                    showNoInformation(BulletinBoardActivity.this);

                                }

                            });

                        }

                        // The spinner is stopped whatever the result, after loadBulletins has
                        // returned and queued its rows.
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {

                            stopRefreshing();

                        } else {

                            EventLogger.logEvent(sp.a(1039271026071915782L), sp.a(1039270931582635270L));

                        }

                    }

                } else if (ButtonClickListener.ACTION_MARK_ALL_READ.equalsIgnoreCase(action)) {

                    // Mark-all-read action: hides the markers on the UI thread and, in parallel on
                    // this thread, persists the read flags.
                    try {

                        runOnUiThread(new Runnable() {

                            @java.lang.Override
                            public void run() {

                                for (int i = 0; i < dynamicLayout.getChildCount(); ++i) {

                                    View itemView = dynamicLayout.getChildAt(i);
                                    View isReadView = itemView.findViewById(R.id.isReadView);
                                    isReadView.setVisibility(View.GONE);

                                }
                                // Together with hiding moreImageView, records that no unread
                                // bulletin is left on screen.
                                allRead = true;
                                moreImageView.setVisibility(View.GONE);

                            }

                        });

                        // Writes true for every key collected by the last load; if no load has
                        // built rows yet, readKeys is empty and nothing is written.
                        for (int i = 0; i < readKeys.size(); ++i) {

                            String key = (String) readKeys.get(i);
                            Preference.setBulletinRead(getApplicationContext(), key, true);

                        }

                    } catch (Exception e) {

                        Logger.error(sp.a(1039270562215447814L), sp.a(1039270467726167302L), e);

                    }

                } else if (sp.a(1039270283042573574L).equalsIgnoreCase(action)) {

                    // Mode-result action: the same missing-extras handling as the fetch-result
                    // branch applies.
                    if (extras == null) {

                        Logger.warn(sp.a(1039270029639503110L), sp.a(1039269935150222598L));
                        if (refreshLayout != null && refreshLayout.isRefreshing()) {

                            stopRefreshing();

                        } else {

                            EventLogger.logEvent(sp.a(1039269621617609990L), sp.a(1039269527128329478L));

                        }
                        runOnUiThread(new Runnable() {

                            @java.lang.Override
                            public final void run() {

                                showNoInformation(BulletinBoardActivity.this);

                            }

                        });
                        return;

                    }

                    // Success flag; absent means false, which leads to the no-information branch
                    // below.
                    boolean result = extras.getBoolean(sp.a(1039269316674931974L), false);

                    Logger.info(sp.a(1039269239365520646L), sp.a(1039269144876240134L) + result + sp.a(1039268934422842630L) + UserInfo.accountId);

                    String mode = extras.getString(sp.a(1039268801278856454L), sp.a(1039268758329183494L));

                    // A fetch is started only when the flag is true, the account id differs from
                    // the given value and the reported mode is BULLETIN_BOARD; any other
                    // combination stops the spinner or logs an event and shows the no-information
                    // panel.
                    if (result && !UserInfo.accountId.equals(sp.a(1039268754034216198L)) && SyncManager.SyncMode.BULLETIN_BOARD.equals(mode)) {

                        runOnUiThread(new Runnable() {

                            @java.lang.Override
                            public final void run() {

                                showList(BulletinBoardActivity.this);

                            }

                        });
                        // Here the spinner keeps running; it is stopped when the fetch-result
                        // branch handles the reply.
                        syncManager.fetchBulletins(false);

                    } else {

                        if (refreshLayout != null && refreshLayout.isRefreshing()) {

                            stopRefreshing();

                        } else {

                            EventLogger.logEvent(sp.a(1039268749739248902L), sp.a(1039268655249968390L));

                        }
                        runOnUiThread(new Runnable() {

                            @java.lang.Override
                            public final void run() {

                                showNoInformation(BulletinBoardActivity.this);

                            }

                        });

                    }

                }

            } catch (Exception e) {

                // Any exception in the task is logged only, so the panels and spinner stay as they
                // were.
                Logger.error(sp.a(1039268268702911750L), sp.a(1039268174213631238L), e);

            }
        }

    }

    /**
     * Static and run on the handler thread with the activity passed in; it builds every row off
     * screen, sorts them, then posts their insertion to the UI thread. A bulletin yields rows only
     * if it passes the account rule, has the accepted category, the region condition and usable
     * elements; any exception on the way aborts the whole load and shows the error panel.
     */
    public static void loadBulletins(BulletinBoardActivity bulletinBoardActivity, String response) {

        // Throws before the try below, so a null activity escapes this method's own error handling
        // and reaches the caller's catch.
        Objects.requireNonNull(bulletinBoardActivity);
        Logger.info(sp.a(1039265567168482566L), sp.a(1039265472679202054L) + response);
        try {

            ArrayList bulletinItems = new ArrayList();
            JSONObject responseObject = new JSONObject(response);
            JSONArray bulletinArray = responseObject.getJSONArray(sp.a(1039265356715085062L));
            // Read state is looked up directly in this file to tell a bulletin never seen before
            // from one already recorded.
            SharedPreferences sharedPreferences = bulletinBoardActivity.getSharedPreferences(READ_PREFS, MODE_PRIVATE);
            // Cleared before parsing, so after a failure part-way through it holds only the keys
            // added before the failure.
            bulletinBoardActivity.readKeys.clear();
            boolean isFound = false;
            for (int i = 0; i < bulletinArray.length(); ++i) {

                JSONObject bulletinObject = (JSONObject) bulletinArray.getJSONObject(i);
                // optJSONObject yields null when the object is missing, and the getString call on
                // the next line then throws, aborting the whole load into the error panel.
                JSONObject displayWay = bulletinObject.optJSONObject(sp.a(1039265206391229702L));
                boolean shouldDisplay = false;
                String type = displayWay.getString(sp.a(1039265146261687558L));

                // Only three type values pass this test; inside it, one value selects an allow
                // list, another a deny list, and any other passing value shows the bulletin to
                // everyone. Any other type leaves shouldDisplay false and the bulletin is skipped.
                if (type.equals(sp.a(1039265073247243526L))
                        || type.equals(sp.a(1039265026002603270L))
                        || type.equals(sp.a(1039264991642864902L))) {

                    if (type.equals(sp.a(1039264957283126534L))) {

                        // Allow list: the bulletin is shown only if an entry equals the current
                        // account id; a missing list means nobody matches. With accountId "A", the
                        // list ["B","A"] shows it and ["B"] hides it.
                        JSONArray accountList = displayWay.optJSONArray(sp.a(1039264922923388166L));
                        boolean shouldDisplayAccount = false;
                        for (int accountIndex = 0; accountList != null && accountIndex < accountList.length(); accountIndex++) {

                            Object account = accountList.get(accountIndex);
                            // equals compares against the raw element, so only string entries can
                            // match the string account id.
                            if (UserInfo.accountId.equals(account)) {

                                shouldDisplayAccount = true;
                                break;

                            }

                        }
                        if (shouldDisplayAccount) {

                            shouldDisplay = true;

                        }

                    } else if (type.equals(sp.a(1039264888563649798L))) {

                        // Deny list: the bulletin is shown unless an entry equals the current
                        // account id; a missing list hides it from nobody.
                        JSONArray accountList = displayWay.optJSONArray(sp.a(1039264854203911430L));
                        boolean shouldDisplayAccount = true;
                        for (int accountIndex = 0; accountList != null && accountIndex < accountList.length(); accountIndex++) {

                            Object account = accountList.get(accountIndex);
                            if (UserInfo.accountId.equals(account)) {

                                shouldDisplayAccount = false;
                                break;

                            }

                        }
                        if (shouldDisplayAccount) {

                            shouldDisplay = true;

                        }

                    } else {

                        shouldDisplay = true;

                    }

                }

                if (!shouldDisplay) {

                    continue;

                }

                // All row building sits inside this test, so a bulletin with the excluded category
                // passes the account rule but produces no row.
                String category = bulletinObject.getString(sp.a(1039264819844173062L));
                if (!category.equals(sp.a(1039264781189467398L))) {

                    // A missing condition object makes getString throw, which sends the whole load
                    // to the error panel.
                    JSONObject conditionObject = bulletinObject.optJSONObject(sp.a(1039264759714630918L));
                    String key = conditionObject.getString(sp.a(1039264695290121478L));
                    // Only this condition key leads to a region lookup; bulletins with any other
                    // key produce no row.
                    if (key.equalsIgnoreCase(sp.a(1039264643750513926L))) {

                        JSONArray items = conditionObject.optJSONArray(sp.a(1039264613685742854L));
                        boolean foundRegion = false;
                        String region = sp.a(1039264527786396934L);
                        // The first item whose field matches either value supplies the region; the
                        // default region string is never used, because foundRegion stays false
                        // when nothing matches.
                        for (int itemsIndex = 0; items != null && itemsIndex < items.length(); ++itemsIndex) {

                            JSONObject itemObject = items.getJSONObject(itemsIndex);
                            if (itemObject.getString(sp.a(1039264506311560454L)).equalsIgnoreCase(sp.a(1039264467656854790L))
                                    || itemObject.getString(sp.a(1039264433297116422L)).equalsIgnoreCase(sp.a(1039264394642410758L))) {

                                foundRegion = true;
                                region = itemObject.getString(sp.a(1039264347397770502L));
                                break;

                            }

                        }
                        // The bulletin's region must match the current one according to
                        // GeneralUtility; otherwise it is skipped silently.
                        if (foundRegion && GeneralUtility.isRegionMatch(GeneralUtility.getCurrentRegion(), region)) {

                            // A second condition field with this value also requires
                            // RegionConfig.isSupportedRegion; without it the bulletin is skipped.
                            if (conditionObject.getString(sp.a(1039264270088359174L)).equalsIgnoreCase(sp.a(1039264235728620806L))
                                    && !RegionConfig.isSupportedRegion) {

                                continue;

                            }

                            // Every element with a text line becomes one list entry; the first unusable element ends the scan.
                            JSONArray elements = bulletinObject.optJSONArray(sp.a(1039264214253784326L));
                            for (int elementsIndex = 0; elementsIndex < elements.length(); ++elementsIndex) {

                                JSONObject elementObject = elements.getJSONObject(elementsIndex);
                                JSONArray lines = elementObject.optJSONArray(sp.a(1039264162714176774L));
                                // An element without lines stops the scan, so later elements of
                                // the same bulletin are dropped too.
                                if (lines == null || lines.length() == 0) {

                                    break;

                                }
                                boolean hasTextElement = false;
                                // An element needs at least one line of the text type to become a
                                // row.
                                for (int lineIndex = 0; lineIndex < lines.length(); ++lineIndex) {

                                    JSONObject lineObject = lines.getJSONObject(lineIndex);
                                    if (lineObject.getString(sp.a(1039264111174569222L)).equals(Constants.AnnouncementElementType.ElementTypeText.getType())) {

                                        hasTextElement = true;
                                        break;

                                    }

                                }
                                // Either of these two field values, or the lack of a text line,
                                // also ends the scan for this bulletin.
                                if (elementObject.getString(sp.a(1039264059634961670L)).equals(sp.a(1039264033865157894L))
                                        || elementObject.getString(sp.a(1039264012390321414L)).equals(sp.a(1039263973735615750L))
                                        || !hasTextElement) {

                                    break;

                                }
                                String localDateTime = bulletinObject.getString(sp.a(1039263952260779270L));
                                // The date string is parsed by Joda-Time, so a malformed date
                                // throws and aborts the whole load.
                                DateTime dateTime = new DateTime(localDateTime);
                                Long timestamp = Long.valueOf(dateTime.getMillis() / 1000);
                                String dateString = dateTime.toString(sp.a(1039263909311106310L));
                                // Every row from one bulletin shares the same key, so a bulletin
                                // with two elements adds the key twice to readKeys and both rows
                                // share one read state.
                                String id = bulletinObject.getString(sp.a(1039263862066466054L));
                                String logKey = sp.a(1039263819116793094L) + id;
                                bulletinBoardActivity.readKeys.add(logKey);
                                // Inflated without a parent on the handler thread; the row is
                                // attached later on the UI thread.
                                View view = bulletinBoardActivity.getLayoutInflater().inflate(R.layout.layout_bulletin_board_list, null);
                                ImageView iconView = view.findViewById(R.id.iconImageView);
                                // Each known category picks its own thumbnail; unknown categories
                                // get the fallback drawable.
                                if (category.equals(Constants.AnnouncementCategoryType.CategoryTypeServerMaintenance.getType())) {

                                    iconView.setImageResource(R.drawable.link_board_thumbnail_withdrawal_state);

                                } else if (category.equals(Constants.AnnouncementCategoryType.CategoryTypeFeatureWithdrawal.getType())) {

                                    iconView.setImageResource(R.drawable.link_board_thumbnail_developer_state);

                                } else if (category.equals(Constants.AnnouncementCategoryType.CategoryTypeServiceChange.getType())) {

                                    iconView.setImageResource(R.drawable.link_board_thumbnail_pp_state);

                                } else if (category.equals(Constants.AnnouncementCategoryType.CategoryTypeMktPromotion.getType())) {

                                    iconView.setImageResource(R.drawable.link_board_thumbnail_fnpromotion_state);

                                } else if (category.equals(Constants.AnnouncementCategoryType.CategoryTypeProductPromotion.getType())) {

                                    iconView.setImageResource(R.drawable.link_board_thumbnail_revision_state);

                                } else {

                                    iconView.setImageResource(R.drawable.link_board_thumbnail_others_state);

                                }
                                TextView titleView = view.findViewById(R.id.titleTextView);
                                titleView.setText(elementObject.getString(sp.a(1039263707447643398L)));
                                TextView subtitleView = view.findViewById(R.id.subtitleTextView);
                                subtitleView.setText(elementObject.getString(sp.a(1039263681677839622L)));
                                TextView dateView = view.findViewById(R.id.dateTextView);
                                dateView.setText(dateString);
                                ImageView expandIconView = view.findViewById(R.id.expandIconImageView);
                                View isReadView = view.findViewById(R.id.isReadView);
                                // A stored key means the row was seen before: a stored read flag
                                // hides the marker, an unread one keeps it and clears allRead.
                                if (sharedPreferences.contains(logKey)) {

                                    if (Preference.isBulletinRead(bulletinBoardActivity.getApplicationContext(), logKey)) {

                                        isReadView.setVisibility(View.GONE);

                                    } else {

                                        bulletinBoardActivity.allRead = false;

                                    }

                                } else {

                                    // First sight of a bulletin: it is stored as unread so later
                                    // loads find the key, and it counts as unread now.
                                    Preference.setBulletinRead(bulletinBoardActivity.getApplicationContext(), logKey, false);
                                    bulletinBoardActivity.allRead = false;

                                }
                                LinearLayout expandBlockView = view.findViewById(R.id.expandBlock);
                                LinearLayout elementBlockView = view.findViewById(R.id.elementBlock);
                                ConstraintLayout upperBlockView = view.findViewById(R.id.upperBlock);
                                // The click listener receives this row's key and marker view along
                                // with its blocks.
                                upperBlockView.setOnClickListener(new ExpandClickListener(bulletinBoardActivity, logKey, expandBlockView, upperBlockView, expandIconView, isReadView));
                                // Fills the row body with every line of this element; image
                                // downloads start here, before the row is on screen.
                                bulletinBoardActivity.addElements(elementBlockView, lines);
                                bulletinItems.add(new BulletinItem(timestamp, view));
                                isFound = true;

                            }

                        }

                    }

                }

            }
            // Rows are posted only after the loop, so an exception during parsing discards every
            // row built so far.
            if (isFound) {

                // Sorted before anything is posted, so every posted runnable sees the final order.
                bulletinItems.sort(new ReverseTitleComparator());

                int i = 0;
                // Each runnable gets the shared list and one index; they are queued in index order
                // and ShowListRunnable follows after all of them.
                while (i < bulletinItems.size()) {

                    bulletinBoardActivity.runOnUiThread(new AddViewRunnable(bulletinBoardActivity, bulletinItems, i));
                    i++;

                }

                bulletinBoardActivity.runOnUiThread(new ShowListRunnable(bulletinBoardActivity));

            } else {

                // A response that parses but yields no row shows the no-information panel rather
                // than the error panel.
                bulletinBoardActivity.runOnUiThread(new ShowNoInformationRunnable(bulletinBoardActivity));

            }

        } catch (Exception e) {

            Logger.error(sp.a(1039263643023133958L), sp.a(1039263548533853446L), e);
            bulletinBoardActivity.runOnUiThread(new ShowErrorRunnable(bulletinBoardActivity));

        }

    }

    /**
     * Must run on the UI thread; unlike the other panel methods it leaves moreImageView as it is.
     */
    public static void showList(BulletinBoardActivity bulletinBoardActivity) {
        bulletinBoardActivity.dynamicLayout.setVisibility(View.VISIBLE);
        bulletinBoardActivity.noInformationLayout.setVisibility(View.GONE);
        bulletinBoardActivity.noInternetLayout.setVisibility(View.GONE);
        bulletinBoardActivity.refreshLayout.setEnabled(true);
    }

    /**
     * Must run on the UI thread; it also hides the more button, since there is nothing to mark as
     * read.
     */
    public static void showNoInformation(BulletinBoardActivity bulletinBoardActivity) {
        bulletinBoardActivity.dynamicLayout.setVisibility(View.GONE);
        bulletinBoardActivity.noInformationLayout.setVisibility(View.VISIBLE);
        bulletinBoardActivity.noInternetLayout.setVisibility(View.GONE);
        bulletinBoardActivity.moreImageView.setVisibility(View.GONE);
        bulletinBoardActivity.refreshLayout.setEnabled(true);
    }

    /**
     * Registered in onCreate for the three actions handled by BulletinUpdateTask and unregistered
     * in onDestroy.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @java.lang.Override
        public final void onReceive(Context context, Intent intent) {

            try {

                // onReceive runs a thread body inline that hands the intent to handler. The actual work
                // then runs serially on handlerThread, one intent at a time.
                final Thread thread = new Thread() {

                    @java.lang.Override
                    public final void run() {

                        super.run();
                        try {

                            BulletinUpdateTask updateTask = new BulletinUpdateTask(intent);
                            // A null handler means the thread is not set up yet, and the intent is
                            // lost.
                            if (handler != null) {

                                // After onDestroy has quit the looper, post no longer runs the
                                // task.
                                handler.post(updateTask);

                            }

                        } catch (Exception e) {

                            Logger.error(sp.a(1039274036843990278L), sp.a(1039273942354709766L), e);

                        }

                    }

                };
                thread.run();

            } catch (Exception e) {

                Logger.error(sp.a(1039273779145952518L), sp.a(1039273684656672006L), e);

            }

        }

    };

    /**
     * The handler thread is started before the receiver is registered, so a broadcast arriving
     * right after registration finds a non-null handler. Registration also comes before the first
     * fetch below, so a broadcast sent in reply to it can reach updateReceiver.
     */
    @java.lang.Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Logger.info(sp.a(1039268062544481542L), sp.a(1039267968055201030L));
        setContentView(R.layout.activity_bulletin_board);

        syncManager = SyncManager.getInstance(getApplicationContext());
        dynamicLayout = findViewById(R.id.dynamicLinearLayout);
        noInformationLayout = findViewById(R.id.noInformationLayout);
        noInternetLayout = findViewById(R.id.noInternetLayout);

        View backButtonView = findViewById(R.id.btn_back);
        backButtonView.setOnClickListener(new BackClickListener(this));

        moreImageView = findViewById(R.id.btn_more);
        moreImageView.setOnClickListener(new MoreClickListener(this));
        Button reconnectButton = findViewById(R.id.btn_reconnect);
        reconnectButton.setOnClickListener(new ReconnectClickListener(this));

        // The looper exists once start() returns, so the Handler can be built on it at once.
        handlerThread = new HandlerThread(sp.a(1039267929400495366L));
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        Logger.debug(sp.a(1039267057522134278L), sp.a(1039266963032853766L));
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(sp.a(1039272636684651782L));
            intentFilter.addAction(ButtonClickListener.ACTION_MARK_ALL_READ);
            intentFilter.addAction(sp.a(1039270283042573574L));
            // Registration failures are logged only; the screen still loads but would receive no
            // results.
            LocalBroadcastHelper.getInstance(this).registerReceiver(updateReceiver, intentFilter);
        } catch (Exception e) {
            Logger.error(sp.a(1039266164168936710L), sp.a(1039266069679656198L), e);
        }

        refreshLayout = findViewById(R.id.refresh_layout);
        // Runs on the UI thread when the user pulls; existing rows are removed first, so old
        // entries disappear even if the new fetch fails.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @java.lang.Override
            public final void onRefresh() {

                try {

                    dynamicLayout.removeAllViews();
                    if (syncManager.isLoggedIn()) {

                        // This account value takes the mode path: the list is not shown here, and
                        // the mode-result branch of BulletinUpdateTask shows it and fetches when
                        // its conditions hold.
                        if (UserInfo.accountId.equals(sp.a(1039277073385868550L))) {

                            syncManager.setMode(SyncManager.SyncMode.BULLETIN_BOARD);

                        } else {

                            showList(BulletinBoardActivity.this);
                            syncManager.fetchBulletins(false);

                        }

                    } else {

                        // Not logged in: the no-internet panel disables pulling, and the spinner
                        // is stopped here because no broadcast will arrive to stop it.
                        showNoInternet();
                        refreshLayout.setRefreshing(false);

                    }

                } catch (Exception e) {

                    Logger.error(sp.a(1039277069090901254L), sp.a(1039276974601620742L), e);

                }

            }

        });

        // The initial load makes the same choice as a pull, but without clearing rows or showing
        // the list first, and it logs which path was taken.
        if (syncManager.isLoggedIn()) {

            if (UserInfo.accountId.equals(sp.a(1039267834911214854L))) {

                EventLogger.logEvent(this, syncManager.account, sp.a(1039267830616247558L), sp.a(1039267736126967046L));
                syncManager.setMode(SyncManager.SyncMode.BULLETIN_BOARD);

            } else {

                EventLogger.logEvent(this, syncManager.account, sp.a(1039267594393046278L), sp.a(1039267499903765766L));
                syncManager.fetchBulletins(false);

            }

        } else {

            showNoInternet();

        }

    }

    /**
     * The receiver is unregistered first so no new task is queued, then quitSafely lets tasks
     * already due finish and drops later ones.
     */
    @java.lang.Override
    public final void onDestroy() {

        Logger.info(sp.a(1039267345284943110L), sp.a(1039267250795662598L));
        Logger.debug(sp.a(1039265958010506502L), sp.a(1039265863521225990L));

        if (updateReceiver != null) {

            try {

                LocalBroadcastHelper.getInstance(this).unregisterReceiver(updateReceiver);

            } catch (Exception e) {

                Logger.error(sp.a(1039265781916847366L), sp.a(1039265687427566854L), e);

            }

        }
        if (handlerThread != null) {

            handlerThread.quitSafely();

        }
        super.onDestroy();

    }

    /**
     * Opens the overflow menu anchored at the given view; only the mark-all-read item does
     * anything, and returning true consumes every item click.
     */
    public void showMoreMenu(View anchorView) {

        Logger.debug(sp.a(1039267207845989638L), sp.a(1039267113356709126L));
        PopupMenu popupMenu = new PopupMenu(this, anchorView);
        MenuInflater menuInflater = popupMenu.getMenuInflater();

        menuInflater.inflate(R.menu.bulletin_board_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @java.lang.Override
            public final boolean onMenuItemClick(MenuItem menuItem) {

                if (menuItem.getItemId() == R.id.item_allRead) {

                    Logger.debug(sp.a(1039274431980981510L), sp.a(1039274337491700998L));
                    // Builds the confirmation dialog with MARK_ALL_READ as its type; the
                    // mark-all-read work itself runs when BulletinUpdateTask receives that action.
                    new CommonDialog(BulletinBoardActivity.this, new CommonDialog.Params(BulletinBoardActivity.this.getResources().getString(R.string.sync_17_36_01), MARK_ALL_READ, sp.a(1039274045433924870L), BulletinBoardActivity.this.getResources().getString(R.string.sync_15_50_10), sp.a(1039274041138957574L), BulletinBoardActivity.this.getResources().getString(R.string.sync_15_45_31), BulletinBoardActivity.this.getResources().getString(R.string.sync_15_45_32), null, null, null));

                }

                return true;

            }

        });
        popupMenu.show();

    }

    /**
     * Runs on the handler thread from loadBulletins and adds one view per usable line to the row's
     * body: text, image or link. Lines whose content equals the given empty value are skipped and
     * unknown types are logged; an exception stops at that line, and views already added stay.
     */
    public final void addElements(LinearLayout parentLayout, JSONArray elementArray) {

        try {

            for (int i = 0; i < elementArray.length(); ++i) {

                JSONObject lineObject = elementArray.getJSONObject(i);
                String type = lineObject.getString(sp.a(1039263484109344006L));

                if (type.equals(Constants.AnnouncementElementType.ElementTypeText.getType())) {

                    if (!lineObject.getString(sp.a(1039263432569736454L)).equals(sp.a(1039263411094899974L))) {

                        TextView textView = new TextView(getApplicationContext());
                        // -1 and -2 are the LayoutParams values MATCH_PARENT and WRAP_CONTENT:
                        // text spans the width, images and links wrap their content.
                        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                        textLayoutParams.setMargins(dpToPx(8), dpToPx(16), dpToPx(8), 0);
                        textView.setLayoutParams(textLayoutParams);
                        textView.setTextColor(-16777216);
                        textView.setText(lineObject.getString(sp.a(1039263389620063494L)));
                        parentLayout.addView(textView);

                    }

                } else if (type.equals(Constants.AnnouncementElementType.ElementTypeImage.getType())) {

                    String imageUrl = lineObject.getString(sp.a(1039263368145227014L));
                    if (!imageUrl.equals(sp.a(1039263329490521350L))) {

                        ImageView imageView = new ImageView(getApplicationContext());
                        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(-2, -2);
                        imageLayoutParams.setMargins(dpToPx(8), dpToPx(16), dpToPx(8), 0);
                        imageLayoutParams.gravity = Gravity.CENTER;
                        imageView.setLayoutParams(imageLayoutParams);
                        imageView.setAdjustViewBounds(true);
                        // Kept hidden until its bitmap arrives, so a failed download leaves no
                        // empty gap in the row.
                        imageView.setVisibility(View.GONE);
                        parentLayout.addView(imageView);
                        // Each image gets its own thread, started with start(), so the download
                        // runs neither on the handler thread nor on the UI thread.
                        final Thread thread = new Thread() {

                            @java.lang.Override
                            public final void run() {

                                super.run();
                                try {

                                    final Bitmap bitmap;
                                    // try-with-resources closes the stream even when decoding
                                    // throws.
                                    try (InputStream inputStream = new URL(imageUrl).openConnection().getInputStream()) {

                                        // A stream that does not decode yields null, and the view
                                        // is still made visible, with no image.
                                        bitmap = BitmapFactory.decodeStream(inputStream);

                                    }
                                    runOnUiThread(new Runnable() {

                                        @java.lang.Override
                                        public final void run() {

                                            try {

                                                imageView.setImageBitmap(bitmap);
                                                imageView.setVisibility(View.VISIBLE);

                                            } catch (Exception e) {

                                                Logger.error(sp.a(1039276811392863494L), sp.a(1039276716903582982L), e);

                                            }

                                        }

                                    });

                                } catch (Exception e) {

                                    // Network or URL errors land here and are logged; the image
                                    // view stays hidden.
                                    Logger.error(sp.a(1039276575169662214L), sp.a(1039276480680381702L), e);

                                }

                            }

                        };
                        thread.start();

                    }

                } else if (type.equals(Constants.AnnouncementElementType.ElementTypeUrl.getType())) {

                    String linkUrl = lineObject.getString(sp.a(1039263308015684870L));
                    if (!linkUrl.equals(sp.a(1039263290835815686L))) {

                        TextView textView = new TextView(getApplicationContext());
                        LinearLayout.LayoutParams linkLayoutParams = new LinearLayout.LayoutParams(-2, -2);
                        linkLayoutParams.setMargins(dpToPx(8), dpToPx(16), dpToPx(8), 0);
                        linkLayoutParams.gravity = Gravity.CENTER;
                        textView.setLayoutParams(linkLayoutParams);
                        textView.setText(lineObject.getString(sp.a(1039263269360979206L)));
                        textView.getPaint().setFlags(8);
                        textView.setTextColor(-15445300);
                        textView.setAutoLinkMask(1);
                        // The click opens the link with ACTION_VIEW; if no app can handle it, the
                        // exception is caught and logged.
                        textView.setOnClickListener(new View.OnClickListener() {

                            @java.lang.Override
                            public void onClick(View view) {

                                try {

                                    Uri uri = Uri.parse(linkUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);

                                } catch (Exception e) {

                                    Logger.error(sp.a(1039276201507507462L), sp.a(1039276107018226950L), e);

                                }

                            }

                        });
                        parentLayout.addView(textView);

                    }

                } else {

                    Logger.debug(sp.a(1039263226411306246L), sp.a(1039263131922025734L));

                }

            }

        } catch (Exception e) {

            Logger.error(sp.a(1039262865634053382L), sp.a(1039262771144772870L), e);

        }

    }

    /**
     * Converts dp to pixels with integer math, so fractions are truncated: at densityDpi 420, 8 dp
     * gives 8*420/160 = 21 px and 16 dp gives 42 px.
     */
    public final int dpToPx(int dpValue) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return dpValue * displayMetrics.densityDpi / 160;

    }

    /**
     * The only panel that disables pull-to-refresh; showList and showNoInformation enable it
     * again. Callers in this class are onCreate and onRefresh, both on the UI thread.
     */
    public final void showNoInternet() {

        dynamicLayout.setVisibility(View.GONE);
        noInformationLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        moreImageView.setVisibility(View.GONE);
        refreshLayout.setEnabled(false);

    }

}
