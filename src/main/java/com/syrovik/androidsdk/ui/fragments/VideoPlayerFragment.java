/*
 * Wraps a ZVideoView that plays a queue of videos, given in the fragment arguments either as Uris
 * or as string tokens. loadConfigs finds and configures the view, and initViews builds its inner
 * views. Once the storage permission check passes, the queue is filled and playback starts. Resume
 * and pause are passed straight through to the view. When the arguments ask for it, a confirm
 * button pops this fragment and hands the stored FileItem to a parent that implements
 * OnFileSelectedListener.
 */
package com.syrovik.androidsdk.ui.fragments;

import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.callbacks.IPlayerCallback;
import com.syrovik.androidsdk.fileselector.OnFileSelectedListener;
import com.syrovik.androidsdk.fileselector.items.FileItem;
import com.syrovik.androidsdk.widgets.videoview.ZVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoPlayerFragment extends BaseActionFragment<IPlayerCallback> {
    public static final String TAG = VideoPlayerFragment.class.getSimpleName();

    private ZVideoView videoView;
    private boolean shouldShowConfirmationButton;
    private FileItem fileToConfirm;

    /**
     * Tokens are stored under ARG_TOKEN; onPermissionsGranted reads them only when no ARG_PATH key
     * is present.
     */
    public static VideoPlayerFragment getInstance(String... tokens) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArray("ARG_TOKEN", tokens);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Uris are stored under ARG_PATH, which takes precedence over tokens when playback is
     * prepared.
     */
    public static VideoPlayerFragment getInstance(Uri... paths) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelableArray("ARG_PATH", paths);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_player;
    }

    @Override
    protected String[] getNeededPermissionsList() {
        // The storage write permission is requested on Android 10 (Q) and below; on newer versions
        // the list is empty.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            return new String[]{};
        }
    }

    @Override
    protected int getRationaleMessageId() {
        return R.string.player_permission_rationale;
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        Bundle arguments = getArguments();
        if (arguments != null) {
            if(arguments.containsKey("ARG_PATH")) {
                Parcelable[] pathsParcelables = arguments.getParcelableArray("ARG_PATH");
                // Each Parcelable is cast back to a Uri; for example, three paths become a
                // three-item list passed to setVideoUris.
                List<Uri> paths = new ArrayList<>(pathsParcelables.length);
                for (Parcelable path : pathsParcelables) {
                    paths.add((Uri) path);
                }
                videoView.setVideoUris(paths);
            } else {
                // Without ARG_PATH the token array is used; either getInstance factory puts
                // exactly one of the two keys.
                String[] tokens = arguments.getStringArray("ARG_TOKEN");
                videoView.setVideoTokens(Arrays.asList(tokens));
            }
        }
        // Playback is prepared and started even when there are no arguments at all.
        videoView.prepareQueueAndStartPlaying();
    }

    @Override
    protected IPlayerCallback getCallback() {
        // The callback belongs to the video view, so it is available only after loadConfigs has
        // assigned videoView.
        return videoView.getCallback();
    }

    @Override
    protected void loadConfigs(@Nullable final Bundle savedInstanceState) {
        super.loadConfigs(savedInstanceState);
        // initViews, onPermissionsGranted and the resume and pause hooks all rely on videoView
        // being assigned here.
        videoView = root.findViewById(R.id.video_player);
        videoView.setActivity(getActivity());
        videoView.loadConfigs();

        // Confirmation state comes from the arguments. Without them the flag stays false and the
        // file stays null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            shouldShowConfirmationButton = arguments.getBoolean("ARG_SHOW_CONFIRMATION_ON_PLAYER", false);
            fileToConfirm = (FileItem) arguments.getSerializable("ARG_FILE_TO_CONFIRM");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        videoView.initViews();
        // Neither getInstance factory puts the confirmation keys, so the button appears only when
        // a caller adds them to the arguments.
        if (shouldShowConfirmationButton) {
            FloatingActionButton button = root.findViewById(R.id.fab_select);
            button.setVisibility(View.VISIBLE);

            button.setOnClickListener(v -> {
                // The fragment is popped before the parent is notified, and the parent is told
                // only if it implements OnFileSelectedListener.
                getFragmentManager().popBackStack();

                if (getParentFragment() instanceof OnFileSelectedListener) {
                    ((OnFileSelectedListener) getParentFragment()).onFileSelected(fileToConfirm);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.onPause();
    }
}
