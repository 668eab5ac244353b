/*
 * Binds FolderItems either to a grid cell with a preview image or to a list row with modified date
 * and size, chosen by the view mode the fragment sets. Every item shares one view type derived
 * from the mode, so changing the mode and rebinding makes RecyclerView create holders of the other
 * kind. Clicks are wired while a holder is attached and report the item with its current position.
 */
package com.syrovik.androidsdk.fileselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.fileselector.items.FolderItem;
import com.syrovik.androidsdk.utils.DateTimeUtils;
import com.syrovik.androidsdk.utils.FileUtils;
import com.syrovik.androidsdk.widgets.recyclerview.BaseAdapter;

import java.util.Date;

public class FolderAdapter extends BaseAdapter<FolderItem, FolderAdapter.FolderBaseViewHolder> {
    /**
     * Matches the fragment's default view mode.
     */
    private ViewMode viewMode = ViewMode.GRID;

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
        // Rebinding every item lets the new view type take effect.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int position) {
        // Every item reports the same type, taken from the enum constant's hash code, which
        // onCreateViewHolder compares against GRID's.
        return viewMode.hashCode();
    }

    @Override
    public FolderBaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Any type other than GRID's gets the linear row.
        if (viewType == ViewMode.GRID.hashCode()) {
            return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_grid, parent, false));
        }
        return new LinearViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_linear, parent, false));
    }

    @Override
    public void onBindViewHolder(final FolderBaseViewHolder holder, final int position) {
        holder.onBind(getItem(position));
    }

    @Override
    public void onViewAttachedToWindow(final FolderBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time so moves and sorts don't send a stale index;
                // NO_POSITION, during a pending layout update, drops the click.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClickListener.onItemClick(getItem(position), position);
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(final FolderBaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clearing on detach leaves recycled views without a listener until they are attached
        // again.
        holder.itemView.setOnClickListener(null);
    }

    abstract static class FolderBaseViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public FolderBaseViewHolder(final View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }

        void onBind(final FolderItem folderItem) {
            tvName.setText(folderItem.getName());
        }
    }

    static class GridViewHolder extends FolderBaseViewHolder {
        ImageView ivPreview;

        public GridViewHolder(final View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
            tvName = itemView.findViewById(R.id.tv_name);
        }

        @Override
        void onBind(final FolderItem folderItem) {
            super.onBind(folderItem);
            // Glide loads the folder's preview path into the cell image.
            Glide.with(ivPreview).load(folderItem.getPreviewPath()).into(ivPreview);
        }
    }

    static class LinearViewHolder extends FolderBaseViewHolder {
        TextView tvLastModified;
        TextView tvSize;

        public LinearViewHolder(final View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLastModified = itemView.findViewById(R.id.tv_modified);
            tvSize = itemView.findViewById(R.id.tv_size);
        }

        @Override
        void onBind(final FolderItem folderItem) {
            super.onBind(folderItem);
            String modifiedSource = itemView.getResources().getString(R.string.fs_modified_prefix);
            // The prefix resources are format strings; the formatted date and size fill their
            // placeholders.
            tvLastModified.setText(String.format(modifiedSource, DateTimeUtils.formatModifiedDate(new Date(folderItem.getLastModified()))));
            String sizeSource = itemView.getResources().getString(R.string.fs_size_prefix);
            tvSize.setText(String.format(sizeSource, FileUtils.formatSize(folderItem.getSize())));
        }
    }
}
