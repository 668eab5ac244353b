/*
 * Feeds a RecyclerView with bitmap thumbnails held in the base adapter's list, inflating one
 * thumbnail item per bitmap and reporting taps through the base class's click listener. Click
 * handlers are set when a holder is attached to the window and cleared when it is detached.
 */
package com.syrovik.androidsdk.ui.dialogs;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrovik.androidsdk.R;
import com.syrovik.androidsdk.widgets.recyclerview.BaseAdapter;

/**
 * Adapter for handling grid of cover shots.
 */
public class CoverShotAdapter
        extends BaseAdapter<Bitmap, CoverShotAdapter.ViewHolder>
{
    @Override
    public void addItem( Bitmap item )
    {
        // Notifies a full dataset change rather than an insert, so every added bitmap rebinds all
        // visible items.
        data.add( item );
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int i )
    {
        return new ViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.list_item_thumb, parent, false ) );
    }

    @Override
    public void onBindViewHolder( ViewHolder viewHolder, int i )
    {
        Bitmap item = getItem( i );
        viewHolder.ivThumb.setImageBitmap( item );
    }

    @Override
    public void onViewAttachedToWindow( ViewHolder holder )
    {
        super.onViewAttachedToWindow( holder );

        holder.ivThumb.setOnClickListener( v -> {
            // The position is read at tap time rather than captured at attach, so it follows the
            // holder after items shift.
            final int index = holder.getAdapterPosition();
            onItemClickListener.onItemClick( getItem( index ), index );
        } );
    }

    @Override
    public void onViewDetachedFromWindow( ViewHolder holder )
    {
        super.onViewDetachedFromWindow( holder );

        // Clearing the handler drops the lambda's hold on this holder while it is off screen.
        holder.ivThumb.setOnClickListener( null );
    }

    static class ViewHolder
            extends RecyclerView.ViewHolder
    {
        ImageView ivThumb;

        public ViewHolder( View itemView )
        {
            super( itemView );

            ivThumb = itemView.findViewById( R.id.iv_thumb );
        }
    }
}
