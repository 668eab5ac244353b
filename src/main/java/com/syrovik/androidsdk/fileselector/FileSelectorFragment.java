/*
 * Shows the device's media first as folders and then as the files of one folder, in a grid or a
 * list sorted by the chosen filter, and passes the files the user picks to the upload handler
 * before finishing the host activity. Once read permission is granted, the pull-to-refresh
 * listener loads the folders on an IO thread, and showFolders fills the folder adapter. Tapping a
 * folder runs loadFiles, which fills the file adapter. Whether currentFileItems is empty decides
 * which level is on screen, and applyFilter, applyViewMode and onBackPressed all branch on it.
 */
package com.syrovik.androidsdk.fileselector;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.callbacks.IFileSelectorCallback;
import com.syrovik.androidsdk.db.impl.room.models.RecordingInfo;
import com.syrovik.androidsdk.fileselector.filter.FilterBottomSheet;
import com.syrovik.androidsdk.fileselector.filter.FilterType;
import com.syrovik.androidsdk.fileselector.filter.OnFilterSelectedListener;
import com.syrovik.androidsdk.fileselector.items.BaseItem;
import com.syrovik.androidsdk.fileselector.items.FileItem;
import com.syrovik.androidsdk.fileselector.items.FolderItem;
import com.syrovik.androidsdk.fileselector.items.ItemLoader;
import com.syrovik.androidsdk.log.ZLog;
import com.syrovik.androidsdk.ui.fragments.BaseActionFragment;
import com.syrovik.androidsdk.ui.fragments.CameraRecorderFragment;
import com.syrovik.androidsdk.ui.fragments.VideoPlayerFragment;
import com.syrovik.androidsdk.utils.DateTimeUtils;
import com.syrovik.androidsdk.utils.FileUtils;
import com.syrovik.androidsdk.widgets.EnablingFab;
import com.syrovik.androidsdk.widgets.recyclerview.GridSpacingItemDecoration;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnFilterSelectedListener to receive a new sort order and OnFileSelectedListener so a
 * single FileItem can be uploaded straight away.
 */
public class FileSelectorFragment extends BaseActionFragment<IFileSelectorCallback> implements OnFileSelectedListener, OnFilterSelectedListener {

    /**
     * Column count shared by the grid layout manager and the grid spacing decoration, so the
     * spacing matches the columns.
     */
    private static final int SPAN_COUNT = 2;
    /**
     * Used when there is no saved state.
     */
    private static final FilterType DEFAULT_FILTER = FilterType.RECENT;
    private static final ViewMode DEFAULT_VIEW_MODE = ViewMode.GRID;

    private SwipeRefreshLayout pullToRefresh;
    private TextView tvEmpty;
    private RecyclerView rvItems;
    private GridSpacingItemDecoration gridSpacingDecoration;
    private RecyclerView.LayoutManager gridLM;
    private RecyclerView.LayoutManager linearLM;
    private EnablingFab fabConfirm;
    private TextView tvFilterName;
    private ImageView ivFilterIcon;
    private ImageView ivViewMode;

    /**
     * Extra arguments from the config, attached to every RecordingInfo built for upload.
     */
    private HashMap<String, String> extraArgs;

    /**
     * Kept as a field so onPermissionsGranted can run the first load the same way a pull does.
     */
    private SwipeRefreshLayout.OnRefreshListener pullToRefreshListener;

    private FileSelectorConfig config;

    private FileAdapter fileAdapter;
    private FolderAdapter folderAdapter;

    private List<FolderItem> folderItems;
    /**
     * An empty list means the folder level is shown; a non-empty one means a folder's files are
     * shown.
     */
    private List<FileItem> currentFileItems;

    private FilterType selectedFilter;
    private ViewMode selectedViewMode;

