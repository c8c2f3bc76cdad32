/*
 * Decodes one icon image for a numeric set index, choosing the byte array that suits the screen
 * density. The switch maps each supported index to an IconImages object that holds the raw bytes
 * for every density. Then the density check picks one variant, and BitmapFactory turns it into a
 * Bitmap.
 */
package app.calls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapLoader {

	/**
	 * Builds a Bitmap from the icon set chosen by index and the density of the screen behind ctx.
	 * The index must be one of the switch cases; any other value leaves img null when the density
	 * step reads from it.
	 */
	public static Bitmap getBitmap(Context ctx, int index) {
		IconImages img = null;

		// Each case creates exactly one IconImages subclass. The numbers are not in order and are
		// not contiguous, so a new set needs its own case here.
		switch (index) {
		case 11:
			img = new UmlIcons();
			break;
		case 38:
			img = new PrivateIcons();
			break;
		case 69:
			img = new SpamIcons();
			break;
        case 39:
            img = new GamesIcons();
            break;
		case 32:
			img = new CatchallIcons();
			break;
		case 35:
			img = new BusinessIcons();
			break;
		case 45:
			img = new Business2Icons();
			break;
		case 57:
			img = new BusinessShadedIcons();
			break;
        case 58:
            img = new EMessagesIcons();
            break;
        case 59:
            img = new FinanceIcons();
            break;
		case 66:
			img = new FoodIcons();
			break;
		case 36:
			img = new Food2Icons();
			break;
		case 40:
			img = new AmbulanceIcons();
			break;
		case 12:
			img = new AppsIcons();
			break;
		case 55:
			img = new CharitiesIcons();
			break;
		case 13:
			img = new EntertainmentIcons();
			break;
		case 52:
			img = new Entertainment2Icons();
			break;
		case 49:
			img = new FireIcons();
			break;
		case 53:
			img = new FitnessIcons();
			break;
		case 10:
			img = new GamingIcons();
			break;
		case 29:
			img = new GovernmentIcons();
			break;
		case 61:
			img = new HealthcareIcons();
			break;
		case 41:
			img = new HelpIcons();
			break;
		case 43:
			img = new LeisureIcons();
			break;
		case 14:
			img = new MuseumsIcons();
			break;
		case 54:
			img = new ParkIcons();
			break;
		case 28:
			img = new PoliceIcons();
			break;
		case 68:
			img = new PortsIcons();
			break;
		case 67:
			img = new ShoppingIcons();
			break;
		case 56:
			img = new SportsIcons();
			break;
		case 30:
			img = new TourismIcons();
			break;
		case 46:
			img = new AntennasIcons();
			break;
		case 16:
			img = new TransportIcons();
			break;
		case 42:
			img = new TvIcons();
			break;
		case 60:
			img = new TherapiesIcons();
			break;
        case 31:
            img = new SouvenirsIcons();
            break;
        case 24:
            img = new PhoneIcons();
            break;
        case 17:
            img = new AtmIcons();
            break;
        case 25:
            img = new CameraIcons();
            break;
        case 50:
            img = new FoodGuideIcons();
            break;
        case 62:
            img = new MusicIcons();
            break;
        case 18:
            img = new ParkingIcons();
            break;
        case 63:
            img = new SafetyIcons();
            break;
        case 65:
            img = new Shopping2Icons();
            break;
        case 44:
            img = new TrainIcons();
            break;
        case 37:
            img = new Transport2Icons();
            break;
        case 23:
            img = new QuestionIcons();
            break;
        case 20:
            img = new Parking2Icons();
            break;
        case 47:
            img = new Atm2Icons();
            break;
        case 51:
            img = new Camera2Icons();
            break;
        case 48:
            img = new HomeIcons();
            break;
		}

		// density is the display scale factor: 1.0 at the baseline density, 2.0 at twice that. It
		// is read as a double so it can be compared with the thresholds below.
		double metricSize = ctx.getResources().getDisplayMetrics().density;
        Logger.log("metrics", "metric size = " + metricSize);

		// Pick the image variant that matches the screen density
		byte[] bmpTemp = null;
		// The thresholds make half-open ranges that do not overlap, and the checks run from the
		// highest down. For example, density 3.0 and 2.75 both give xxhdpi, 2.0 gives xhdpi, 1.5
		// gives hdpi, and 1.0 or 0.75 fall through to mdpi.
		if (metricSize >= 4.0) {
			bmpTemp = img.getXxxhdpi();
		} else if (metricSize >= 2.6 && metricSize < 4.0) {
			bmpTemp = img.getXxhdpi();
		} else if (metricSize >= 2 && metricSize < 2.6) {
			bmpTemp = img.getXhdpi();
		} else if (metricSize >= 1.5 && metricSize < 2) {
			bmpTemp = img.getHdpi();
		} else {
			// Every density below 1.5, including fractional low densities, uses the mdpi bytes.
			bmpTemp = img.getMdpi();
		}
		
		// The whole array is decoded from offset 0. BitmapFactory returns null if the bytes are
		// not a decodable image.
		return BitmapFactory.decodeByteArray(bmpTemp, 0, bmpTemp.length);
	}

}
