package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.common.internal.K_2;
import com.google.android.gms.internal.measurement.zzpf;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.compat2.i0_2;
import app.compat2.w0_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class whose four Object fields take a different meaning per constructor: action-mode
 * adapter, emoji metadata repository, task scheduler, or persisted bundle store.
 */
public final class MultiStore implements l.a_2 {

    public static volatile MultiStore instance;
    public Object delegate;
    public Object cache;
    public Object data;
    public Object registry;

    /**
     * kind 1 feeds visit() and the action-mode callbacks, kind 2 fills the fields with
     * u-collections and a SparseArray, and any other value builds the executors and token map used
     * by scheduleTask and cancelTask.
     */
    public MultiStore(int kind) {
        switch (kind) {
            case 1:
                delegate = new Q.d_2(10);
                data = new u.l_2();
                cache = new ArrayList<>();
                registry = new HashSet<>();
                return;
            case 2:
                delegate = new u.b_2();
                data = new SparseArray<>();
                cache = new u.f_2();
                registry = new u.b_2();
                return;
            default:
                delegate = Executors.newSingleThreadExecutor();
                // Up to 16 scheduled threads run both the submitted tasks and their delayed
                // cleanups.
                cache = Executors.newScheduledThreadPool(16);
                data = Executors.newSingleThreadExecutor();
                registry = new ConcurrentHashMap<>();
                // This map is built but never stored.
                new ConcurrentHashMap<>();
                return;
        }
    }

    // Builds the emoji char table and the lookup tree from the metadata list.
    public MultiStore(Typeface typeface, f0.b_2 metadataList) {
        this.registry = typeface;
        this.delegate = metadataList;
        this.cache = new androidx.emoji2.text.r_2(1024);

        int length;
        // Field 6 of the metadata table is the item vector; a zero offset means it is absent and
        // the length is taken as 0.
        int offset = metadataList.a(6);
        if (offset != 0) {
            int position = offset + metadataList.a;
            // The field holds a relative offset to the vector, whose first int is its element
            // count.
            int vectorStart = ((ByteBuffer) metadataList.d).getInt(position) + position;
            length = ((ByteBuffer) metadataList.d).getInt(vectorStart);
        } else {
            length = 0;
        }

        // Two chars per item, enough for any code point as a surrogate pair.
        this.data = new char[length * 2];

        int count;
        int offset2 = metadataList.a(6);
        if (offset2 != 0) {
            int position = offset2 + metadataList.a;
            int vectorStart = ((ByteBuffer) metadataList.d).getInt(position) + position;
            count = ((ByteBuffer) metadataList.d).getInt(vectorStart);
        } else {
            count = 0;
        }
        // The count is read again the same way as length, so both always agree.
        for (int i = 0; i < count; i++) {
            final androidx.emoji2.text.n_2 metadata = new androidx.emoji2.text.n_2(this, i);

            R.E_2 item = metadata.b();
            int idOffset = item.a(4);
            // Field 4 is the item's id code point, 0 when absent.
            int codepoint = idOffset != 0 ? ((ByteBuffer) item.d).getInt(idOffset + item.a) : 0;

            int beg = i * 2;
            // Item i writes into slots 2i and 2i+1; a BMP code point fills only the first.
            Character.toChars(codepoint, (char[]) this.data, beg);

            R.E_2 item2 = metadata.b();
            int codepointsOffset = item2.a(16);
            int length2;
            if (codepointsOffset != 0) {
                int position = codepointsOffset + item2.a;
                int vectorStart = ((ByteBuffer) item2.d).getInt(position) + position;
                length2 = ((ByteBuffer) item2.d).getInt(vectorStart);
            } else {
                length2 = 0;
            }

            // Every item must carry at least one code point in field 16, or this check fails.
            K2.f_2.c("invalid metadata codepoint length", length2 > 0);

            R.E_2 item3 = metadata.b();
            int codepointsOffset2 = item3.a(16);
            int len;
            if (codepointsOffset2 != 0) {
                int position = codepointsOffset2 + item3.a;
                int vectorStart = ((ByteBuffer) item3.d).getInt(position) + position;
                len = ((ByteBuffer) item3.d).getInt(vectorStart);
            } else {
                len = 0;
            }

            ((androidx.emoji2.text.r_2) this.cache).a(metadata, 0, len - 1);
        }
    }

    public MultiStore(i0_2 owner, String key) {
        this.registry = owner;
        // The key must be non-empty; it is the SharedPreferences entry name for the bundle.
        K_2.f(key);
        this.delegate = key;
        // Empty bundle kept as the fallback when nothing valid is stored.
        this.data = new Bundle();
    }

    /**
     * Double-checked lazy init; the volatile field makes the published instance visible to other
     * threads.
     */
    public static MultiStore getInstance() {
        if (instance == null) {
            synchronized (MultiStore.class) {
                if (instance == null) {
                    // Kind 0 falls to the default branch, so the singleton is the task scheduler.
                    instance = new MultiStore(0);
                }
            }
        }
        return instance;
    }

