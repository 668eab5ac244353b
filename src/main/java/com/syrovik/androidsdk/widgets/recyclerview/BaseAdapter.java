/*
 * Stores the items of a RecyclerView adapter in a list and reports each change through the
 * matching notify call.
 */
package com.syrovik.androidsdk.widgets.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter holding its items and an item click listener.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> data = new ArrayList<>();
    /**
     * Only stored here; subclasses must call it from their view holders.
     */
    protected OnItemClickListener<T> onItemClickListener;

    public T getItem(int position) {
        return data.get(position);
    }

    public void setData(List<T> data) {
        // A null list becomes an empty one, so getItemCount never fails. A non-null list is kept
        // as given, not copied.
        this.data = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        data.add(item);
        // The new item's position is the last index after the append.
        notifyItemInserted(data.size() - 1);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }
}
