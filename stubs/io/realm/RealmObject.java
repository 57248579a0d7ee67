// Stand-in for Realm Java's io.realm.RealmObject (Realm is not served for the JVM): the base class
// of the objects that io.realm.Realm (the stand-in here) keeps on the device.
package io.realm;

public abstract class RealmObject {
}
