// Stand-in for Realm's results (Realm's native library can't load here): live, so every size()
// and get() reads the in-memory store again.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Map<String, Object> conditions;

    RealmResults(Realm realm, Class<E> clazz, Map<String, Object> conditions) {
        this.realm = realm;
        this.clazz = clazz;
        this.conditions = conditions;
    }

    private List<E> matches() {
        List<E> matches = new ArrayList<>();
        synchronized (realm) {
            for (RealmObject object : realm.table(clazz)) {
                boolean match = true;
                for (Map.Entry<String, Object> condition : conditions.entrySet()) {
                    match &= condition.getValue().equals(Realm.value(object, condition.getKey()));
                }
                if (match) {
                    matches.add(clazz.cast(object));
                }
            }
        }
        return matches;
    }

    @Override
    public E get(int index) {
        return matches().get(index);
    }

    @Override
    public int size() {
        return matches().size();
    }

    /**
     * Deletes without needing a write transaction, whereas Realm throws IllegalStateException
     * outside one.
     */
    public boolean deleteAllFromRealm() {
        List<E> matches = matches();
        synchronized (realm) {
            realm.table(clazz).removeAll(matches);
        }
        return !matches.isEmpty();
    }
}
