/*
 * A Runnable that cancels the entry for one key in a MultiStore, where the kind decides whether
 * the stored future is cancelled first.
 */
package app.handlers;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public final class CancelFutureTask implements Runnable {

    public final int kind;

    public final MultiStore owner;

    public final String key;

    public CancelFutureTask(MultiStore owner,
                            String key,
                            int kind) {

        this.kind = kind;
        this.owner = owner;
        this.key = key;
    }


    @Override
    public void run() {

        switch (kind) {
            case 0, 2 -> owner.cancelTask(key);
            default -> {
                // Other kinds interrupt the running future before calling cancelTask. A missing or
                // already finished future leaves the owner untouched.
                var future = (Future) ((ConcurrentHashMap) owner.futures).get(key);

                if (future == null || future.isDone())
                    return;

                future.cancel(true);

                owner.cancelTask(key);
            }
        }

    }
}
