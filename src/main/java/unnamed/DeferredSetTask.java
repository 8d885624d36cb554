/*
 * Runnable that, when run, passes the boolean captured at construction to setEnabled on the camera
 * handler's controller.
 */
package unnamed;

public final class DeferredSetTask implements Runnable {
    public final CameraHandler owner;
    public final boolean enabled;

    @Override
    public final void run() {
        this.owner.controller.setEnabled(this.enabled);
    }

    public DeferredSetTask(CameraHandler cameraHandler, boolean enabled) {
        this.owner = cameraHandler;
        this.enabled = enabled;
    }
}
