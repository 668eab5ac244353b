/*
 * Displays one image in a full-size ImageView. It takes the first Uri from the "ARG_PATH"
 * parcelable array in the arguments and loads it with Glide, showing the broken-file icon when
 * there is nothing to load or loading fails.
 */
package com.syrovik.androidsdk.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.syrovik.androidsdk.R;

/**
 * Shows the image (or animation) whose URI comes first under "ARG_PATH".
 */
public class ImageViewFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivImage = view.findViewById(R.id.iv_image);
        Bundle arguments = getArguments();
        // Missing arguments and a missing key both give null, which falls through to the
        // broken-file icon.
        Parcelable[] paths = arguments == null ? null : arguments.getParcelableArray("ARG_PATH");
        if (paths != null && paths.length > 0) {
            // Each element must be a Uri because of the cast; only the first is used, and Glide's
            // request is tied to this fragment's lifecycle.
            Glide.with(this).load((Uri) paths[0]).error(R.drawable.ic_file_broken).into(ivImage);
        } else {
            ivImage.setImageResource(R.drawable.ic_file_broken);
        }
    }
}
