/*
 * A placeholder fragment that shows "my inbox#" followed by an integer. init stores the integer in
 * the argument bundle, and onCreate reads it back, using 1 when no arguments were set.
 */
package com.milavia.jodi365.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milavia.jodi365.R;

public class Inbox extends Fragment {
    int fragVal;

    static Inbox init(int val) {
        Inbox truitonList = new Inbox();

        // Supply val input as an argument.
        Bundle args = new Bundle();
        // Arguments are kept by the framework when the fragment is recreated through its
        // no-argument constructor, so the value survives a configuration change.
        args.putInt("val", val);
        truitonList.setArguments(args);

        return truitonList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragVal = getArguments() != null ? getArguments().getInt("val") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_inbox, container, false);
        // Assumes R.id.text in fragment_inbox is a TextView; init(3) shows "my inbox#3".
        View tv = v.findViewById(R.id.text);
        ((TextView) tv).setText("my inbox"+"#" + fragVal);
        return v;
    }


}
