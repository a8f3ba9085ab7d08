/*
 * Realm-stored description of one news source, keyed by its id, holding descriptive strings and
 * three flags for which listings the source offers. Each getter and setter reads or writes one
 * field. The top-listing flag is the exception: its setter takes no argument and can only switch
 * it on.
 */
package com.vallemex.news.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Source extends RealmObject {

    private String category;
    private String country;
    private String description;
    /**
     * Primary key, so each stored source needs a distinct id; the other strings may repeat across
     * sources.
     */
    @PrimaryKey
    private String id;
    private String language;
    private String name;
    private String url;
    /**
     * Java defaults all three availability flags to false until a setter switches them on.
     */
    private boolean isLatestAvailable;

    private boolean isPopularAvailable;
    private boolean isTopAvailable;

    public boolean isTopAvailable() {
        return isTopAvailable;
    }

    /**
     * Always writes true; no method in this class sets isTopAvailable back to false.
     */
    public void setTopAvailable() {
        this.isTopAvailable = true;
    }

    public boolean isLatestAvailable() {
        return isLatestAvailable;
    }

    public void setLatestAvailable(boolean latestAvailable) {
        this.isLatestAvailable = latestAvailable;
    }

    public boolean isPopularAvailable() {
        return isPopularAvailable;
    }

    public void setPopularAvailable(boolean popularAvailable) {
        this.isPopularAvailable = popularAvailable;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
