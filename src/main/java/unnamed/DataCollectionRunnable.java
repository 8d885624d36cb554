/*
 * Sets the dispatcher's default data-collection flag to a fixed value. It logs a debug message if
 * the default already had that value, may log a warning after comparing the effective state with
 * the old one and with the default, and then asks the dispatcher to apply the collection state.
 */
package unnamed;

public final class DataCollectionRunnable implements Runnable {
    public final Dispatcher owner;
    public final boolean enabled;

    public DataCollectionRunnable(Dispatcher owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // Both values are read before the write so the checks below compare against the prior
        // state.
        boolean oldEnabled = this.owner.settings.isCollectionEnabled();
        boolean oldDefault = this.owner.settings.isDefaultCollectionEnabled();
        this.owner.settings.defaultCollectionEnabled = this.enabled;
        if (oldDefault == this.enabled) {
            this.owner.settings.logger().debug.logValue("Default data collection state already set to", this.enabled);
        }

        if (this.owner.settings.isCollectionEnabled() == oldEnabled || this.owner.settings.isCollectionEnabled() != this.owner.settings.isDefaultCollectionEnabled()) {
            this.owner.settings.logger().warning.logValues("Default data collection is different than actual status", this.enabled, oldEnabled);
        }

        this.owner.applyCollectionState();
    }
}
