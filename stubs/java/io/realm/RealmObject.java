// Stand-in for Realm (its native library is built for devices and can't load here): the base of
// the objects the in-memory Realm keeps.
package io.realm;

public abstract class RealmObject {
}
