package unnamed;

import android.content.Intent;

import com.teltario.linktomyasus.sync.ui.activity.filetransfer.DialogActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.SendActivity;
import com.teltario.linktomyasus.sync.ui.activity.filetransfer.UriActivity;

/**
 * Runs once the share target has its permissions: the shared content of its intent goes on to the
 * send screen, and the intent is emptied so a later resume does not send it again.
 */
public final class PermissionGrantedTask implements Runnable {
    public final UriActivity activity;

    public PermissionGrantedTask(UriActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent source = activity.getIntent();
        if (source == null || (source.getData() == null && source.getClipData() == null
                && (source.getExtras() == null || source.getExtras().isEmpty()))) {
            Logger.debug("PermissionGrantedTask", "nothing shared");
            return;
        }
        Intent send = new Intent(source);
        send.setClass(activity, SendActivity.class);
        // A shared text (no file with it) goes to the text-sharing screen.
        String text = source.getStringExtra(Intent.EXTRA_TEXT);
        if (text != null && source.getParcelableExtra(Intent.EXTRA_STREAM) == null) {
            send = new Intent(activity, DialogActivity.class).putExtra(DialogActivity.EXTRA_TEXT, text);
        }
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(send);
        UriActivity.resetIntent(activity);
        activity.finish();
    }
}
