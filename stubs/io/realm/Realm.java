// Stand-in for Realm Java's io.realm.Realm (Realm is not served for the JVM): a small object store
// on the device. Each RealmObject class is kept as a JSON array (Gson) in its own file under
// <files dir>/realm/, read on first use and written back on commitTransaction. Only the calls that
// utility.DateBaseClass makes are here.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    private static final Gson gson = new Gson();
    // One writer at a time, as in Realm: beginTransaction waits for the running transaction.
    private static final ReentrantLock writeLock = new ReentrantLock();
    private static File directory;
    // The stored objects of each class, shared by every Realm instance.
    private static final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private static final Set<Class<?>> changed = new HashSet<>();

    private boolean closed;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        directory = new File(context.getFilesDir(), "realm");
        synchronized (tables) {
            tables.clear();
            changed.clear();
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (directory == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        return new Realm();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    public void beginTransaction() {
        checkOpen();
        writeLock.lock();
    }

    public void commitTransaction() {
        checkOpen();
        try {
            synchronized (tables) {
                for (Class<?> clazz : changed) {
                    save(clazz, tables.get(clazz));
                }
                changed.clear();
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Stores a copy of the object and returns that stored copy; the given object stays as it was.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        E copy = (E) gson.fromJson(gson.toJson(object), object.getClass());
        synchronized (tables) {
            table(object.getClass()).add(copy);
            changed.add(object.getClass());
        }
        return copy;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** A snapshot of the stored objects of a class (the objects themselves, not copies). */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> all(Class<E> clazz) {
        checkOpen();
        synchronized (tables) {
            return new ArrayList<>((List<E>) table(clazz));
        }
    }

    /** Removes these very objects from the store; true when any was stored. */
    boolean delete(Class<?> clazz, List<? extends RealmObject> objects) {
        checkOpen();
        boolean removed = false;
        synchronized (tables) {
            for (Iterator<RealmObject> it = table(clazz).iterator(); it.hasNext(); ) {
                RealmObject stored = it.next();
                for (RealmObject object : objects) {
                    if (stored == object) {
                        it.remove();
                        removed = true;
                        break;
                    }
                }
            }
            if (removed) {
                changed.add(clazz);
            }
        }
        return removed;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    // Called with the tables lock held.
    private static List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = load(clazz);
            tables.put(clazz, table);
        }
        return table;
    }

    private static File file(Class<?> clazz) {
        return new File(directory, clazz.getName() + ".json");
    }

    private static List<RealmObject> load(Class<?> clazz) {
        List<RealmObject> table = new ArrayList<>();
        File file = file(clazz);
        if (!file.exists()) {
            return table;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            JsonArray array = new JsonParser().parse(reader).getAsJsonArray();
            for (JsonElement element : array) {
                table.add((RealmObject) gson.fromJson(element, clazz));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
        return table;
    }

    private static void save(Class<?> clazz, List<RealmObject> table) {
        File file = file(clazz);
        File temp = new File(directory, clazz.getName() + ".json.tmp");
        directory.mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), "UTF-8")) {
            gson.toJson(table, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
        if (!temp.renameTo(file)) {
            throw new IllegalStateException("Could not write " + file);
        }
    }
}
