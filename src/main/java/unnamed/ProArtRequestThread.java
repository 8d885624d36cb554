/*
 * Runs one ProArt command on its own thread through the shared ProArtManager client. If
 * getInstance has not run yet, the client is null and the command is dropped without any report.
 */
package unnamed;

import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import org.json.JSONObject;

/** One ProArt cloud command run off the main thread (the ProArt test screen's buttons). */
abstract class ProArtRequestThread extends Thread {
    private final int cmdType;

    ProArtRequestThread(int cmdType) {
        super("proart-" + cmdType);
        this.cmdType = cmdType;
    }

    /**
     * Subclasses may override this body. Null user fields become "", so both keys are always sent.
     */
    String content() {
        try {
            return new JSONObject().put("UserId", UserInfo.userId == null ? "" : UserInfo.userId)
                    .put("PhoneToken", UserInfo.phoneToken == null ? "" : UserInfo.phoneToken).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    @Override
    public void run() {
        ProArtManager client = ProArtManager.client;
        if (client != null) {
            client.request(cmdType, content());
        }
    }
}
