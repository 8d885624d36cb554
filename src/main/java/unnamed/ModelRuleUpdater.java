/*
 * Parses a downloaded weights file into named float tensors, renames them through
 * ModelBundle.keyMapping and builds one ModelBundle from them. Any failure along the way leaves
 * the bundle null, and then the task handlers are skipped. Otherwise each handler in slaves gets a
 * ModelFileCallback holding that bundle. The callback runs at once on a rule file that is already
 * present locally, or when there is no rule URI. If not, it runs after a FileDownloadTask fetches
 * the rule file.
 */
package unnamed;

import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.ModelManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ModelRuleUpdater implements FileDownloadTask.Callback {
    public final List slaves;

    public ModelRuleUpdater(List list) {
        this.slaves = list;
    }

    @Override
    public final void onComplete(final File file) {
        List slaves = this.slaves;
        Preconditions.checkNotNullParameter(slaves, "$slaves");
        Preconditions.checkNotNullParameter(file, "file");

        // Layout: 4-byte little-endian header length, JSON header mapping weight names to shapes,
        // then the float data of each weight in sorted name order.
        HashMap<String, Tensor> weights = null;
        try {
            InputStream inputStream = new FileInputStream(file);
            // The buffer is sized from available(), so the parse relies on that count covering the
            // whole file.
            int available = inputStream.available();
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            byte[] bytes = new byte[available];
            dataInputStream.readFully(bytes);
            dataInputStream.close();
            if (available >= 4) {
                ByteBuffer headerBuffer = ByteBuffer.wrap(bytes, 0, 4);
                headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
                int headerLength = headerBuffer.getInt();
                // Weight data starts right after the header; for example, a header length of 20
                // puts the first weight at byte 24.
                int offset = headerLength + 4;
                if (available >= offset) {
                    JSONObject header = new JSONObject(new String(bytes, 4, headerLength, TextEncodings.DEFAULT));
                    JSONArray names = header.names();
                    int keyCount = names.length();
                    String[] keys = new String[keyCount];
                    for (int i = 0; i < keyCount; i++) {
                        keys[i] = names.getString(i);
                    }
                    // Sorting gives the order in which the weights' float blocks follow each other
                    // in the file.
                    if (keyCount > 1) {
                        Arrays.sort(keys);
                    }
                    HashMap<String, Tensor> parsed = new HashMap<>();
                    boolean complete = true;
                    for (String key : keys) {
                        if (key == null) {
                            continue;
                        }
                        JSONArray shapeArray = header.getJSONArray(key);
                        int[] shape = new int[shapeArray.length()];
                        int count = 1;
                        for (int j = 0; j < shape.length; j++) {
                            shape[j] = shapeArray.getInt(j);
                            count *= shape[j];
                        }
                        // Each float takes four bytes; for example, shape [2, 3] gives count 6 and
                        // 24 bytes.
                        int byteCount = count * 4;
                        int nextOffset = offset + byteCount;
                        // A weight that runs past the end of the file marks the whole file
                        // incomplete, so no weights are kept, not even those already parsed.
                        if (nextOffset > available) {
                            complete = false;
                            break;
                        }
                        ByteBuffer dataBuffer = ByteBuffer.wrap(bytes, offset, byteCount);
                        dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
                        Tensor tensor = new Tensor(shape);
                        dataBuffer.asFloatBuffer().get(tensor.data, 0, count);
                        parsed.put(key, tensor);
                        offset = nextOffset;
                    }
                    if (complete) {
                        weights = parsed;
                    }
                }
            }
        } catch (Exception e) {
        }

        HashMap<String, Tensor> mappedWeights = null;
        if (weights != null) {
            mappedWeights = new HashMap<>();
            HashMap keyMapping = ModelBundle.keyMapping;
            for (Map.Entry<String, Tensor> entry : weights.entrySet()) {
                String key = entry.getKey();
                // Keys that are missing from keyMapping keep their file name. A key mapped to null
                // discards the whole renamed map.
                if (keyMapping.containsKey(entry.getKey())) {
                    key = (String) keyMapping.get(entry.getKey());
                    if (key == null) {
                        mappedWeights = null;
                        break;
                    }
                }
                mappedWeights.put(key, entry.getValue());
            }
        }

        ModelBundle f = null;
        if (mappedWeights != null) {
            try {
                // A constructor exception also leaves the bundle null, so no handler is processed.
                f = new ModelBundle(mappedWeights, null);
            } catch (Exception e) {
            }
        }
        if (f != null) {
            for (ModelManager.TaskHandler slave : (List<ModelManager.TaskHandler>) slaves) {
                // Names the rule file from the handler's useCase and versionId, placed in the
                // model directory below.
                final String ruleFileName = FileNameUtil.concat(new StringBuilder().append(slave.useCase).append('_'), slave.versionId, "_rule");
                final String ruleUri = slave.ruleUri;
                final ModelFileCallback callback = new ModelFileCallback(slave, f);
                final File ruleFile = new File(StorageUtil.getModelDirectory(), ruleFileName);
                // An existing local file is reused without downloading; with a null URI the
                // callback still gets the file path, whether or not the file exists.
                if (ruleUri == null || ruleFile.exists()) {
                    callback.onComplete(ruleFile);
                } else {
                    new FileDownloadTask(ruleUri, ruleFile, callback).execute(new String[0]);
                }
            }
        }
    }
}
