/*
 * Declares a getter and a matching setter for each of ten values, seven strings and three
 * booleans, with no method that ties one value to another.
 */
package io.realm;

public interface SourceRealmProxyInterface {
    String realmGet$id();
    String realmGet$name();
    String realmGet$description();
    String realmGet$url();
    String realmGet$category();
    String realmGet$language();
    String realmGet$country();
    /**
     * Three separate boolean flags, each with its own getter and setter below; the interface sets
     * no rule on which of them may be true together.
     */
    boolean realmGet$isTopAvailable();
    boolean realmGet$isLatestAvailable();
    boolean realmGet$isPopularAvailable();
    void realmSet$id(String id);
    void realmSet$name(String name);
    void realmSet$description(String description);
    void realmSet$url(String url);
    void realmSet$category(String category);
    void realmSet$language(String language);
    void realmSet$country(String country);
    void realmSet$isTopAvailable(boolean isTopAvailable);
    void realmSet$isLatestAvailable(boolean isLatestAvailable);
    void realmSet$isPopularAvailable(boolean isPopularAvailable);
}
