/*
 * Holds one option label with ideal and acceptable flags. The three-argument constructor leaves
 * nodeId at its default of 0.
 */
package com.milavia.jodi365.CreateNewProfile.PreferenceSection;

public class CommonData {
    public String label;
    public boolean isIdeal;
    public boolean isAcceptable;
    public long nodeId;

    public CommonData(String label, boolean isIdeal, boolean isAcceptable) {
        this.label = label;
        this.isIdeal = isIdeal;
        this.isAcceptable = isAcceptable;
    }

    public CommonData(String label, boolean isIdeal, boolean isAcceptable,long nodeId) {
        this.label = label;
        this.isIdeal = isIdeal;
        this.isAcceptable = isAcceptable;
        this.nodeId=nodeId;
    }
}
