/*
 * Shows FileItem entries in a RecyclerView, either as a grid with image previews or as a list with
 * file sizes, based on the current view mode. The view holders do the binding and read the
 * adapter's shared selectedItems set. The adapter attaches the click, info and checkbox listeners
 * when a row is attached and removes them on detach. Checking a box adds or removes the item and
 * rebinds all rows. In single-selection mode the upload button instead adds the item and reports
 * it through OnFileSelectedListener.
 */
package com.syrovik.androidsdk.fileselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.fileselector.items.FileItem;
import com.syrovik.androidsdk.utils.DateTimeUtils;
import com.syrovik.androidsdk.utils.FileUtils;
import com.syrovik.androidsdk.widgets.recyclerview.BaseAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Adapter to show list of files
 */
public class FileAdapter extends BaseAdapter<FileItem, FileAdapter.BaseFileViewHolder> {

    /**
     * When true, rows show checkboxes; otherwise they show the upload button. The setter does not
     * rebind, so rows already on screen keep the old mode until they are bound again.
     */
    private boolean shouldAllowMultipleSelection;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private OnFileSelectedListener onFileSelectedListener;
    /**
     * Shared by reference with each holder's onBind and with callers of getSelectedItems. As a
     * HashSet, it tests membership with FileItem's equals and hashCode.
     */
    private Set<FileItem> selectedItems = new HashSet<>();
    private ViewMode viewMode = ViewMode.GRID;

    public void setShouldAllowMultipleSelection(boolean shouldAllowSelection) {
        this.shouldAllowMultipleSelection = shouldAllowSelection;
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
        // Rebinds everything so onCreateViewHolder runs again with the new view type.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, the hash code of the current mode. onCreateViewHolder
        // inflates the grid layout only when that hash equals GRID's, so any other mode gets the
        // linear layout.
        return viewMode.hashCode();
    }

    @NonNull
    @Override
    public BaseFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewMode.GRID.hashCode()) {
            return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_grid, parent, false));
        }

        return new LinearViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_linear, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseFileViewHolder holder, int position) {
        // Passes the current mode, the shared selection set and the listener, so the holder needs
        // no reference back to the adapter.
        holder.onBind(getItem(position), shouldAllowMultipleSelection, selectedItems, onFileSelectedListener);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseFileViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The position and item are read when each event happens, so later list changes are
        // reflected; the listeners stay until detach.
        final Context context = holder.itemView.getContext();
        holder.itemView.setOnClickListener(click -> {
            // The position is read at click time and can be NO_POSITION while a change is pending,
            // so that case is skipped.
            final int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(getItem(position), position);
            }
        });
        holder.ivInfo.setOnClickListener(click -> {
            final int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Toast.makeText(context, getItem(position).getInfoMessage(), Toast.LENGTH_SHORT).show();
        });
        holder.cbSelected.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The outside listener is told first, even when the row's position can no longer be
            // resolved.
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
            }

            final int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final FileItem item = getItem(position);
            if (isChecked) {
                selectedItems.add(item);
            } else {
                selectedItems.remove(item);
            }
            // Rebinds every row so all checkboxes reflect the updated selection set.
            notifyDataSetChanged();
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseFileViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clearing the listeners on detach keeps recycled views from firing events for an item
        // they no longer show.
        holder.ivInfo.setOnClickListener(null);
        holder.itemView.setOnClickListener(null);
        holder.cbSelected.setOnCheckedChangeListener(null);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public void setOnFileSelectedListener(OnFileSelectedListener onFileSelectedListener) {
        this.onFileSelectedListener = onFileSelectedListener;
    }

    /**
     * Returns the live set rather than a copy, so a caller's changes show up the next time rows
     * are bound.
     */
    public Set<FileItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Both item layouts must contain every id looked up here, because onBind uses these views
     * without null checks.
     */
    abstract static class BaseFileViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvDuration;
        CheckBox cbSelected;
        ImageView ivInfo;
        View overlay;
        FloatingActionButton fabUpload;

        public BaseFileViewHolder(View itemView) {
            super(itemView);
            this.overlay = itemView.findViewById(R.id.v_overlay);
            this.tvName = itemView.findViewById(R.id.tv_name);
            this.tvDuration = itemView.findViewById(R.id.tv_duration);
            this.cbSelected = itemView.findViewById(R.id.cb_selected);
            this.ivInfo = itemView.findViewById(R.id.iv_info);
            this.fabUpload = itemView.findViewById(R.id.fab_upload);
        }

        void onBind(FileItem item, boolean shouldAllowMultipleSelection, Set<FileItem> selectedItems, OnFileSelectedListener onFileSelectedListener) {
            tvDuration.setText(DateTimeUtils.formatDuration(item.getDurationMillis()));
            tvName.setText(item.getName());

            if (shouldAllowMultipleSelection) {
                cbSelected.setVisibility(View.VISIBLE);
                // A recycled row takes its checked state from the set, not from the state left by
                // the item it showed before.
                cbSelected.setChecked(selectedItems.contains(item));
            } else {
                fabUpload.setVisibility(View.VISIBLE);
                // The item is captured at bind time. It is added to the selection only when a
                // listener is set, and then reported to that listener.
                fabUpload.setOnClickListener((v) -> {
                    if (onFileSelectedListener != null) {
                        selectedItems.add(item);
                        onFileSelectedListener.onFileSelected(item);
                    }
                });
            }

            // Runs after the selection block, so an item with an info message has both selection
            // controls hidden and shows the overlay and info icon instead.
            if (item.getInfoMessage() != null) {
                overlay.setVisibility(View.VISIBLE);
                ivInfo.setVisibility(View.VISIBLE);
                fabUpload.setVisibility(View.INVISIBLE);
                cbSelected.setVisibility(View.INVISIBLE);
            } else {
                ivInfo.setVisibility(View.INVISIBLE);
                overlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    static class GridViewHolder extends BaseFileViewHolder {

        ImageView ivPreview;

        public GridViewHolder(View itemView) {
            super(itemView);
            this.ivPreview = itemView.findViewById(R.id.iv_preview);
        }

        @Override
        void onBind(FileItem item, boolean shouldAllowMultipleSelection, Set<FileItem> selectedItems, OnFileSelectedListener onFileSelectedListener) {
            super.onBind(item, shouldAllowMultipleSelection, selectedItems, onFileSelectedListener);

            // Center-crops the preview to fill the view and shows the broken-file icon if loading
            // fails.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.ic_file_broken);
            // Loading into the same ImageView replaces any earlier request for that view, so a
            // recycled row does not show the old preview.
            Glide.with(ivPreview)
                    .load(item.getPath())
                    .apply(requestOptions)
                    .into(ivPreview);
        }
    }

    static class LinearViewHolder extends BaseFileViewHolder {

        TextView tvSize;

        public LinearViewHolder(View itemView) {
            super(itemView);
            this.tvSize = itemView.findViewById(R.id.tv_size);
        }

        @Override
        void onBind(FileItem item, boolean shouldAllowMultipleSelection, Set<FileItem> selectedItems, OnFileSelectedListener onFileSelectedListener) {
            super.onBind(item, shouldAllowMultipleSelection, selectedItems, onFileSelectedListener);
            // Fills the size prefix string resource's format placeholder with the formatted file
            // size.
            tvSize.setText(String.format(tvSize.getResources().getText(R.string.fs_size_prefix).toString(), FileUtils.formatSize(item.getSize())));
        }
    }
}
