package unnamed;

import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Sends one file-manager request for several remote files at once (the explorer's delete of the
 * selected items): a FileManager command of type Delete whose payload is the JSON
 * {"Path": folder, "Paths": [file, ...]}. The answer reaches the explorer, which lists the folder again.
 */
public final class MultiFileDownloadTask extends Thread {
    private final String[] filePaths;
    private final String folder;

    public MultiFileDownloadTask(String[] filePaths, String folder) {
        this.filePaths = filePaths;
        this.folder = folder;
    }

    @Override
    public void run() {
        try {
            JSONArray paths = new JSONArray();
            for (String path : filePaths) {
                paths.put(path);
            }
            JSONObject json = new JSONObject();
            json.put("Path", folder == null ? "" : folder);
            json.put("Paths", paths);
            byte[] payload = json.toString().getBytes(StandardCharsets.UTF_8);
            ProtoDataDefine.Identity.Builder from = ProtoDataDefine.Identity.newBuilder();
            ProtoDataDefine.Identity.Builder to = ProtoDataDefine.Identity.newBuilder();
            if (UserInfo.proxyUser != null) {
                from.setDomain(UserInfo.proxyUser);
                to.setDomain(UserInfo.proxyUser);
            }
            if (UserInfo.cachePath != null) {
                to.setDeviceId(UserInfo.cachePath);
            }
            AppRuntime.sendRequest(ProtoDataDefine.ReqCommand.FileManager, ProtoDataDefine.RpcType.Delete,
                    to.build(), from.build(), payload, null);
        } catch (Exception e) {
            Logger.logException("MultiFileDownloadTask", "request failed", e);
            AppRuntime.reportError(ProtoDataDefine.ReqCommand.FileManager.getNumber(), 255, e.getMessage());
        }
    }
}
