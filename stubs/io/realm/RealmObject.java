// Stand-in for Realm's io.realm.RealmObject: base class of stored models; remembers which
// configuration stores it (transient, so Gson and copies ignore it).
package io.realm;

public abstract class RealmObject {

    transient String realmName;

    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
