package tasks;

/**
 * Runs one task and then a follow-up (kind 3 is the only kind the app makes); the follow-up runs
 * even when the task throws.
 */
public final class ChainedTask implements Runnable {
    /**
     * Stored but never read by run().
     */
    public final int kind;
    public final Runnable task;
    public final Runnable then;

    public ChainedTask(int kind, Runnable task, Runnable then) {
        this.kind = kind;
        this.task = task;
        this.then = then;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            then.run();
        }
    }
}
