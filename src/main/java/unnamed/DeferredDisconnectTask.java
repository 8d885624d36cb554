/*
 * Runnable that applies a saved config to the tracker, drops the tracker's pending state, and then
 * queues a ServiceResetTask on the measurement service.
 */
package unnamed;

public final class DeferredDisconnectTask implements Runnable {
    public final ActivityStateTracker owner;
    public final CacheMetadata config;
    public final long startTime;

    @Override
    public final void run() {
        // Applies the captured config with false and the original start time before pendingState
        // is cleared, so the clear happens only after this call returns.
        this.owner.applyState(this.config, false, this.startTime);
        this.owner.pendingState = null;
        MeasurementService service = this.owner.host.getMeasurementService();
        service.assertOnWorker();
        service.assertInitialized();
        service.enqueue(new ServiceResetTask(service, null));
    }

    public DeferredDisconnectTask(ActivityStateTracker tracker, CacheMetadata cacheMetadata, long time) {
        this.owner = tracker;
        this.config = cacheMetadata;
        this.startTime = time;
    }
}
