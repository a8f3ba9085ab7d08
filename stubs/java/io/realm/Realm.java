// Stand-in for Realm (its native library is built for devices and can't load here): a small
// in-memory store. Objects are kept per class, upserted by their @PrimaryKey field; transactions
// run at once and report to the caller's Looper.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Realm DEFAULT_INSTANCE = new Realm();

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

    public static Realm getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /** The store outlives each instance, as Realm's file does; there is nothing to release. */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    synchronized List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    /**
     * Keeps and returns the caller's own object, unlike Realm, which returns a managed copy; Realm
     * also throws outside a write transaction, but this stub does not check.
     */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        List<RealmObject> table = table(object.getClass());
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                Object key = value(object, field.getName());
                for (int i = 0; i < table.size(); i++) {
                    if (key != null && key.equals(value(table.get(i), field.getName()))) {
                        table.set(i, object);
                        return object;
                    }
                }
            }
        }
        table.add(object);
        return object;
    }

    static Object value(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass(), e);
        }
    }

    /**
     * Runs the transaction on the calling thread before returning, unlike Realm, which runs it on
     * a background thread; a failed transaction's changes stay in place here, whereas Realm
     * cancels them.
     */
    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        Handler handler = new Handler(Looper.myLooper());
        try {
            synchronized (this) {
                transaction.execute(this);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess.onSuccess();
                }
            });
        } catch (final RuntimeException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onError.onError(e);
                }
            });
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
