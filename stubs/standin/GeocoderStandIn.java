package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.location.Address;

/**
 * Stand-in for the device's geocoding service (what android.location.Geocoder asks; Robolectric has none, and
 * host.AndroidHost hands it Geocoder's searches by name): a place is found by its name in
 * stubs/data/online/places.tsv (name, country, latitude, longitude), case and surrounding spaces aside; an unknown
 * name finds nothing.
 */
public final class GeocoderStandIn {

	private GeocoderStandIn() {
	}

	/** @return at most maxResults places named name, with their name and country as the address lines */
	public static List<Address> find(String name, int maxResults) throws IOException {
		List<Address> found = new ArrayList<Address>();
		for (String[] row : OnlineStandIns.rows("places.tsv")) {
			// Only exact place names match; the device geocoder also resolves street addresses.
			if (found.size() < maxResults && row[0].equalsIgnoreCase(name.trim())) {
				Address place = new Address(Locale.getDefault());
				place.setLocality(row[0]);
				place.setCountryName(row[1]);
				place.setAddressLine(0, row[0]);
				place.setAddressLine(1, row[1]);
				place.setLatitude(Double.parseDouble(row[2]));
				place.setLongitude(Double.parseDouble(row[3]));
				found.add(place);
			}
		}
		return found;
	}
}
