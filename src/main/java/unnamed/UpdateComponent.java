/*
 * Holds one module and a supplier that creates the AppUpdateManager on the first get and returns
 * that same instance on every later get.
 */
package unnamed;

import com.google.android.play.core.appupdate.AppUpdateManager;

import java.util.function.Supplier;

/**
 * Builds the update manager once and hands the same one to every caller.
 */
public final class UpdateComponent {
    public final UpdateContextModule module;
    public final Supplier<AppUpdateManager> managerProvider;
    private AppUpdateManager manager;

    public UpdateComponent(UpdateContextModule module) {
        this.module = module;
        this.managerProvider = () -> {
            // Locking on the component makes the null check and the creation one step, so two
            // concurrent first calls cannot build two managers.
            synchronized (UpdateComponent.this) {
                if (manager == null) {
                    manager = new AppUpdateManager();
                }
                return manager;
            }
        };
    }
}
