package unnamed;

import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import org.json.JSONObject;

/** Asks the remote PC through the relay, off the UI thread, to create a folder with the given name under the given parent. */
public final class VerifyRequestTask extends Thread {

    public final String name;
    public final String parent;

    public VerifyRequestTask(String name, String parent) {
        this.name = name;
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("parent", parent);
            AppRuntime.sendFileManager(ProtoDataDefine.RpcType.CreateFolder, json, null);
        } catch (Exception e) {
            Logger.logException("VerifyRequestTask", "create folder failed", e);
        }
    }
}
