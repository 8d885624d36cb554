/*
 * Detaches the death recipient from the held binder, then clears the binder and the connected
 * flag. A throwing unlink skips the clearing and is passed to the CallbackRunnable error callback.
 */
package unnamed;

public final class UnlinkDeathTask extends CallbackRunnable {

    public final ConnectionHolder owner;

    @Override
    public final void execute() {
        TaskOwner o = owner.taskOwner;
        o.log.debug("unlinkToDeath");
        o.binder.asBinder().unlinkToDeath(o.deathRecipient, 0);

        owner.taskOwner.binder = null;
        owner.taskOwner.connected = false;
    }

    public UnlinkDeathTask(ConnectionHolder owner) {
        this.owner = owner;
    }
}
