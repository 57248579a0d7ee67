// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy: the interface of Realm's generated
// proxies, with the one member that model.LeagueObject calls. The stand-in Realm makes no proxies,
// so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
