package unnamed;

import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import org.json.JSONObject;

/** Asks the remote PC through the relay, off the UI thread, to rename a file from oldPath to newPath. */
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
            AppRuntime.sendFileManager(ProtoDataDefine.RpcType.Rename, json, null);
        } catch (Exception e) {
            Logger.logException("RegisterRequestTask", "rename failed", e);
        }
    }
}
