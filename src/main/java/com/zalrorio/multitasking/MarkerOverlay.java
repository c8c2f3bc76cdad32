/*
 * An osmdroid ItemizedOverlay backed by its own list of OverlayItems. addItem appends a point with
 * a title and snippet, then calls populate so the base class re-reads size and createItem.
 * onSnapToItem always returns false, so items never snap.
 */
package com.zalrorio.multitasking;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.api.IMapView;
import org.osmdroid.views.overlay.ItemizedOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class MarkerOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> items;

	public MarkerOverlay(Drawable pin, ResourceProxy res) {
		super(pin, res);
		items= new ArrayList<OverlayItem>();		
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public boolean onSnapToItem(int arg0, int arg1, Point arg2, IMapView arg3) {
		return false;
	}

	public void addItem(GeoPoint location, String marker, String snippet) {
		OverlayItem item= new OverlayItem(marker, snippet, location);
		items.add(item);
		// populate has to follow every change to items, or the overlay keeps its earlier item set.
		populate();
	}
}
