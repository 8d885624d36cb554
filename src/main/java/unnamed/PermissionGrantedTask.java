/*
 * Shared URIs are looked for in three places in order: the clip data, then the EXTRA_STREAM list
 * of a multi-send, then a single EXTRA_STREAM. The first source present wins. Any URI makes this a
 * file share; otherwise EXTRA_TEXT is used. When there is neither, or when building the JSON
 * throws, the task logs and returns, and the activity stays open with its intent untouched.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.DialogActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.UriActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs once the share target has its permissions: shared files go on to the send screen as the JSON list its
 * file list reads (each item's path type and uri), shared text to the text screen; the intent is emptied so a
 * later resume does not send it again.
 */
public final class PermissionGrantedTask implements Runnable {
    public final UriActivity activity;

    public PermissionGrantedTask(UriActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent source = activity.getIntent();
        List<Uri> uris = new ArrayList<>();
        // Clip items without a URI, such as text clips, are skipped. A clip holding only text
        // therefore yields no URIs and falls through to the EXTRA_TEXT branch without checking
        // EXTRA_STREAM.
        ClipData clip = source.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(source.getAction())) {
            // A missing list is treated as empty.
            ArrayList<Parcelable> streams = source.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            for (Parcelable stream : streams != null ? streams : new ArrayList<Parcelable>()) {
                uris.add((Uri) stream);
            }
        } else if (source.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            uris.add((Uri) source.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        Intent next;
        try {
            if (!uris.isEmpty()) {
                JSONArray items = new JSONArray();
                for (Uri uri : uris) {
                    // Each URI is resolved against the source intent. An exception on any single
                    // URI aborts the whole share rather than skipping that file.
                    UriItem item = ByteUtil.toUriItem(activity, source, uri);
                    items.put(new JSONObject().put(StringDecoder.decode(1040321798410816774L), item.pathType)
                            .put(StringDecoder.decode(1040321759756111110L), item.uri.toString()));
                }
                // The item array is wrapped in one JSON object under a single key and passed as a
                // string extra.
                next = new Intent(activity, SendActivity.class).putExtra(StringDecoder.decode(1040322391116303622L),
                        new JSONObject().put(StringDecoder.decode(1040321841360489734L), items).toString());
            } else if (source.getStringExtra(Intent.EXTRA_TEXT) != null) {
                next = new Intent(activity, DialogActivity.class).putExtra(DialogActivity.EXTRA_TEXT, source.getStringExtra(Intent.EXTRA_TEXT));
            } else {
                Logger.debug("PermissionGrantedTask", "nothing shared");
                return;
            }
        } catch (Exception e) {
            Logger.error("PermissionGrantedTask", "share failed", e);
            return;
        }
        // Both target screens get the read-grant flag. Then the order is: start the next screen,
        // clear the intent, finish this one.
        next.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(next);
        UriActivity.resetIntent(activity);
        activity.finish();
    }
}
