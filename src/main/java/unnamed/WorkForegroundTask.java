/*
 * Loads a work spec by id from the database. When the spec is found and its b() check holds, it
 * records the spec in the dispatcher's map and set under the dispatcher's lock. It then passes the
 * whole set to V.d.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;

public final class WorkForegroundTask implements Runnable {

    public final SystemForegroundDispatcher dispatcher;
    public final WorkDatabase database;
    public final String workSpecId;

    @Override
    public final void run() {
        androidx.work.impl.model.a workSpec = database.p().o(workSpecId);
        // A missing spec, or one failing b(), ends the task without touching the dispatcher.
        if(workSpec != null && workSpec.b()) {
            Object lock = dispatcher.Q;
            // Holding dispatcher.Q makes the map insert, the set add and the V.d call one step for
            // any code that synchronizes on the same object.
            synchronized(lock) {
                dispatcher.T.put(workSpecId, workSpec);
                dispatcher.U.add(workSpec);
                SystemForegroundDispatcher dispatcherInner = dispatcher;
                dispatcherInner.V.d(dispatcherInner.U);
            }
        }
    }

    public WorkForegroundTask(SystemForegroundDispatcher dispatcher, WorkDatabase database, String workSpecId) {
        super();
        this.dispatcher = dispatcher;
        this.database = database;
        this.workSpecId = workSpecId;
    }

}
