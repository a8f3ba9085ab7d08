/*
 * Realm-stored filter topic, keyed by its name, with an integer position and an on/off status;
 * FragmentHomePage checks only whether any such records exist, to decide whether the personalised
 * tab is added.
 */
package com.vallemex.news.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FilterTopic extends RealmObject {

    private int sourcePosition;
    /**
     * Primary key, so each stored topic must have a distinct name.
     */
    @PrimaryKey
    private String sourceName;
    private boolean sourceStatus;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getSourcePosition() {
        return sourcePosition;
    }

    public void setSourcePosition(int sourcePosition) {
        this.sourcePosition = sourcePosition;
    }

    public boolean isSourceStatus() {
        return sourceStatus;
    }

    public void setSourceStatus(boolean sourceStatus) {
        this.sourceStatus = sourceStatus;
    }
}
