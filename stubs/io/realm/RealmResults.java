// Stand-in for Realm Java's io.realm.RealmResults: the objects a stand-in RealmQuery found, as a
// list taken when the query ran.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> objects;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Deletes these objects from the store (inside a transaction); true when any was stored. */
    public boolean deleteAllFromRealm() {
        boolean removed = realm.delete(clazz, objects);
        objects.clear();
        return removed;
    }
}