    /**
     * Depth-first topological sort: a node is appended only after all its edges, so dependencies
     * come first.
     */
    public void visit(Object current, ArrayList output, HashSet visited) {
        // Nodes already emitted are skipped, which keeps shared dependencies from appearing twice.
        if (output.contains(current)) {
            return;
        }
        // A node still on the current path means a cycle.
        if (visited.contains(current)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visited.add(current);
        ArrayList edges = (ArrayList) ((u.l_2) this.data).getOrDefault(current, null);
        if (edges != null) {
            int size = edges.size();
            for (int i = 0; i < size; i++) {
                visit(edges.get(i), output, visited);
            }
        }
        // Removed after its edges are done, so visited holds only the active path.
        visited.remove(current);
        output.add(current);
    }

    @Override
    public boolean b(l.b_2 mode, m.k_2 menu) {
        l.g_2 wrapper = this.getWrapper(mode);
        u.l_2 menuMap = (u.l_2) this.registry;
        // Wrapped menus are cached per source menu so prepare and create reuse the same wrapper.
        Menu wrappedMenu = (Menu)menuMap.getOrDefault(menu, null);
        if (wrappedMenu == null) {
            wrappedMenu = new m.A_2((Context)this.data, menu);
            menuMap.put(menu, wrappedMenu);
        }

        return ((ActionMode.Callback)this.delegate).onPrepareActionMode(wrapper, (Menu)wrappedMenu);
    }

    /**
     * Returns the wrapper already made for this mode, or creates and keeps one; lookup is a linear
     * scan by identity.
     */
    public l.g_2 getWrapper(l.b_2 mode) {
        ArrayList wrappers = (ArrayList) this.cache;
        int count = wrappers.size();

        l.g_2 wrapper;
        for(int i = 0; i < count; ++i) {
            wrapper = (l.g_2)wrappers.get(i);
            if (wrapper != null && wrapper.b == mode) {
                return wrapper;
            }
        }

        wrapper = new l.g_2((Context)this.data, mode);
        wrappers.add(wrapper);
        return wrapper;
    }

    @Override
    public boolean e(l.b_2 mode, m.k_2 menu) {
        l.g_2 wrapper = this.getWrapper(mode);
        u.l_2 menuMap = (u.l_2) this.registry;
        Menu wrappedMenu = (Menu)menuMap.getOrDefault(menu, null);
        if (wrappedMenu == null) {
            wrappedMenu = new m.A_2((Context)this.data, menu);
            menuMap.put(menu, wrappedMenu);
        }

        return ((ActionMode.Callback)this.delegate).onCreateActionMode(wrapper, (Menu)wrappedMenu);
    }

    @Override
    public void f(l.b_2 mode) {
        l.g_2 wrapper = this.getWrapper(mode);
        ((ActionMode.Callback)this.delegate).onDestroyActionMode(wrapper);
    }

    public void cancelTask(String actionToken) {
        ConcurrentHashMap futureMap = (ConcurrentHashMap) this.registry;
        // Unknown tokens are ignored.
        Future future = (Future) futureMap.get(actionToken);
        if (future != null) {
            // true interrupts the task if it is already running.
            future.cancel(true);  // Cancel the task immediately
            futureMap.remove(actionToken);
        }
    }

    public void scheduleTask(String actionToken, Runnable task) {
        // The wrapper runs the task and then the kind-0 cleanup for this token.
        o4.a_2 wrappedTask = new o4.a_2(3, task, new TaskCleanup(this, actionToken, 0));
        ScheduledExecutorService backgroundExecutor = (ScheduledExecutorService) this.cache;
        // The future is stored after submit, so a very fast task may finish before the map holds
        // it.
        Future future = backgroundExecutor.submit(wrappedTask);

        ((ConcurrentHashMap) this.registry).put(actionToken, future);

        // Runs the cleanup for this token after 3 seconds
        backgroundExecutor.schedule(new TaskCleanup(this, actionToken, 1), 3000L, TimeUnit.MILLISECONDS);
    }

    // Loads the stored bundle from SharedPreferences once and returns a copy of it.
    public Bundle getBundle() {
        // A null cache means not yet loaded; after the first call it is never null again.
        if (this.cache == null) {
            i0_2 owner = (i0_2) this.registry;
            String stored = owner.q().getString((String) this.delegate, null);
            if (stored != null) {
                try {
                    Bundle bundle = new Bundle();
                    JSONArray array = new JSONArray(stored);
                    // Entries are {n: name, t: type, v: value as string}.
                    for (int i = 0; i < array.length(); i++) {
                        // A bad entry is logged and dropped; the rest still load.
                        try {
                            JSONObject jsonObject = array.getJSONObject(i);
                            String name = jsonObject.getString("n");
                            String type = jsonObject.getString("t");
                            switch (type) {
                                case "s":
                                    bundle.putString(name, jsonObject.getString("v"));
                                    break;
                                case "d":
                                    bundle.putDouble(name, Double.parseDouble(jsonObject.getString("v")));
                                    break;
                                case "l":
                                    bundle.putLong(name, Long.parseLong(jsonObject.getString("v")));
                                    break;
                                case "ia":
                                    // Array types are read only when both flags are on, and are
                                    // skipped silently otherwise.
                                    if (zzpf.zza() && ((w0_2) owner.a_4).g.r(null, app.compat2.A_2.W0)) {
                                        JSONArray values = new JSONArray(jsonObject.getString("v"));
                                        int length = values.length();
                                        int[] ints = new int[length];
                                        for (int j = 0; j < length; j++) {
                                            ints[j] = values.optInt(j);
                                        }
                                        bundle.putIntArray(name, ints);
                                    }
                                    break;
                                case "la":
                                    if (zzpf.zza() && ((w0_2) owner.a_4).g.r(null, app.compat2.A_2.W0)) {
                                        JSONArray values = new JSONArray(jsonObject.getString("v"));
                                        int length = values.length();
                                        long[] longs = new long[length];
                                        for (int j = 0; j < length; j++) {
                                            longs[j] = values.optLong(j);
                                        }
                                        bundle.putLongArray(name, longs);
                                    }
                                    break;
                                default:
                                    owner.zzj().f.c("Unrecognized persisted bundle type. Type", type);
                                    break;
                            }
                        } catch (JSONException | NumberFormatException e) {
                            owner.zzj().f.b("Error reading value from SharedPreferences. Value dropped");
                        }
                    }
                    // Reached only when the outer array parsed; otherwise the empty fallback below
                    // is used.
                    this.cache = bundle;
                } catch (JSONException e) {
                    owner.zzj().f.b("Error loading bundle from SharedPreferences. Values will be lost");
                }
            }
            if (this.cache == null) {
                this.cache = (Bundle) this.data;
            }
        }
        Bundle cached = (Bundle) this.cache;
        K_2.i(cached);
        // Callers get a copy, so editing it does not change the cached bundle.
        return new Bundle(cached);
    }

    public void setBundle(Bundle source) {
        Bundle bundle;

        // Null is stored as an empty bundle, which deletes the preference key.
        if (source == null) {
            bundle = new Bundle();
        } else {
            // Copied so later changes by the caller do not reach the cache.
            bundle = new Bundle(source);
        }

        i0_2 owner = (i0_2)this.registry;
        SharedPreferences.Editor editor = owner.q().edit();
        String key = (String) this.delegate;
        if (bundle.size() == 0) {
            editor.remove(key);
        } else {
            JSONArray array = new JSONArray();

            for (String name : bundle.keySet()) {
                Object value = bundle.get(name);
                // Null values are not written and so are gone after reload.
                if (value == null) {
                    continue;
                }

                try {
                    JSONObject entry = new JSONObject();
                    entry.put("n", name);
                    // With the flags on, int and long arrays are also stored, as Arrays.toString
                    // text like "[1, 2]" that JSONArray reads back.
                    if (zzpf.zza() && ((w0_2)owner.a_4).g.r(null, app.compat2.A_2.W0)) {
                        if (value instanceof String) {
                            entry.put("v", String.valueOf(value));
                            entry.put("t", "s");
                        } else if (value instanceof Long) {
                            entry.put("v", String.valueOf(value));
                            entry.put("t", "l");
                        } else if (value instanceof int[]) {
                            entry.put("v", Arrays.toString((int[])value));
                            entry.put("t", "ia");
                        } else if (value instanceof long[]) {
                            entry.put("v", Arrays.toString((long[])value));
                            entry.put("t", "la");
                        } else if (value instanceof Double) {
                            entry.put("v", String.valueOf(value));
                            entry.put("t", "d");
                        } else {
                            owner.zzj().f.c("Cannot serialize bundle value to SharedPreferences. Type", value.getClass());
                            continue;
                        }
                    } else {
                        // Without the flags, only String, Long and Double are kept; other types
                        // are logged and skipped.
                        entry.put("v", String.valueOf(value));
                        if (value instanceof String) {
                            entry.put("t", "s");
                        } else if (value instanceof Long) {
                            entry.put("t", "l");
                        } else {
                            if (!(value instanceof Double)) {
                                owner.zzj().f.c("Cannot serialize bundle value to SharedPreferences. Type", value.getClass());
                                continue;
                            }

                            entry.put("t", "d");
                        }
                    }

                    array.put(entry);
                } catch (JSONException e) {
                    owner.zzj().f.c("Cannot serialize bundle value to SharedPreferences", e);
                }
            }
            editor.putString(key, array.toString());
        }

        // apply() writes in the background; the cache updates at once, so getBundle sees the new
        // value right away.
        editor.apply();
        this.cache = bundle;
    }

    @Override
    public boolean l(l.b_2 mode, MenuItem item) {
        l.g_2 wrapper = this.getWrapper(mode);
        // A new item wrapper on every click; item wrappers are not cached.
        m.r_2 menuItemWrapper = new m.r_2((Context)this.data, (K.a_2)item);
        return ((ActionMode.Callback)this.delegate).onActionItemClicked(wrapper, menuItemWrapper);
    }

    public MultiStore() {}
}
