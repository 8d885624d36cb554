package unnamed;

import com.teltario.linktomyasus.ProtoDataDefine;
import com.teltario.linktomyasus.zenanywhere.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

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
            AppRuntime.sendFileManager(ProtoDataDefine.RpcType.Delete, json, null);
        } catch (Exception e) {
            Logger.logException("MultiFileDownloadTask", "request failed", e);
            AppRuntime.reportError(ProtoDataDefine.ReqCommand.FileManager.getNumber(), 255, e.getMessage());
        }
    }
}
