/*
 * Builds the tab fragments for a notification or chat pager: the category string picks the
 * fragment family and the position picks the first or second tab. `getCount` returns whatever tab
 * count was given to the constructor, and any position or category not handled below gives null.
 */
package com.milavia.jodi365.NotificationNew;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.milavia.jodi365.ChatSection.CallOptionFragment;
import com.milavia.jodi365.ChatSection.ChatFragment;

public class PagerAdapterNotification extends FragmentPagerAdapter {
    int mNumOfTabs;
    String category="";
    public PagerAdapterNotification(FragmentManager fm, int NumOfTabs,String category) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.category = category;

    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {

            // An unknown category matches no case here. It falls through into the second-tab
            // switch, misses there too, and ends at the null default.
            case 0:
                switch (category) {
                    case "interest":
                        return InterestInYou.newInstance(1);
                    case "accepted":
                        return I_acceptedFragment.newInstance(1);
                    case "decline":
                        return DeclineMatchesFragment.newInstance(1);
                    case "request":
                        return RequestReceived.newInstance(1);

                    case "chat":
                        return ChatFragment.newInstance(1);
                }
            // positions 1 and 2 both show the second-tab fragment
            case 1:


            // For example, category "chat" at position 1 or 2 yields
            // `CallOptionFragment.newInstance(2)`, while "interest" yields a new InterestSent.
            case 2:
                switch (category) {
                    case "interest":
                        return new InterestSent();
                    case "accepted":
                        return I_acceptedFragment.newInstance(2);
                    case "decline":
                        return DeclineMatchesFragment.newInstance(2);
                    case "request":
                        return new RequestSent();
                    case "chat":
                        return CallOptionFragment.newInstance(2);
                }

            default:
                return null;

        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }


}
