// Replacement for the Firebase Realtime Database (a server, not served here): see README.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A path in the tree. The tree is the JSON file named by the system property ephg.firebase.data,
 * read at each request; without the property it is empty.
 */
public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        String file = System.getProperty("ephg.firebase.data");
        try {
            JsonElement tree = null;
            if (file != null) {
                try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
                    tree = new JsonParser().parse(reader);
                }
            }
            final DataSnapshot snapshot = new DataSnapshot(tree).child(path);
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            });
        } catch (final Exception e) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(new DatabaseError("Cannot read " + file + ": " + e.getMessage()));
                }
            });
        }
    }
}
