package unnamed;

import com.teltario.linktomyasus.sync.ui.App;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import org.json.JSONObject;

/** Asks the cloud, off the UI thread, to rename a file of the remote PC from oldPath to newPath. */
public final class RegisterRequestTask extends Thread {

    public final String oldPath;
    public final String newPath;

    public RegisterRequestTask(String oldPath, String newPath) {
        this.oldPath = oldPath;
        this.newPath = newPath;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject();
            json.put("oldPath", oldPath);
            json.put("newPath", newPath);
            JSONObject reply = AccountApi.getInstance(App.context).post("/remote/rename", json.toString());
            Logger.logInfo("RegisterRequestTask", "rename result " + reply.optInt("code", 0));
        } catch (Exception e) {
            Logger.logException("RegisterRequestTask", "rename failed", e);
        }
    }
}
