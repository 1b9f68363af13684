// Stand-in for Realm's io.realm.Realm: objects kept in memory per configuration name, one store per
// class. Queries return the stored instances themselves, so setters called on them inside a
// transaction change what is stored; copies are deep (fields, RealmLists, nested models), and nested
// models are stored in their own class's store too, as Realm links them.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    /**
     * Stores live only in memory for the life of the process, where Realm keeps its data in a file
     * named by the configuration.
     */
    private static final Map<String, Store> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final String name;
    private final Store store;

    private Realm(RealmConfiguration configuration) {
        name = configuration.name;
        synchronized (STORES) {
            Store found = STORES.get(name);
            if (found == null) {
                found = new Store();
                STORES.put(name, found);
            }
            store = found;
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        // Nothing to open: the stores live in memory.
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return new Realm(defaultConfiguration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void refresh() {
        // Every instance shares the same stored objects, so it always sees the latest state.
    }

    public boolean isInTransaction() {
        synchronized (STORES) {
            return store.inTransaction;
        }
    }

    public void beginTransaction() {
        synchronized (STORES) {
            // The flag belongs to the shared store, not to a thread, so a transaction begun from
            // another thread fails here, where Realm would make it wait for the first one to
            // finish.
            if (store.inTransaction) {
                throw new IllegalStateException("The Realm is already in a write transaction");
            }
            store.inTransaction = true;
        }
    }

    public void commitTransaction() {
        synchronized (STORES) {
            checkInTransaction(store);
            store.inTransaction = false;
        }
    }

    /** Changes made before a failure are kept: there is no rollback. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // Realm itself cancels the transaction when the block throws, dropping its changes;
            // here the partial changes are committed.
            commitTransaction();
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        return store(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store(object, true);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(store(object, true));
        }
        return stored;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        synchronized (STORES) {
            // Unmanaged objects are copied too; Realm accepts only valid managed objects here and
            // throws otherwise.
            return (E) copy(object, false, false, new IdentityHashMap<Object, Object>());
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (STORES) {
            checkInTransaction(store);
            List<RealmObject> objects = store.of(clazz);
            for (RealmObject object : objects) {
                object.realmName = null;
            }
            objects.clear();
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E store(E object, boolean update) {
        synchronized (STORES) {
            checkInTransaction(store);
            return (E) copy(object, true, update, new IdentityHashMap<Object, Object>());
        }
    }

    /**
     * Copies a value field by field. With keep, models go into this Realm's stores (an object with
     * the same primary key is updated in place, or refused when !update) and stored ones are reused;
     * without keep, the copies are detached.
     */
    private Object copy(Object value, boolean keep, boolean update, Map<Object, Object> done) {
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copy(element, keep, true, done));
            }
            return list;
        }
        if (!(value instanceof RealmObject)) {
            return value;
        }
        RealmObject source = (RealmObject) value;
        if (keep && name.equals(source.realmName)) {
            return source;
        }
        if (done.containsKey(source)) {
            return done.get(source);
        }
        Class<?> clazz = source.getClass();
        RealmObject target = null;
        if (keep) {
            Field key = primaryKey(clazz);
            if (key != null) {
                Object keyValue = get(key, source);
                for (RealmObject stored : store.of(clazz)) {
                    if (Objects.equals(get(key, stored), keyValue)) {
                        target = stored;
                        break;
                    }
                }
                if (target != null && !update) {
                    throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + keyValue);
                }
            }
        }
        boolean added = target == null;
        if (added) {
            target = newInstance(clazz);
        }
        done.put(source, target);
        for (Field field : fields(clazz)) {
            set(field, target, copy(get(field, source), keep, true, done));
        }
        if (keep && added) {
            target.realmName = name;
            store.of(clazz).add(target);
        }
        return target;
    }

    /**
     * Returns the stored objects themselves, so changing their fields outside a transaction goes
     * unchecked, while Realm throws on writes to managed objects outside one.
     */
    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> find(Class<E> clazz, List<Field> fields, List<Object> values) {
        List<E> found = new ArrayList<>();
        synchronized (STORES) {
            for (RealmObject object : store.of(clazz)) {
                boolean matches = true;
                for (int i = 0; i < fields.size(); i++) {
                    matches &= Objects.equals(get(fields.get(i), object), values.get(i));
                }
                if (matches) {
                    found.add((E) object);
                }
            }
        }
        return found;
    }

    static void remove(RealmObject object) {
        synchronized (STORES) {
            if (object.realmName == null) {
                throw new IllegalStateException("Only objects stored in a Realm can be deleted");
            }
            Store store = STORES.get(object.realmName);
            checkInTransaction(store);
            Iterator<RealmObject> iterator = store.of(object.getClass()).iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == object) {
                    iterator.remove();
                }
            }
            // The removed object stays readable here; in Realm a deleted object becomes invalid
            // and reading its fields throws.
            object.realmName = null;
        }
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + clazz.getSimpleName());
    }

    private static void checkInTransaction(Store store) {
        if (!store.inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /** The persisted fields: instance fields below RealmObject, not transient. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Store {

        final Map<Class<?>, List<RealmObject>> objects = new HashMap<>();
        boolean inTransaction;

        List<RealmObject> of(Class<?> clazz) {
            List<RealmObject> list = objects.get(clazz);
            if (list == null) {
                list = new ArrayList<>();
                objects.put(clazz, list);
            }
            return list;
        }
    }
}
