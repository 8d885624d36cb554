/*
 * Stores a new app id on the session state and fires its app-id-changed hook only when a different
 * non-null id was already stored.
 */
package unnamed;

public final class AppIdUpdateTask implements Runnable {

    public final String appId;

    public final ConsentManager owner;

    @Override
    public final void run() {
        com.google.android.gms.measurement.internal.c2 owner = this.owner;

        String appId = this.appId;
        SessionState2 state = owner.a_4.r();
        String currentAppId = state.appId;
        // A first assignment (stored id null) or the same id is not a change. For example, null to
        // "x" is silent, while "x" to "y" notifies.
        boolean changed = currentAppId != null && !currentAppId.equals(appId) ? true : false;
        state.appId = appId;
        if(changed) {
            owner.a_4.r().onAppIdChanged();
        }
    }

    public AppIdUpdateTask(ConsentManager owner, String appId) {
        super();
        this.owner = owner;
        this.appId = appId;
    }
}
