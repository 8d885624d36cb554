/*
 * Decides whether the installed app must or may be updated. It compares the app's four-part
 * version name with a version string fetched over HTTP, then hands the result to a caller's
 * callback, opens the landing screen, or sends the user to a store page. One shared instance from
 * getInstance holds the state: the constructor fixes localVersion, while VersionCheckTask (run on
 * the thread that checkForceUpdate starts) and the fetch thread in getUpdateUrl both write
 * remoteVersion. landingPending holds a request to show the landing screen until the state
 * listener set in the constructor sees the app in the foreground.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.teltario.linktomyasus.sync.common.CheckForceUpdateCallback;
import com.teltario.linktomyasus.sync.common.OnApplicationStateListener;
import com.teltario.linktomyasus.sync.communicate.Preference;
import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.sync.ui.activity.opening.LandingActivity;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.teltario.linktomyasus.zenanywhere.utils.GeneralUtility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

public final class ForceUpdateChecker {

    public final Context context;
    public final AppUpdateManager appUpdateManager;
    public final OnApplicationStateListener stateListener;
    public final UpdateInfoTask updateTask;
    public final UpdateFlowLauncher launcher;
    public final AccountApi settings;
    /**
     * VersionCheckTask clears this before attaching its listener to the update-info task; this
     * class never reads it.
     */
    public Credential updateInfo;
    public boolean checking = false;
    public String localVersion = null;
    public String remoteVersion = StringDecoder.decode(1039597026974584070L);
    /**
     * Set by notifyUpdateResult when a forced update cannot open the landing screen right away.
     * The state listener consumes it on the next foreground change, and checkForceUpdate clears
     * it.
     */
    public boolean landingPending = false;
    public WeakReference<AppCompatActivity> activityRef;
    /**
     * Thread running the current VersionCheckTask; each checkForceUpdate call replaces it.
     */
    public Thread checkThread = null;
    public static ForceUpdateChecker instance;

    static {
        StringDecoder.decode(1039587608111303942L);
        StringDecoder.decode(1039587547981761798L);
        StringDecoder.decode(1039587277398822150L);
        StringDecoder.decode(1039586903736667398L);
        StringDecoder.decode(1039586560139283718L);
        StringDecoder.decode(1039586169297259782L);
    }

    /**
     * Lazy singleton without synchronization. The context of the first call is kept for the
     * instance's lifetime, and contexts passed later are ignored.
     */
    public static ForceUpdateChecker getInstance(Context context) {
        Logger.info(StringDecoder.decode(1039596911010467078L), StringDecoder.decode(1039596850880924934L));
        if (instance == null) {
            instance = new ForceUpdateChecker(context);
        }
        return instance;
    }

    public ForceUpdateChecker(Context context) {
        StringDecoder.decode(1039597022679616774L);

        this.context = context;
        UpdateComponent component;
        // The update component is built once per process under the holder's class lock, preferring
        // the application context over the one passed in.
        synchronized (UpdateComponentHolder.class) {
            if (UpdateComponentHolder.instance == null) {
                Context applicationContext = context.getApplicationContext();
                UpdateContextModule module = new UpdateContextModule(applicationContext == null ? context : applicationContext);
                UpdateComponentHolder.instance = new UpdateComponent(module);
            }
            component = UpdateComponentHolder.instance;
        }
        this.appUpdateManager = (AppUpdateManager) component.managerProvider.get();
        // The update-info request is made once, here. Later checks add listeners to this same
        // task, so they all see the result from construction time.
        this.updateTask = this.appUpdateManager.getAppUpdateInfo();
        this.launcher = new UpdateFlowLauncher(this.appUpdateManager);
        this.settings = AccountApi.getInstance(context);

        context.getPackageName();
        // The local version is the installed package's version name. It needs at least four parts
        // here. Fewer parts throw an index exception from the constructor.
        String[] parts = GeneralUtility.getAppVersionName().split("\\.");
        // Joins the first four parts through VersionStrings.appendPart; a fifth or later part is
        // dropped.
        StringBuilder localVersionBuilder = new StringBuilder();
        VersionStrings.appendPart(localVersionBuilder, parts[0], 1039596936780270854L);
        VersionStrings.appendPart(localVersionBuilder, parts[1], 1039596928190336262L);
        VersionStrings.appendPart(localVersionBuilder, parts[2], 1039596919600401670L);
        this.localVersion = localVersionBuilder.append(parts[3]).toString();

        // Runs on each foreground or background change. It acts only when a landing request is
        // pending and the app is in the foreground: it sets App.appState to -2, opens the landing
        // screen and clears the flag, so the screen opens once per request.
        this.stateListener = foreground -> {
            Logger.info(
                StringDecoder.decode(1039597327622294790L),
                StringDecoder.decode(1039597267492752646L) + foreground + 
                StringDecoder.decode(1039597125758831878L) + landingPending
            );

            if (landingPending && foreground) {
                App.appState = -2;
                openLandingPage();
                landingPending = false;
            }
        };
        App.addStateListener(this.stateListener);
    }

    /**
     * Blocking GET to a path under AccountApi.hostUrl, with 10-second connect and read timeouts,
     * so it must not run on the main thread. The authorization value is a decoded prefix followed
     * by the Base64 of decoded credentials. On a 200 response the method returns the body. On any
     * other code, or on any exception, it returns the initial value of result.
     */
    public static String fetchRemoteVersion(ForceUpdateChecker checker) {
        String result = StringDecoder.decode(1038309464498720006L);
        try {
            StringBuilder builder = new StringBuilder();
            String url = AccountApi.hostUrl() + Uri.encode(StringDecoder.decode(1038309460203752710L));
            String credentials = StringDecoder.decode(1038309150966107398L);
            String authorization = StringDecoder.decode(1038308966282513670L) + new String(Base64.getEncoder().encode(credentials.getBytes()));
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty(AccountApi.headerName(StringDecoder.decode(1038308936217742598L)), authorization);
            connection.setRequestMethod("GET");
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            Logger.info(StringDecoder.decode(1038308858908331270L),
                    StringDecoder.decode(1038308803073756422L) + connection.getResponseCode() + StringDecoder.decode(1038308652749901062L)
                    + connection.getResponseMessage());
            // HttpURLConnection caches the response code after the first call, so this check does
            // not send the request again.
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    String line;
                    // readLine drops the line terminators, so a multi-line body comes back joined
                    // into a single line.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                } finally {
                    // The nested finally disconnects the connection even if closing the reader
                    // throws.
                    try {
                        reader.close();
                    } finally {
                        connection.disconnect();
                    }
                }
                result = builder.toString();
                Logger.info(StringDecoder.decode(1038308584030424326L), StringDecoder.decode(1038308528195849478L) + result);
                return result;
            }
            Logger.warn(StringDecoder.decode(1038308455181405446L),
                    StringDecoder.decode(1038308399346830598L) + connection.getResponseCode());
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(1038308236138073350L), StringDecoder.decode(1038308180303498502L), e);
        }
        return result;
    }

    /**
     * The callback gets the result only while the landing screen is on top. In every other case
     * only a forced update (whiteUpdate) does anything. For example, with a callback set,
     * isVisibility false, whiteUpdate true and the app in the foreground, the landing screen opens
     * and the callback is never called. If isVisibility is true but there is no callback, or the
     * app is in the background, the request is stored in landingPending.
     */
    public static void notifyUpdateResult(ForceUpdateChecker checker, CheckForceUpdateCallback callback, boolean isVisibility, boolean whiteUpdate, boolean updateAvailable) {
        Logger.debug(StringDecoder.decode(1039592255265918214L),
                StringDecoder.decode(1039592195136376070L) + isVisibility + StringDecoder.decode(1039591941733305606L) + whiteUpdate + StringDecoder.decode(1039591855833959686L) + updateAvailable);
        if (callback != null && isVisibility) {
            callback.onForceUpdateChecked(whiteUpdate, updateAvailable);
        } else if (whiteUpdate) {
            if (App.inForeground && !isVisibility) {
                checker.openLandingPage();
            } else {
                // Shown once the app comes back to the foreground
                checker.landingPending = true;
            }
        }
    }

    /**
     * An earlier check that is still alive is interrupted and dropped, and a new VersionCheckTask
     * thread is started for this callback.
     */
    public void checkForceUpdate(CheckForceUpdateCallback callback) {
        Logger.info(StringDecoder.decode(1039594574548258054L), StringDecoder.decode(1039594514418715910L));
        // Clears any landing request left by an earlier check, so only this check can set one.
        landingPending = false;

        if (checkThread != null && checkThread.isAlive()) {
            Logger.warn(StringDecoder.decode(1039594415634468102L), StringDecoder.decode(1039594355504925958L));
            checkThread.interrupt();
            checkThread = null;
        }

        // After the block above, checkThread is null or no longer alive, so this condition always
        // holds.
        if (checkThread == null || !checkThread.isAlive()) {
            checkThread = new Thread(new VersionCheckTask(this, callback));
            checkThread.start();
        }
    }

    public boolean isUpdateAvailable() {
        try {
            if (TextUtils.isEmpty(remoteVersion) || TextUtils.isEmpty(localVersion)) {
                Logger.warn(StringDecoder.decode(1039593539461139718L), StringDecoder.decode(1039593479331597574L));
                return false;
            }
            String offEarlyVer = Preference.store.getString(context, Preference.PrefKey.LatestSkippedVersion, StringDecoder.decode(1039497688675994886L));
            Logger.debug(StringDecoder.decode(1039593101374475526L), StringDecoder.decode(1039593041244933382L) + localVersion + StringDecoder.decode(1039592869446241542L) + remoteVersion + StringDecoder.decode(1039592757777091846L) + offEarlyVer);

            if (!TextUtils.isEmpty(offEarlyVer) && !isNewerVersion(offEarlyVer, localVersion)) {
                return isNewerVersion(offEarlyVer, remoteVersion);
            }
            return isNewerVersion(localVersion, remoteVersion);

        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039592633223040262L), StringDecoder.decode(1039592573093498118L), e);
            return false;
        }

    }

    public boolean isNewerVersion(String currentlyVersion, String remoteVersion) {
        try {
            String[] currentlyVersionSplit = currentlyVersion.split("\\.");
            String[] remoteVersionSplit = remoteVersion.split("\\.");

            if (currentlyVersionSplit.length < 4 || remoteVersionSplit.length < 4) {
                return false;
            }

            // The loop runs over the parts of the current version. A remote version with fewer
            // parts that matches up to its end throws an index exception, which the catch turns
            // into false, as it does a non-numeric part.
            for (int i = 0; i < currentlyVersionSplit.length; i++) {
                if (!currentlyVersionSplit[i].equals(remoteVersionSplit[i])) {
                    return Integer.parseInt(remoteVersionSplit[i]) > Integer.parseInt(currentlyVersionSplit[i]);
                }
            }

        } catch (Exception e) {
            Logger.errorWithTrace(StringDecoder.decode(1039592444244479238L), StringDecoder.decode(1039592384114937094L), e);
        }

        return false;
    }

    /**
     * If no remote version is known yet, this starts a background fetch that fills remoteVersion
     * for a later call and returns a fixed decoded URL at once. Otherwise it formats remoteVersion
     * into a decoded URL template.
     */
    public String getUpdateUrl() {
        if (TextUtils.isEmpty(remoteVersion)) {
            Thread getVersionThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String rvString = fetchRemoteVersion(ForceUpdateChecker.this);
                    if (TextUtils.isEmpty(rvString)) {
                        Logger.warn(StringDecoder.decode(1039600566027635974L), StringDecoder.decode(1039600505898093830L));
                    } else {
                        // split takes a regex. Only the text before the first match is used, and
                        // it needs four dot parts; otherwise remoteVersion stays empty.
                        String[] strArray = rvString.split(StringDecoder.decode(1039600282559794438L));
                        String[] rv = strArray[0].split("\\.");

                        if (rv.length < 4) {
                            Logger.warn(StringDecoder.decode(1039600261084957958L), StringDecoder.decode(1039600200955415814L));
                        } else {
                            StringBuilder builder = new StringBuilder();
                            VersionStrings.appendPart(builder, rv[0], 1039600011976854790L);
                            VersionStrings.appendPart(builder, rv[1], 1039600003386920198L);
                            VersionStrings.appendPart(builder, rv[2], 1039599994796985606L);
                            remoteVersion = builder.append(rv[3]).toString();
                        }
                    }
                }
            });
            getVersionThread.start();
            return StringDecoder.decode(1039595562390736134L);
        } else {
            return String.format(StringDecoder.decode(1039595171548712198L), remoteVersion);
        }
    }

    public void openStore() {
        Logger.debug(StringDecoder.decode(1039594797886557446L), StringDecoder.decode(1039594737757015302L));
        String url = getUpdateUrl();
        Uri uri = Uri.parse(url);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is needed because the stored context may not be an activity.
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(goToMarket);
    }

    /**
     * Starts the update outside the in-app flow, through the store page.
     */
    public void startUpdate() {
        Logger.info("ForceUpdateChecker", "startUpdate");
        openStore();
    }

    /**
     * True when a newer version than the local (or skipped) one is known, so the optional-update
     * prompt is needed.
     */
    public boolean needsPermission() {
        return isUpdateAvailable();
    }

    /**
     * Starts LandingActivity in a new task with two decoded boolean extras set to true. Nothing
     * happens when context is null.
     */
    public void openLandingPage() {
        Logger.info(StringDecoder.decode(1039591207293897990L), StringDecoder.decode(1039591147164355846L));
        if (context != null) {
            Intent intent = new Intent(context, LandingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(1040269322500394246L), true);
            intent.putExtra(StringDecoder.decode(1040269219421179142L), true);
            context.startActivity(intent);
        }
    }

}
