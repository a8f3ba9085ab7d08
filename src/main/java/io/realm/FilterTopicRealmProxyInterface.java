/*
 * Declares a getter and a matching setter for each of three values: a name string, a boolean
 * status and an int position.
 */
package io.realm;

public interface FilterTopicRealmProxyInterface {
    String realmGet$sourceName();
    boolean realmGet$sourceStatus();
    int realmGet$sourcePosition();
    void realmSet$sourceName(String sourceName);
    void realmSet$sourceStatus(boolean sourceStatus);
    void realmSet$sourcePosition(int sourcePosition);
}
