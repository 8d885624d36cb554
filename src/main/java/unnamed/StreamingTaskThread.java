package unnamed;

/**
 * Serves one more connection of the local player over the direct link: verifies a UDT socket to
 * the PC, then runs the task's receive (PC to player) and player (player to PC) loops.
 */
public final class StreamingTaskThread extends Thread {
    private final P2pStreamingTask task;

    public StreamingTaskThread(P2pStreamingTask task) {
        super("p2p-stream-" + task.taskId);
        this.task = task;
    }

    @Override
    public void run() {
        if (!P2pStreamingTask.verifyVideoPlayerP2p2(task)) {
            return;
        }
        new Thread(task.udtReceiveTask, "p2p-stream-recv-" + task.taskId).start();
        new Thread(task.localServerTask, "p2p-stream-local-" + task.taskId).start();
    }
}
