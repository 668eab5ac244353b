/*
 * A PagerAdapter for the user's own profile photos that draws each page from image bytes already
 * cached, not from a URL. Each entry's "nodeid" value is turned into a string and looked up in
 * ProfileData.imageCachedata to get an ImageDataModel. CommonMethods.bytetoBitmap then decodes
 * that entry into a Bitmap, and Glide loads it with a placeholder, an error image and center
 * cropping. If the cache, the key or the entry is missing, the page stays empty with its progress
 * bar showing. Page removal and clearImageView handle Glide the same way as the other sliding
 * adapters.
 */
package com.milavia.jodi365.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.milavia.jodi365.Data.ImageDataModel;
import com.milavia.jodi365.R;
import com.milavia.jodi365.api.ProfileData;

import java.util.List;
import java.util.Map;

public class SlidingOwnProfileAdapter extends PagerAdapter {


	/**
	 * Each map gives a page; only its "nodeid" value is read, through toString, as the cache key.
	 */
	List<Map<String, Object>> imgData;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holds only the view of the page created last; clearImageView acts on that view alone.
	 */
	private ImageView imageView;


	public SlidingOwnProfileAdapter(Context context, List<Map<String, Object>> imgData) {
		this.context = context;
		this.imgData= imgData;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Clears Glide's whole memory cache each time any page is removed.
		Glide.get(context).clearMemory();
	}

	@Override
	public int getCount() {
		return imgData.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = inflater.inflate(R.layout.slidingimages_layout, container, false);
		imageView =  imageLayout.findViewById(R.id.image);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		final ProgressBar progressBar=imageLayout.findViewById(R.id.imageProgressId);
		progressBar.setVisibility(View.VISIBLE);
		ImageDataModel dataModel=null;
		// The raw Map type allows get with the String key built below; its values are cast to
		// ImageDataModel.
		Map imageCache = ProfileData.imageCachedata;
		// For example, a nodeid of Integer 42 looks up the key "42". A map without "nodeid" skips
		// the lookup and leaves dataModel null.
		if(imageCache !=null && imgData.get(position).containsKey("nodeid"))
			dataModel = (ImageDataModel) imageCache.get(imgData.get(position).get("nodeid").toString());

		// With no cached model no load starts, so no listener ever hides the progress bar, and the
		// image stays blank.
		if(dataModel!=null){
			// The cached model's value is decoded into a Bitmap here, so Glide gets a decoded
			// image and not a network source.
			Bitmap bitmap=CommonMethods.bytetoBitmap(dataModel.getimageurl());
			Glide.with(context).load(bitmap).priority(Priority.HIGH)
					.transition(DrawableTransitionOptions.withCrossFade())
					.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
					.placeholder(ProfileData.getOwnAvatarPic())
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
		// The page is added and returned even when nothing was loaded into it.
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
	 * Cancels the Glide request on the last-created page; a failure is only logged.
	 */
	public void clearImageView() {
		try {
			if (context != null) {
				Glide.with(context).clear(imageView);
			}
		}catch (NullPointerException | IllegalArgumentException e){
			e.printStackTrace();
		}
	}


}
