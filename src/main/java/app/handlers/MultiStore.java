/*
 * Runs keyed background jobs and also orders the nodes of a dependency graph, and the
 * constructor's kind decides which of these an instance can do, because all four Object fields
 * change type with kind. A kind-0 instance, which getInstance creates once and shares, has submit
 * run each task on the scheduled pool and store the returned Future in a ConcurrentHashMap under
 * its token. cancelTask later cancels that Future by the same token. A kind-1 instance serves
 * visit, which reads edge lists from the SimpleArrayMap and builds a dependency-first order.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import tasks.ChainedTask;

/**
 * The app's task scheduler: the executors and the token map of running futures.
 */
public final class MultiStore {

    /**
     * Volatile, so the unlocked read in getInstance never sees a reference to an object whose
     * constructor has not finished.
     */
    public static volatile MultiStore instance;
    /**
     * Each method casts these fields to the types its own kind stores, so calling submit or
     * cancelTask on a kind-1 or kind-2 instance throws ClassCastException.
     */
    public Object executorService;
    public Object executor;
    public Object serialExecutor;
    public Object futures;

    /**
     * kind 1 feeds visit(), kind 2 fills the fields with collections and a SparseArray, and any
     * other value builds the executors and token map used by submit and cancelTask.
     */
    public MultiStore(int kind) {
        switch (kind) {
            case 1:
                executorService = new Pools.SimplePool(10);
                serialExecutor = new SimpleArrayMap();
                executor = new ArrayList<>();
                futures = new HashSet<>();
                return;
            case 2:
                executorService = new ArrayMap();
                serialExecutor = new SparseArray<>();
                executor = new LongSparseArray();
                futures = new ArrayMap();
                return;
            default:
                executorService = Executors.newSingleThreadExecutor();
                // The same 16-thread pool runs both the submitted task and the delayed
                // CancelFutureTask for its token.
                executor = Executors.newScheduledThreadPool(16);
                serialExecutor = Executors.newSingleThreadExecutor();
                futures = new ConcurrentHashMap<>();
                new ConcurrentHashMap<>();
                return;
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building a kind-0 instance.
     */
    public static MultiStore getInstance() {
        if (instance == null) {
            synchronized (MultiStore.class) {
                if (instance == null) {
                    instance = new MultiStore(0);
                }
            }
        }
        return instance;
    }

    /**
     * Depth-first post-order: a node joins output only after every node in its edge list has
     * joined, so for A->[B] and B->[C], visit(A) yields C, B, A; visited holds only the nodes on
     * the current path.
     */
    public void visit(Object current, ArrayList output, HashSet visited) {
        // Nodes already in output are skipped, so a dependency shared by two nodes is emitted
        // once.
        if (output.contains(current)) {
            return;
        }
        if (visited.contains(current)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visited.add(current);
        ArrayList edges = (ArrayList) ((SimpleArrayMap) this.serialExecutor).getOrDefault(current, null);
        if (edges != null) {
            int size = edges.size();
            for (int i = 0; i < size; i++) {
                visit(edges.get(i), output, visited);
            }
        }
        // Taken off the path on the way back, so a node reached again through a different branch
        // is not mistaken for a cycle.
        visited.remove(current);
        output.add(current);
    }

    /**
     * An unknown token does nothing; cancel(true) also interrupts the task if it is already
     * running.
     */
    public void cancelTask(String actionToken) {
        ConcurrentHashMap futureMap = (ConcurrentHashMap) this.futures;
        Future future = (Future) futureMap.get(actionToken);
        if (future != null) {
            future.cancel(true);  // Cancel the task immediately
            futureMap.remove(actionToken);
        }
    }

    /**
     * Put happens after submit, so a second submit with the same token replaces the stored Future,
     * and cancelTask can then reach only the newer one.
     */
    public void submit(String actionToken, Runnable task) {
        // The task is wrapped with a kind-0 CancelFutureTask bound to the same token.
        ChainedTask wrappedTask = new ChainedTask(3, task, new CancelFutureTask(this, actionToken, 0));
        ScheduledExecutorService backgroundExecutor = (ScheduledExecutorService) this.executor;
        Future future = backgroundExecutor.submit(wrappedTask);

        ((ConcurrentHashMap) this.futures).put(actionToken, future);

        // Runs the cleanup for this token after 3 seconds
        backgroundExecutor.schedule(new CancelFutureTask(this, actionToken, 1), 3000L, TimeUnit.MILLISECONDS);
    }
}
