// Stand-in for the Firebase Realtime Database's DatabaseReference: a path in the in-memory tree of
// the FirebaseDatabase stand-in. Writes and reads are done at once; the returned Tasks' listeners
// run on the main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    static List<String> segments(List<String> base, String path) {
        List<String> segments = new ArrayList<>(base);
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    /**
     * Path characters are not checked here; Firebase throws on '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, segments(path, pathString));
    }

    public Task<Void> setValue(Object value) {
        database.write(path, FirebaseDatabase.toNode(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(this, database.read(path)));
    }
}
