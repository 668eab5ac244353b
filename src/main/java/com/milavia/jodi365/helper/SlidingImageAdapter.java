/*
 * A PagerAdapter for an image gallery that Glide loads, with two modes chosen by constructor. The
 * URL-list constructor uses imagesList for the page count and can show the avatar on every page.
 * The ImageData constructor sets isSetFitCenter, which switches the count, the data source,
 * fit-center scaling and the per-image captions. While each load runs, a progress bar is visible,
 * and both listener callbacks hide it. Removing a page clears Glide's memory cache, and
 * clearImageView cancels only the most recently created page's load.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;
import com.milavia.jodi365.main.ImageData;

import java.util.List;

public class SlidingImageAdapter extends PagerAdapter{


	private List<String> imagesList;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Read only when isSetFitCenter is true; the URL-list constructor leaves it null.
	 */
	private List<ImageData> imageData;
	private List<String> thumbList;
	/**
	 * Unboxed in instantiateItem, so a null showAvatar throws there.
	 */
	private Boolean showAvatar=false;
	/**
	 * Overwritten by each instantiateItem call, so it refers only to the page created last, not
	 * the one on screen.
	 */
	private ImageView imageView;
	/**
	 * Besides setting the scale type, this flag picks which list getCount and instantiateItem
	 * read.
	 */
	private boolean isSetFitCenter =false;

	public SlidingImageAdapter(Context context, List<String> imagesList, List<String> thumbList, Boolean showAvatar) {
		this.context = context;
		this.imagesList=imagesList;
		this.thumbList=thumbList;
		// Kept false so that getCount and instantiateItem read imagesList, which is the list this
		// constructor fills.
		this.isSetFitCenter =false;
		this.showAvatar = showAvatar;
		inflater = LayoutInflater.from(context);
	}

	public SlidingImageAdapter(Context context, List<ImageData> imageData, boolean isSetFitCenter) {
		this.context = context;
		this.imageData = imageData;
		this.isSetFitCenter = isSetFitCenter;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// This clears Glide's whole memory cache, not only this page's image, so neighbouring
		// pages may reload from disk or network.
		Glide.get(context).clearMemory();
	}
	
	@Override
	public int getCount() {
		// For example, three ImageData entries with isSetFitCenter true give three pages, and
		// imagesList is not read.
		return isSetFitCenter ? imageData.size() : imagesList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = inflater.inflate(R.layout.slidingimages_layout, container, false);
		imageView = (ImageView) imageLayout.findViewById(R.id.image);
		TextView captionTv = (TextView) imageLayout.findViewById(R.id.captionTv);
		// The caption is made visible only in fit-center mode, and the branches below may hide it
		// again.
		if (isSetFitCenter) {
			captionTv.setVisibility(View.VISIBLE);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		final ProgressBar progressBar=(ProgressBar) imageLayout.findViewById(R.id.imageProgressId);
		progressBar.setVisibility(View.VISIBLE);
		// Checked before isSetFitCenter, and the position is ignored, so every page loads the same
		// avatar. The page count still comes from imagesList.
		if(showAvatar){
			captionTv.setVisibility(View.GONE);
			Glide.with(context).load(ProfileData.getAvatarPic()).priority(Priority.HIGH)
					.transition(DrawableTransitionOptions.withCrossFade())
					.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
					.placeholder(ProfileData.getAvatarPic())
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							progressBar.setVisibility(View.GONE);
							// Returning false lets Glide go on to set its error or placeholder
							// drawable, not just hide the progress bar.
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							progressBar.setVisibility(View.GONE);
							return false;
						}
					})
					.into(imageView);
		}
		else if (isSetFitCenter) {
			final String imgurl= imageData.get(position).imageUrl;
			final String description = imageData.get(position).getDescription();
			// A description stored as the literal text "null" counts as missing, and the caption
			// is hidden.
			if (captionTv != null && description != null && !description.equals("null")) {
				captionTv.setText(description);
			} else {
				captionTv.setVisibility(View.GONE);
			}
			Glide.with(context).load(imgurl).priority(Priority.HIGH)
					.transition(DrawableTransitionOptions.withCrossFade())
					.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
					.placeholder(ProfileData.getAvatarPic())
					.error(R.drawable.borken_image)
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							progressBar.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							progressBar.setVisibility(View.GONE);
							return false;
						}
					})
					.into(imageView);
		}
		else{
			final String thumburl=thumbList.get(position);
			final String imgurl= imagesList.get(position);

			// centerCrop transforms the image that Glide delivers, on top of the FIT_XY scale type
			// set above, so the result fills the view without stretching.
			Glide.with(context)
					.load(imgurl)
					.placeholder(ProfileData.getAvatarPic())
					.priority(Priority.HIGH)
					.transition(DrawableTransitionOptions.withCrossFade())
					.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
					.error(R.drawable.borken_image)
					.centerCrop()
					.listener(new RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
							progressBar.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
							progressBar.setVisibility(View.GONE);
							return false;
						}
					})
					.into(imageView);
		}
		// Index 0 mirrors the other adapters; pages are matched by key, not by child order.
		container.addView(imageLayout, 0);

		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	/**
	 * Cancels and clears only the load on the last-instantiated page. A Glide.with failure, such
	 * as for a destroyed activity, is only logged.
	 */
	public void clearImageView() {
		try {
			if (context != null && imageView != null) {
				Glide.with(context).clear(imageView);
			}
		}catch (NullPointerException | IllegalArgumentException e){
			e.printStackTrace();
		}
	}

}
