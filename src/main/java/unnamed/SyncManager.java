package unnamed;

import android.content.Context;
import android.content.Intent;

import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import org.json.JSONObject;

/**
 * The bulletin board's link to the cloud server (through AccountApi's server setting). Results
 * come back to BulletinBoardActivity as local broadcasts, with the action and extra keys that
 * activity reads: the bulletin list (result, shouldRaw, rawData) and the mode change (result, mode).
 */
public final class SyncManager {
    public static final String TAG = "SyncManager";

    /**
     * Server-side modes the account can be switched to.
     */
    public static final class SyncMode {
        public static final String BULLETIN_BOARD = "BulletinBoard";
    }

    public static SyncManager instance;
    public final Context context;
    /**
     * Whether usage events of this screen are reported with the account; passed on to EventTracker.
     */
    public boolean account;
    public String mode = "";

    private SyncManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncManager(context);
        }
        return instance;
    }

    public final boolean isLoggedIn() {
        return UserInfo.isLoggedIn;
    }

    /**
     * Switches the account's mode on the server and reports the outcome with the mode-change action.
     */
    public final void setMode(final String mode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                try {
                    JSONObject body = new JSONObject();
                    body.put("accountId", UserInfo.accountId);
                    body.put("mode", mode);
                    JSONObject reply = AccountApi.getInstance(SyncManager.this.context).post("/account/mode", body.toString());
                    result = reply.optInt("code", 0) != 0;
                } catch (Exception e) {
                    Logger.error(TAG, "setMode failed", e);
                }
                if (result) {
                    SyncManager.this.mode = mode;
                }
                Intent intent = new Intent(sp.a(1039270283042573574L));
                intent.putExtra(sp.a(1039269316674931974L), result);
                intent.putExtra(sp.a(1039268801278856454L), mode);
                LocalBroadcastHelper.getInstance(SyncManager.this.context).sendBroadcast(intent);
            }
        }).start();
    }

    /**
     * Fetches the bulletin list; the server's data is broadcast as rawData with the bulletin action.
     */
    public final void fetchBulletins(final boolean shouldRaw) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                String rawData = "";
                try {
                    JSONObject body = new JSONObject();
                    body.put("accountId", UserInfo.accountId);
                    JSONObject reply = AccountApi.getInstance(SyncManager.this.context).post("/bulletin/list", body.toString());
                    result = reply.optInt("code", 0) != 0;
                    rawData = String.valueOf(reply.opt("data"));
                } catch (Exception e) {
                    Logger.error(TAG, "fetchBulletins failed", e);
                }
                Intent intent = new Intent(sp.a(1039272636684651782L));
                intent.putExtra(sp.a(1039271739036486918L), result);
                intent.putExtra(sp.a(1039271661727075590L), shouldRaw);
                intent.putExtra(sp.a(1039271562942827782L), rawData);
                LocalBroadcastHelper.getInstance(SyncManager.this.context).sendBroadcast(intent);
            }
        }).start();
    }
}
