package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The worker threads of the remote-access client: relay requests run here, one after another. */
public final class BackgroundExecutor {
    public static final AppRuntime runtime = AppRuntime.INSTANCE;

    private final ExecutorService service = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "relay-rpc");
        thread.setDaemon(true);
        return thread;
    });

    public void execute(Runnable task) {
        service.execute(task);
    }
}
