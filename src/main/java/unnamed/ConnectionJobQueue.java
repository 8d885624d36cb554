package unnamed;

import com.teltario.linktomyasus.sync.bluetooth.callbacklisteners.OnStartJobListener;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide queue of connection jobs. Jobs are handed to jobListener one at a time on a worker
 * thread; the listener marks the queue busy while a job runs and clears it when the job is done,
 * which starts the next one.
 */
public final class ConnectionJobQueue {
    public static ConnectionJobQueue instance = null;

    public OnStartJobListener jobListener = null;
    public final LinkedList<ConnectionJob> jobs = new LinkedList<>();
    public boolean busy = false;
    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    public final void enqueue(ConnectionJob job) {
        synchronized (this) {
            this.jobs.add(job);
        }
        this.startNext();
    }

    public final void setBusy(boolean busy) {
        synchronized (this) {
            this.busy = busy;
        }
        if (!busy) {
            this.startNext();
        }
    }

    /**
     * Drops pending jobs; a job already running finishes on its own.
     */
    public final synchronized void stop() {
        this.jobs.clear();
        this.busy = false;
    }

    public final void startNext() {
        final ConnectionJob job;
        final OnStartJobListener listener;
        synchronized (this) {
            if (this.busy || this.jobs.isEmpty() || this.jobListener == null) {
                return;
            }
            job = this.jobs.removeFirst();
            listener = this.jobListener;
            this.busy = true;
        }
        this.worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onJobStarted(job);
                } catch (Exception e) {
                    Logger.error("ConnectionJobQueue", "job failed", e);
                    ConnectionJobQueue.this.setBusy(false);
                }
            }
        });
    }
}
