package com.syrovik.androidsdk.db.impl.room.models;

import androidx.room.PrimaryKey;

import java.io.Serializable;

public class BaseDbModel implements Serializable {

    /**
     * An id of 0 counts as unset, so inserting assigns a new id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    public BaseDbModel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
