/*
 * Maps a path to the activity that should open for it, falling back to the main landing activity
 * when nothing matches. The table is filled once in the static block and only read by
 * getActivityClass.
 */
package com.milavia.jodi365.helper;

import com.milavia.jodi365.BrowseNew.FullProfileActivity;
import com.milavia.jodi365.BrowseNew.MainLandingActivity;
import com.milavia.jodi365.CreateNewProfile.photoupload.PhotoUploadActivity;
import com.milavia.jodi365.edit_profile_new.EditProfileMainActivity;
import com.milavia.jodi365.newplansandpack.MembershipActivity;

import java.util.HashMap;
import java.util.Map;

public class URLMatcher {

    private static Map<String, Class<?>> activityMap = new HashMap<>();

    static
    {
        activityMap.put("/user/explore", MainLandingActivity.class);
        activityMap.put("/user/profile", FullProfileActivity.class);
        activityMap.put("/user/edit-profile/add-photos", PhotoUploadActivity.class);
        activityMap.put("/user/settings/profile", EditProfileMainActivity.class);
        activityMap.put("/user/plans-and-packs", MembershipActivity.class);
    }


    public static Class<?> getActivityClass(String path){

        for(Map.Entry<String, Class<?>> entry: activityMap.entrySet())
        {
            // Exact, case-sensitive match: "/user/profile/" with a trailing slash or
            // "/user/profile?id=5" finds no entry, and a null path throws NullPointerException.
            if (path.equals(entry.getKey()))
            {
                return entry.getValue();
            }
        }
        // Fallback for every path not in the table.
        return MainLandingActivity.class;
    }

}
