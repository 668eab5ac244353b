/*
 * Wraps a list of BrowseProfileData in a Parcelable so it can be written to and rebuilt from a
 * Parcel as a single object. writeToParcel writes the list with writeList, and CREATOR rebuilds it
 * through the Parcel constructor using BrowseProfileData's class loader.
 */
package com.milavia.jodi365.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.milavia.jodi365.BrowseNew.BrowseProfileData;

import java.util.ArrayList;

public class ExploreList implements Parcelable {

    public ArrayList<BrowseProfileData> profileList;

    public ExploreList() {
    }

    public ArrayList<BrowseProfileData> getProfileList() {
        return profileList;
    }

    public void setProfileList(ArrayList<BrowseProfileData> profileList) {
        this.profileList = profileList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Readers must use readList with a matching class loader, as both the Parcel constructor
        // and readFromParcel do.
        dest.writeList(this.profileList);
    }

    /**
     * Replaces the current list with a new one read from source, in the same way as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        this.profileList = new ArrayList<BrowseProfileData>();
        source.readList(this.profileList, BrowseProfileData.class.getClassLoader());
    }

    public ExploreList(Parcel in) {
        this.profileList = new ArrayList<BrowseProfileData>();
        in.readList(this.profileList, BrowseProfileData.class.getClassLoader());
    }

    public static final Parcelable.Creator<ExploreList> CREATOR = new Parcelable.Creator<ExploreList>() {
        @Override
        public ExploreList createFromParcel(Parcel source) {
            return new ExploreList(source);
        }

        @Override
        public ExploreList[] newArray(int size) {
            return new ExploreList[size];
        }
    };
}
