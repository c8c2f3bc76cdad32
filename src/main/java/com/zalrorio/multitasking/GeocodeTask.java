/*
 * Looks up a place name off the main thread and pins the matches on the popup's osmdroid map.
 * doInBackground passes the first argument to geocode, which asks Geocoder for up to three
 * addresses. onPostExecute then hands the list to showResults on the UI thread. When nothing is
 * found, a message is stored under the "Toast" preference key and a ToastPopup window is opened
 * instead. Each result overwrites popup.selectedLatLng and popup.pinOverlay, so afterwards they
 * hold the last address.
 */
package com.zalrorio.multitasking;

import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;

import wei.mark.standout.StandOutWindow;

class GeocodeTask extends AsyncTask {
	final MapPopup popup;

	GeocodeTask(MapPopup popup) {
		this.popup= popup;
	}

	protected List<Address> geocode(String... searches) {
		Geocoder geo= new Geocoder(popup.getBaseContext());
		List<Address> addresses= null; 
		try {
			// Only searches[0] is searched. An IOException leaves the result null, which
			// showResults handles the same way as an empty list.
			addresses= geo.getFromLocationName(searches[0], 3);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return addresses;
	}

	protected void showResults(List<Address> results) {
		if (results== null || results.size()== 0) {
			popup.prefsEditor.putString("Toast", popup.getResources().getString(R.string.nolocfound)).commit();
			StandOutWindow.show(popup.getApplicationContext(), ToastPopup.class, new Random().nextInt());
			return;
		}
		// Overlays from an earlier search are removed before any new pin is built.
		popup.mapView.getOverlays().clear();
		for (int i= 0; i<results.size(); i++) {
			Address location= results.get(i);
			popup.selectedLatLng= new LatLng(location.getLatitude(), location.getLongitude());
			// Line 0 is used when there is at least one line; otherwise the title is ", "
			// followed by the country.
			String title= String.format("%s, %s", 
					location.getMaxAddressLineIndex()>= 0 ? location.getAddressLine(0) : "",
							location.getCountryName());
			Drawable pin= popup.getResources().getDrawable(R.drawable.pin_red);
			int bound= pin.getIntrinsicWidth();
			pin.setBounds(0, pin.getIntrinsicHeight(), bound, 0);		
			ResourceProxy res= new DefaultResourceProxyImpl(popup.getApplicationContext());
			// A fresh overlay is made on every pass, so the one added to the map after the loop
			// holds only the last address's pin.
			popup.pinOverlay= new MarkerOverlay(pin, res);
			GeoPoint point= new GeoPoint(popup.selectedLatLng.latitude, popup.selectedLatLng.longitude);
			// The snippet lists longitude before latitude, for example "13.4, 52.5".
			popup.pinOverlay.addItem(point, title, popup.selectedLatLng.longitude+ ", "+ popup.selectedLatLng.latitude);
			// Zoom is set only for the first result. Every pass recenters, so the map ends on the
			// last address.
			if (i== 0)
				popup.mapController.setZoom(12);
			popup.mapController.animateTo(point);
			popup.mapController.setCenter(point);
		}		
		popup.mapView.getOverlayManager().add(popup.pinOverlay);
	}

	@Override
	protected Object doInBackground(Object... args) {
		return geocode((String) args[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResults((List<Address>) result);
	}
}