    /**
     * Top variants sort ascending (oldest, smallest, A first) and bottom variants sort descending;
     * applyFilter picks one from the filter and its isReversed flag.
     */
    private Comparator<BaseItem> recentTopComparator;
    private Comparator<BaseItem> recentBottomComparator;
    private Comparator<BaseItem> sizeTopComparator;
    private Comparator<BaseItem> sizeBottomComparator;
    private Comparator<BaseItem> azTopComparator;
    private Comparator<BaseItem> azBottomComparator;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file_selector;
    }

    @Override
    protected String[] getNeededPermissionsList() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    protected int getRationaleMessageId() {
        return R.string.fs_rationale;
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
        // Starts the first folder load without a swipe gesture.
        pullToRefreshListener.onRefresh();
    }

    @Override
    protected IFileSelectorCallback getCallback() {
        // May return null, so each caller checks it before use.
        return syrovik.getFileSelectorConfig().getCallback();
    }

    @Override
    protected void loadConfigs(@Nullable Bundle savedInstanceState) {
        super.loadConfigs(savedInstanceState);
        config = syrovik.getFileSelectorConfig();
        extraArgs = config.getExtraArgs();

        // Restores the filter saved by onSaveInstanceState; with no saved state or no key, the
        // default RECENT is used.
        if (savedInstanceState != null && savedInstanceState.containsKey("ARG_SELECTED_FILTER")) {
            selectedFilter = (FilterType) savedInstanceState.getSerializable("ARG_SELECTED_FILTER");
        } else {
            selectedFilter = DEFAULT_FILTER;
        }

        // Same pattern for the view mode, defaulting to GRID.
        if (savedInstanceState != null && savedInstanceState.containsKey("ARG_SELECTED_VIEW_MODE")) {
            selectedViewMode = (ViewMode) savedInstanceState.getSerializable("ARG_SELECTED_VIEW_MODE");
        } else {
            selectedViewMode = DEFAULT_VIEW_MODE;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        pullToRefresh = root.findViewById(R.id.pull_to_refresh);
        // Loads the folders for the configured media type off the main thread and delivers them on
        // the main thread; the spinner runs from subscribe until doFinally, after either success
        // or error.
        pullToRefreshListener = () -> Single.fromCallable(() -> ItemLoader.prepareFolders(config.getMediaType()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .doFinally(this::hideLoading)
                .subscribe(new SingleObserver<List<FolderItem>>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onSuccess(final List<FolderItem> folderItems) {
                        // Stored before the emptiness check, so later sorting and back handling
                        // see the fresh list even when it is empty.
                        FileSelectorFragment.this.folderItems = folderItems;
                        // An empty result only shows the empty text; the adapter keeps whatever it
                        // showed before.
                        if (folderItems.isEmpty()) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            tvEmpty.setVisibility(View.GONE);
                            showFolders(folderItems);
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Errors are logged, reported to the callback when one is set, and shown
                        // as the empty state.
                        ZLog.e(e);
                        if (getCallback() != null) {
                            getCallback().error(e);
                        }
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                });

        pullToRefresh.setOnRefreshListener(pullToRefreshListener);

        tvEmpty = root.findViewById(R.id.tv_empty);

        tvFilterName = root.findViewById(R.id.tv_name);
        ivFilterIcon = root.findViewById(R.id.iv_icon);

        ivViewMode = root.findViewById(R.id.iv_view_mode);
        ivViewMode.setOnClickListener(v -> {
            // Toggles between the two modes, then rebuilds the layout manager, decoration and
            // adapter.
            selectedViewMode = selectedViewMode == ViewMode.GRID ? ViewMode.LIST : ViewMode.GRID;
            applyViewMode();
        });

        View filterLayout = root.findViewById(R.id.cl_filter);
        filterLayout.setOnClickListener(view -> showFilterSelector());

        fabConfirm = root.findViewById(R.id.fab_confirm);
        // The confirm button is enabled only when multiple selection is allowed.
        fabConfirm.setEnabled(config.getShouldAllowMultipleSelection());
        // Uploads whatever the file adapter reports as checked; an empty selection only shows a
        // toast.
        fabConfirm.setOnClickListener(v -> startUploadingAndClose(fileAdapter.getSelectedItems()));

        initRecycler();
    }

    @Override
    public void onFileSelected(final FileItem fileItem) {
        startUploadingAndClose(Collections.singletonList(fileItem));
    }

    @Override
    public void onFilterSelected(final FilterType filter) {
        // The new filter replaces the old one and the current level is sorted again; the header
        // label and icon are updated after the sort finishes.
        selectedFilter = filter;
        applyFilter();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that loadConfigs reads.
        outState.putSerializable("ARG_SELECTED_FILTER", selectedFilter);
    }

    @Override
    public boolean onBackPressed() {
        // Combined below: back propagates only when the base class allows it and the folder level
        // is shown.
        boolean back = super.onBackPressed();
        // An open player is closed first and the press stops here, whatever the base class
        // returned.
        if (getChildFragmentManager().findFragmentById(R.id.fs_content) instanceof VideoPlayerFragment) {
            getChildFragmentManager().popBackStack();
            return false;
        }
        back &= currentFileItems.isEmpty();
        // At the file level a press returns to the folder list instead of leaving.
        if (!currentFileItems.isEmpty()) {
            showFolders(folderItems);
        }
        // Leaving the selector is reported as a cancel by the user.
        if (back && getCallback() != null) {
            getCallback().canceledByUser();
        }
        return back;
    }

    private void initRecycler() {
        rvItems = root.findViewById(R.id.rv_file_items);
        // Hides the confirm button while scrolling down and shows it while scrolling up; a dy of 0
        // leaves it as it is.
        rvItems.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    fabConfirm.hide();
                } else if (dy < 0) {
                    fabConfirm.show();
                }
            }
        });
        int spacing = getContext().getResources().getDimensionPixelOffset(R.dimen.small_padding);
        gridSpacingDecoration = new GridSpacingItemDecoration(SPAN_COUNT, spacing, true);

        folderAdapter = new FolderAdapter();
        // The click position indexes folderItems, so that list must match the adapter's order;
        // applyFilter sorts folderItems in place and then sets it on the adapter, which keeps the
        // two aligned.
        folderAdapter.setOnItemClickListener((item, position) -> loadFiles(folderItems.get(position)));

        fileAdapter = new FileAdapter();
        fileAdapter.setOnItemClickListener((item, position) -> {
            // Same index pairing with currentFileItems. Videos open in the in-app player, and any
            // other type goes to an external viewer chooser.
            FileItem fileItem = currentFileItems.get(position);
            if (fileItem.getFileType() == FileItem.TYPE_VIDEO) {
                showPlayer(fileItem);
            } else {
                createVideoChooser(fileItem.getFile());
            }
        });
        // Uploads the selection of the adapter currently attached to the list.
        fileAdapter.setOnFileSelectedListener(item -> startUploadingAndClose(((FileAdapter) rvItems.getAdapter()).getSelectedItems()));

        // Checking an item brings back a confirm button that scrolling hid; unchecking leaves it
        // as it is.
        fileAdapter.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                fabConfirm.show();
            }
        });

        // Both lists start empty, so the fragment opens at the folder level before any load.
        folderItems = new ArrayList<>();
        currentFileItems = new ArrayList<>();

        linearLM = new LinearLayoutManager(getContext());
        gridLM = new GridLayoutManager(getContext(), SPAN_COUNT);

        // For items modified at 1000 and 2000, recentTop puts 1000 first and recentBottom puts
        // 2000 first. Names are compared ignoring case, so "b" and "B" tie.
        recentTopComparator = (item, t1) -> Long.compare(item.getLastModified(), t1.getLastModified());
        recentBottomComparator = (item, t1) -> Long.compare(t1.getLastModified(), item.getLastModified());
        sizeBottomComparator = (item, t1) -> Long.compare(t1.getSize(), item.getSize());
        sizeTopComparator = (item, t1) -> Long.compare(item.getSize(), t1.getSize());
        azBottomComparator = (item, t1) -> t1.getFile().getName().compareToIgnoreCase(item.getFile().getName());
        azTopComparator = (item, t1) -> item.getFile().getName().compareToIgnoreCase(t1.getFile().getName());
    }

    private void startUploadingAndClose(Collection<FileItem> selectedItems) {
        // An empty selection shows a toast and keeps the screen open.
        if (selectedItems.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.fs_nothing_selected_error_message), Toast.LENGTH_SHORT).show();
        } else {
            List<String> paths = new ArrayList<>(selectedItems.size());
            List<RecordingInfo> recordingItems = new ArrayList<>(selectedItems.size());

            for (FileItem item : selectedItems) {
                // One RecordingInfo per file, each carrying the config's extra args, goes to
                // uploadNow; the callback receives the matching paths in the same iteration order.
                recordingItems.add(new RecordingInfo(item.getFile(), null, extraArgs, 1));
                paths.add(item.getPath());
            }
            syrovik.getUploadingHandler().uploadNow(recordingItems);
            if (getCallback() != null) {
                getCallback().uploadSelected(paths);
            }
            // Finishing the host activity closes the selector after handing off the upload.
            getActivity().finish();
        }
    }

    private void showFolders(List<FolderItem> items) {
        // currentFileItems is emptied first so that applyFilter and applyViewMode treat the screen
        // as the folder level. It is a new list, as the old one is the folder's own file list.
        currentFileItems = new ArrayList<>();
        folderItems = items;
        applyFilter();
        applyViewMode();
        folderAdapter.setData(items);
        fabConfirm.hide();
    }

    /**
     * Reads each file's duration and checks it against the configured maximum on an IO thread,
     * then shows the folder's files on the main thread. Nothing runs when the fragment has no
     * context.
     */
    private void loadFiles(FolderItem folderItem) {
        if (getContext() != null) {
            Observable.fromIterable(folderItem.getFiles())
                    .map(fileItem -> {
                        // The file items are changed in place, so the folder's own list already
                        // carries durations and messages when it is shown below.
                        fileItem.setDurationMillis(FileUtils.getDurationMillis(fileItem.getUri(), getContext()));
                        checkFileAgainstConfigs(fileItem);
                        return fileItem;
                    })
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> showLoading())
                    .doFinally(this::hideLoading)
                    .subscribe(items -> {
                        // The emitted list is not used; the folder's list itself becomes
                        // currentFileItems, so sorting the files also reorders that list. A folder
                        // with no files leaves currentFileItems empty, and the rest of the
                        // fragment treats that as the folder level.
                        currentFileItems = folderItem.getFiles();
                        fabConfirm.show();
                        fileAdapter.setData(currentFileItems);
                        fileAdapter.setShouldAllowMultipleSelection(config.getShouldAllowMultipleSelection());
                        // Setting the adapter directly switches to the file level without
                        // applyViewMode, so the current layout manager stays.
                        rvItems.setAdapter(fileAdapter);
                    }, ZLog::e);
        }
    }

    private void showPlayer(FileItem fileItem) {
        // Adds the player above the list in fs_content and pushes it onto the child back stack,
        // which onBackPressed pops. The arguments ask the player to show a confirmation for this
        // file.
        VideoPlayerFragment fragment = VideoPlayerFragment.getInstance(Uri.fromFile(fileItem.getFile()));
        Bundle b = fragment.getArguments();
        b.putBoolean("ARG_SHOW_CONFIRMATION_ON_PLAYER", true);
        b.putSerializable("ARG_FILE_TO_CONFIRM", fileItem);

        getChildFragmentManager().beginTransaction().add(R.id.fs_content, fragment, VideoPlayerFragment.TAG)
                .addToBackStack(CameraRecorderFragment.TAG).commit();
    }

    private void showLoading() {
        pullToRefresh.setRefreshing(true);
    }

    private void hideLoading() {
        pullToRefresh.setRefreshing(false);
    }

    private void createVideoChooser(File videoFile) {
        Intent shareIntent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getContext(),
                                getContext().getPackageName() + ".provider", videoFile) : Uri.fromFile(videoFile), "video/*"
                )
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(shareIntent, getString(R.string.view_with)));
    }

    private void checkFileAgainstConfigs(FileItem file) {
        // A maximum of 0 or less means no limit. With a 60000 ms maximum and a 90000 ms file, the
        // file gets a message naming both formatted durations; the file is only marked, not
        // removed.
        long maxDuration = syrovik.getFileSelectorConfig().getMaxDuration();

        if (maxDuration > 0 && maxDuration < file.getDurationMillis()) {
            file.setInfoMessage(getString(R.string.fs_duration_exceeded, DateTimeUtils.formatDuration(maxDuration), DateTimeUtils.formatDuration(file.getDurationMillis())));
        }

    }

    private void showFilterSelector() {
        FilterBottomSheet bottomSheet = new FilterBottomSheet();
        Bundle b = new Bundle();
        // The current filter is passed under the same key as the saved state.
        b.putSerializable("ARG_SELECTED_FILTER", selectedFilter);
        bottomSheet.setArguments(b);
        bottomSheet.show(getChildFragmentManager(), null);
    }

    private void applyFilter() {
        // Sorts the list of the shown level on the computation thread, then pushes both lists to
        // their adapters and updates the filter header on the main thread.
        Completable.fromAction(() -> {
            Comparator<BaseItem> comparator = null;
            if (selectedFilter == FilterType.RECENT) {
                // isReversed picks the ascending comparator, so an unreversed RECENT sort is
                // newest first, NAME is Z to A and SIZE is largest first.
                comparator = selectedFilter.isReversed() ? recentTopComparator : recentBottomComparator;
            } else if (selectedFilter == FilterType.NAME){
                comparator = selectedFilter.isReversed() ? azTopComparator : azBottomComparator;
            } else if (selectedFilter == FilterType.SIZE){
                comparator = selectedFilter.isReversed() ? sizeTopComparator : sizeBottomComparator;
            }

            // Only the shown level is sorted; the other level keeps its order.
            if (currentFileItems.isEmpty()) {
                Collections.sort(folderItems, comparator);
            } else {
                Collections.sort(currentFileItems, comparator);
            }

        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .doFinally(this::hideLoading)
                .subscribe(() -> {
                    folderAdapter.setData(folderItems);
                    fileAdapter.setData(currentFileItems);
                    updateFilterBtnUi(selectedFilter);
                });
    }

    private void updateFilterBtnUi(FilterType filter) {
        tvFilterName.setText(filter.getNameRes());
        ivFilterIcon.setImageResource(filter.getIconRes());
    }

    private void applyViewMode() {
        // The grid decoration is removed first so it is never added twice and is absent in list
        // mode.
        rvItems.removeItemDecoration(gridSpacingDecoration);
        if (selectedViewMode == ViewMode.GRID) {
            rvItems.setLayoutManager(gridLM);
            rvItems.addItemDecoration(gridSpacingDecoration);
            ivViewMode.setImageResource(R.drawable.ic_view_grid);
        } else {
            rvItems.setLayoutManager(linearLM);
            ivViewMode.setImageResource(R.drawable.ic_view_list);
        }
        // Both adapters get the mode, so the other level matches when it is shown later.
        folderAdapter.setViewMode(selectedViewMode);
        fileAdapter.setViewMode(selectedViewMode);
        // Setting the adapter again makes the new layout manager build items of the new view type,
        // and picks the level to show.
        if (currentFileItems.isEmpty()) {
            rvItems.setAdapter(folderAdapter);
        } else {
            rvItems.setAdapter(fileAdapter);
        }
    }
}
