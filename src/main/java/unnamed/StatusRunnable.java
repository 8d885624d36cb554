package unnamed;

import android.widget.Toast;

import com.teltario.linktomyasus.sync.transfer.NSDTransferTask;

/**
 * Debug aid behind the "show status code" setting: shows which channel a transfer task ended up on.
 */
public final class StatusRunnable implements Runnable {
    public final NSDTransferTask task;
    public final String code;

    public StatusRunnable(NSDTransferTask task, String code) {
        this.task = task;
        this.code = code;
    }

    @Override
    public final void run() {
        Toast.makeText(task.context, task.nsdType + code, Toast.LENGTH_SHORT).show();
    }
}
