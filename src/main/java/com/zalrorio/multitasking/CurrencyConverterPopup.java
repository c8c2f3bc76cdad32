/*
 * A floating converter window that turns an amount in one currency into another, built on the
 * StandOut window service. onStartCommand reads the saved size and position, the option toggles
 * and the preference editor before handing off to the superclass; createAndAttachView then
 * inflates the layout, fills the two currency wheels and wires the search button to convert.
 * convert takes the currency codes from the wheel entries and the amount, then either starts a
 * RateFetchTask or shows a message. Messages reach the user by writing them under the "Toast" key
 * and opening a ToastPopup window with a random id; download, getFlags and the drop-down items use
 * the same preferences.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class CurrencyConverterPopup extends StandOutWindow {

	/**
	 * Both wheels share one adapter built in setupWheels, so they always list the same entries in
	 * the same order.
	 */
	private WheelView fromWheel;
	private WheelView toWheel;
	private ImageView searchButton;
	private EditText amountField;
	TextView resultView;
	/**
	 * Assigned from R.array.currencies when the view is attached; each entry's first three
	 * characters (or fewer) serve as its currency code.
	 */
	String[] currencies;
	/**
	 * Reset to 0 on attach; updateResult multiplies it by amount, so before it is assigned a value
	 * any result shows as 0.
	 */
	double exchangeRate;
	private double amount;
	String fromCurrency;
	String toCurrency;
	/**
	 * The "option" preferences file, which holds the saved window bounds and the pending toast
	 * message; editor writes to it and is only set in onStartCommand.
	 */
	private SharedPreferences options;
	SharedPreferences.Editor editor;
	String resizeLabel;
	String relocateLabel;
	SharedPreferences prefs;
	boolean pinch = false;
	boolean bringToFront = false;
	boolean autoSide;
	int spacing = 10;
	/**
	 * Filled in onStartCommand and passed to the window parameters in getParams.
	 */
	int[] bounds = new int[4];
	boolean animate = true;

	/**
	 * The anonymous adapter reads the currencies field each time it is queried rather than holding
	 * a copy of the array.
	 */
	private void setupWheels() {
		AbstractWheelTextAdapter model = new AbstractWheelTextAdapter(
				CurrencyConverterPopup.this) {
			@Override
			public int getItemsCount() {
				return currencies.length;
			}

			@Override
			protected CharSequence getItemText(int index) {
				return currencies[index];
			}
		};
		model.setTextSize(15);
		fromWheel.setViewAdapter(model);
		toWheel.setViewAdapter(model);
		fromWheel.setVisibleItems(20);
		toWheel.setVisibleItems(20);
	}

	/**
	 * Codes come from the first three characters of each selected entry, so "USD - Dollar" becomes
	 * "USD", and an entry shorter than three characters is kept whole.
	 */
	final void convert() {
		toCurrency = getResources().getStringArray(R.array.currencies)[toWheel
				.getCurrentItem()];
		toCurrency = toCurrency.substring(0, Math.min(3, toCurrency.length()));
		fromCurrency = getResources().getStringArray(R.array.currencies)[fromWheel
				.getCurrentItem()];
		fromCurrency = fromCurrency.substring(0, Math.min(3, fromCurrency.length()));		
		String i = amountField.getText().toString();
		// The trim test treats a field of only spaces like an empty one; the blank case then
		// converts exactly one unit by writing "1" into the field.
		if (i == null | i == "" | amountField.getText().toString().trim().length() == 0) {
			if (!fromCurrency.equals(toCurrency)) {
				amountField.setText("1");
				amount = Double.parseDouble(amountField.getText()
						.toString());
				new RateFetchTask(this).execute();
			}
		} else if (".".equals(i)) {
			editor.putString("Toast", getResources().getString(R.string.invalidnr));
			editor.commit();
			StandOutWindow.show(getApplicationContext(), ToastPopup.class, new Random().nextInt());
		} else {
			if (!fromCurrency.equals(toCurrency)) {
				amount = Double.parseDouble(amountField.getText()
						.toString());
				new RateFetchTask(this).execute();
			}
		}
		// This check runs after every branch above, so choosing the same currency on both wheels
		// always shows the different-value message, even when the field was blank.
		if (fromCurrency.equals(toCurrency)) {
			editor.putString("Toast", getResources().getString(R.string.differentvalue));
			editor.commit();
			StandOutWindow.show(getApplicationContext(), ToastPopup.class, new Random().nextInt());
		}
	}


	/**
	 * With amount 2.5 and rate 1.2 the text reads "3 EUR", because "#.##" keeps at most two
	 * decimals and drops trailing zeros, so 3.14159 shows as "3.14".
	 */
	final void updateResult() {
		double result = amount * exchangeRate;
		DecimalFormat theDecimal = new DecimalFormat("#.##");
		resultView.setText(theDecimal.format(result) + " " + toCurrency);
		// When both codes match, the formatted text is replaced by the raw amount with no code,
		// for example "2.5".
		if (toCurrency.equals(fromCurrency)) {
			resultView.setText(Double.toString(amount));
		}

	}

	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.currency, frame, true);

		// Cached here so getDropDownItems can label its entries without reading the resources
		// again.
		this.resizeLabel=getResources().getString(R.string.savesize);
		this.relocateLabel=getResources().getString(R.string.savelocation);
		fromWheel = (WheelView) layout.findViewById(R.id.spinnerfrom);
		toWheel = (WheelView) layout.findViewById(R.id.spinnerto);
		searchButton = (ImageView) layout.findViewById(R.id.lupas);
		amountField = (EditText) layout.findViewById(R.id.amount);
		resultView = (TextView) layout.findViewById(R.id.result);
		setupWheels();


		exchangeRate = 0;
		amount = 0;

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				convert();

			}

		});
		currencies = new String[3];
		currencies = getResources().getStringArray(R.array.currencies);
	}






	/**
	 * Stops this service before returning the superclass result.
	 */
	@Override
	public boolean onClose(int id, Window popupWindow) {

		stopService(new Intent(getBaseContext(), CurrencyConverterPopup.class));
		return super.onClose(id, popupWindow);
	}

	/**
	 * Performs a GET and joins the body's lines without separators, so "a\nb" comes back as "ab";
	 * any exception shows the currency error message and returns null, as does a null stream.
	 */
	public String download(String theURL) {
		String currency = getResources().getString(R.string.erroecurrency);
		String result = null;
		try {
			URL url = new URL(theURL);

			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");

			urlConnection.setDoInput(true);

			urlConnection.connect();

			InputStream inputStream = urlConnection.getInputStream();

			if (inputStream != null) {
				StringBuilder stringBuilder = new StringBuilder();
				try {
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));
					String line = null;
					while ((line = bufferedReader.readLine()) != null) {
						stringBuilder.append(line);
					}
					bufferedReader.close();
				} finally {
					inputStream.close();
				}

				result = stringBuilder.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			editor.putString("Toast", currency);
			editor.commit();
			StandOutWindow.show(getApplicationContext(), ToastPopup.class, new Random().nextInt());

		}
		return result;
	}

	@Override
	public String getAppName() {
		return "Currency";
	}

	@Override
	public int getAppIcon() {
		return R.drawable.about;
	}

	@Override
	public int getTitleBarIcon() {
		return R.drawable.currencyicon;
	}

	@Override
	public String getTitle(int id) {
		return getAppName();
	}

	@Override
	public int getHiddenIcon() {
		return R.drawable.currencynotif;
	}

	/**
	 * With pinch on, bring-to-front off and autoSide on, the result is the base flags plus pinch
	 * resize plus edge limits.
	 */
	@Override
	public int getFlags(int id) {
		int flags;
		// All four pinch and bring-to-front combinations share the base flags FLAG_DECORATION_SYSTEM,
		// FLAG_BODY_MOVE_ENABLE and FLAG_WINDOW_HIDE_ENABLE; pinch adds FLAG_WINDOW_PINCH_RESIZE_ENABLE
		// and bring-to-front adds FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH.
		if (pinch && !bringToFront) {
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
					| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		} else if (bringToFront && !pinch){
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
					| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH;
		} else if (bringToFront && pinch) {
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
					| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		} else {
			flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
		}
		return autoSide ? flags | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE : flags;
	}

	/**
	 * Reads the preference on each call rather than caching it, so it needs prefs, which
	 * onStartCommand sets.
	 */
	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
		return prefs.getBoolean("doubletap", false);
	}

	@Override
	public String getHiddenNotificationTitle(int id) {
		return getAppName() + " Hidden";
	}

	@Override
	public String getHiddenNotificationMessage(int id) {
		return "Click to restore: " + getAppName();
	}

	@Override
	public wei.mark.standout.StandOutLayoutParams getParams(int id, Window window) {
		// The two trailing 160 values are passed to wei.mark.standout.StandOutLayoutParams after the four bounds.
		return new wei.mark.standout.StandOutLayoutParams(this, id, bounds[0], bounds[1], bounds[2], bounds[3], (int) 160, (int) 160);
	}

	/**
	 * Returns null whenever the animation preference read in onStartCommand is off; the show and
	 * hide animations below follow the same rule.
	 */
	@Override
	public Animation getCloseAnimation(int id) {
		if (animate) {
			return AnimationUtils.loadAnimation(CurrencyConverterPopup.this, R.drawable.animation2);
		} else {
			return null;
		}
	}

	@Override
	public Animation getShowAnimation(int id) {
		if (animate) {
			// For windows matching isExistingId(id), the slide-in-left animation is used in place of
			// animation1.
			if (isExistingId(id)) {
				return AnimationUtils.loadAnimation(CurrencyConverterPopup.this, android.R.anim.slide_in_left);
			} else {
				return AnimationUtils.loadAnimation(CurrencyConverterPopup.this, R.drawable.animation1);
			}
		} else {
			return null;
		}
	}

	@Override
	public Animation getHideAnimation(int id) {
		if (animate) {
			return AnimationUtils.loadAnimation(CurrencyConverterPopup.this, android.R.anim.slide_out_right);
		} else {
			return null;
		}
	}

	/**
	 * Builds a show intent for this same class and window id, so tapping the hidden notification
	 * brings back the window that was hidden.
	 */
	@Override
	public Intent getHiddenNotificationIntent(int id) {
		return StandOutWindow.getShowIntent(this, this.getClass(), id);
	}


	/**
	 * The entries save the window's current position under currency-x and currency-y and its size
	 * under currency-width and currency-height; onStartCommand reads these keys first the next
	 * time the window starts.
	 */
	@Override
	public List<wei.mark.standout.DropDownListItem> getDropDownItems(int id) {

		List<wei.mark.standout.DropDownListItem> items = new ArrayList<wei.mark.standout.DropDownListItem>();

		// Fetched once when the list is built, and the runnables read its live parameters only
		// when an entry is chosen.
		final Window window = getWindow(id);
		items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.relocate, relocateLabel,
				new Runnable() {
			public void run() {
				editor.putInt("currency-x",
						window.getWindowParams().x);
				editor.putInt("currency-y",
						window.getWindowParams().y);
				editor.commit();
			}
		}));
		items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.resize, resizeLabel,
				new Runnable() {
			public void run() {
				editor.putInt("currency-width",
						window.getWidth());
				editor.putInt("currency-height",
						window.getHeight());
				editor.commit();
			}
		}));
		return items;
	}
	/**
	 * All fields read here are in place before the superclass call, which is what later uses the
	 * bounds, flags and animation choice.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		options = getSharedPreferences("option", 0);
		editor = options.edit();
		// Saved per-window size and position win over the shared defaults; with no saved value and
		// no default, x and y fall back to AUTO while width and height fall back to 200.
		bounds[0] = options.getInt("currency-width", options.getInt("default-width", 200));
		bounds[1] = options.getInt("currency-height", options.getInt("default-height", 200));
		// bounds holds width, height, x, y in that order, the order the window parameters in
		// getParams(int, Window) pass them on.
		bounds[2] = options.getInt("currency-x", options.getInt("default-x", StandOutLayoutParams.AUTO));
		bounds[3] = options.getInt("currency-y", options.getInt("default-y", StandOutLayoutParams.AUTO));
		// Only animation defaults to on; pinch, bring-to-front and edge limits default to off.
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		animate = prefs.getBoolean("animation", true);
		pinch = prefs.getBoolean("pinch", false);
		bringToFront = prefs.getBoolean("bringtofront", false);
		autoSide = prefs.getBoolean("autside", false);
		return super.onStartCommand(intent, flags, startId);
	}
}
