/*
 * Pages through GalleryPopup.imagePaths: instantiateItem builds a PhotoView for the position, adds
 * it to the container and returns the view itself as the page key. That is why isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.zalrorio.multitasking;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoView;

/**
 * Simple implementation of a picture gallery
 */
class PhotoPagerAdapter extends PagerAdapter
{

	// Creates a zoomable photo view for the given page
	public View createPhotoView(ViewGroup container, int position)
	{
		PhotoView photoView = new PhotoView(container.getContext());
		photoView.setImageURI(Uri.parse(GalleryPopup.imagePaths.get(position)));
		photoView.setDrawingCacheEnabled(false);
		photoView.setSaveEnabled(false);

		// Each page opens zoomed in to twice its base scale.
		photoView.setScale(2.0f);

		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public int getCount()
	{
		// Read on every call, so the count follows whatever the shared list holds when the pager
		// asks.
		return GalleryPopup.imagePaths.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		return createPhotoView(container, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
