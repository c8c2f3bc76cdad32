/*
 * Shows current weather and a five-day forecast for a place name in a floating StandOut window.
 * onStartCommand loads the saved bounds and display preferences into fields before the base class
 * builds the window. createAndAttachView then inflates the layout and queries the place stored
 * under "meteo", or "london" by default. The locator calls back onWeatherInfo, which fills the
 * text views and forecast columns or shows an error. A search from the keyboard's done action or
 * the search icon runs the same query, stores the place and shows a loading toast; position and
 * size are saved only through the two drop-down items.
 */
package com.zalrorio.multitasking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zalrorio.multitasking.weather.ForecastDay;
import com.zalrorio.multitasking.weather.LocationSource;
import com.zalrorio.multitasking.weather.WeatherInfo;
import com.zalrorio.multitasking.weather.WeatherListener;
import com.zalrorio.multitasking.weather.WeatherLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.DropDownListItem;
import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.ui.Window;

public class WeatherPopup extends StandOutWindow implements WeatherListener{
	/**
	 * The locator comes from getInstance(). searchLocation sets its icon download and place-name
	 * source again before every query, and this popup registers itself as the listener on each
	 * call.
	 */
	private WeatherLocator locator = WeatherLocator.getInstance();
	private TextView locationText;
	private ImageView searchButton;
	private TextView dateText;
	private EditText searchField;
	LayoutInflater inflater;
	/**
	 * The place name read from "meteo" when the window is created; search() stores new names under
	 * that key rather than updating this field.
	 */
	String location;
	LinearLayout weatherInfos;
	LinearLayout linesLayout;
	private SharedPreferences preferences;
	SharedPreferences.Editor editor;
	SharedPreferences prefs;
	private TextView errorText;
	boolean bringToFront = false;
	boolean pinch = false;
	boolean animation = true;
	View rootView;
	private TextView infoText;
	/**
	 * The drop-down labels are loaded once in createAndAttachView and reused each time
	 * getDropDownItems builds the menu.
	 */
	String relocateLabel;
	String resizeLabel;
	/**
	 * Initial width, height, x and y, loaded in onStartCommand; unlike the video popup, no title
	 * bar height is added.
	 */
	int[] bounds = new int[4];
	boolean autSideEnabled;

	@Override
	public Animation getCloseAnimation(int id) {
		 
		// The close, show and hide animations follow the "animation" preference read in
		// onStartCommand; with it off they return null.
		if(animation){
			return AnimationUtils.loadAnimation(this,R.drawable.animation2);		
		}else{
			return null ;
		}
	}
	@Override
	public String getAppName() {
		return "Weather";
	}
	@Override
	public void createAndAttachView(final int id, FrameLayout frame) {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.weatherlayout, frame, true);
		relocateLabel = getResources().getString(R.string.savelocation);
		resizeLabel = getResources().getString(R.string.savesize);
		infoText = (TextView) rootView.findViewById(R.id.textview_weather_info_0);
		locationText = (TextView) rootView.findViewById(R.id.textview_weather_info_1);
		dateText = (TextView) rootView.findViewById(R.id.today);
		errorText = (TextView) rootView.findViewById(R.id.textview_error_message);
		linesLayout = (LinearLayout)rootView.findViewById(R.id.lines);
		location =preferences.getString("meteo", "london");
		searchField = (EditText) rootView.findViewById(R.id.edittext_area);

		// The saved place is queried as soon as the window's views are found, so the window fills
		// in without user input.
		searchLocation(location);
		
		
		searchField.setOnEditorActionListener(new OnEditorActionListener() {

	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            // The mask strips option flags so that only the action itself is compared. Only
	            // Done starts a search, and returning false leaves the event to the default
	            // handling.
	            switch (actionId & EditorInfo.IME_MASK_ACTION) {
	                case EditorInfo.IME_ACTION_DONE:
	                    search();
	                   
	                    break;
	            }
	            return false;
	        }
	    });

		searchButton = (ImageView) rootView.findViewById(R.id.lupa);
		searchButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

		                	search();
				
			}
			
		});
		
		
		
		weatherInfos = (LinearLayout) rootView.findViewById(R.id.weather_infos);
	
	}
	@Override
	public boolean onClose(int arg0, Window window) {
		
		
		// Besides the base close, this also asks Android to stop the service that hosts the
		// window.
		stopService(new Intent(getBaseContext(), WeatherPopup.class));
		
		return super.onClose(arg0, window);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// These fields are filled before super.onStartCommand handles the request, because
		// createAndAttachView, getParams, getFlags and the animation methods read them.
		preferences = getSharedPreferences("option", 0);
		editor = preferences.edit();
		
		 bounds[0] = preferences.getInt("weather-width", preferences.getInt("default-width", 200));
		 bounds[1] = preferences.getInt("weather-height", preferences.getInt("default-height",200));
		 // AUTO is used only when neither a weather nor a default position has been saved.
		 bounds[2] = preferences.getInt("weather-x", preferences.getInt("default-x", StandOutLayoutParams.AUTO));
		 bounds[3] = preferences.getInt("weather-y", preferences.getInt("default-y", StandOutLayoutParams.AUTO));
		 
		 prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		 animation = prefs.getBoolean("animation",true);
	     // The keys are crossed: bringToFront holds the "pinch" preference and pinch holds
	     // "bringtofront". getFlags pairs them back, so "pinch" alone adds
	     // FLAG_WINDOW_PINCH_RESIZE_ENABLE, "bringtofront" alone adds
	     // FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH, and both together add both.
	     bringToFront = prefs.getBoolean("pinch",false);
	     pinch = prefs.getBoolean("bringtofront",false);
	     autSideEnabled = prefs.getBoolean("autside", false);
	         return super.onStartCommand(intent, flags, startId);
	    }
	 
	@Override
	public int getAppIcon() {
		return R.drawable.weathericon;
	}
	    
		
		@Override
		public int getFlags(int id) {
			int flags;
			// Every case sets FLAG_DECORATION_SYSTEM, FLAG_BODY_MOVE_ENABLE and FLAG_WINDOW_HIDE_ENABLE;
			// the two preference fields add FLAG_WINDOW_PINCH_RESIZE_ENABLE or
			// FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH.
			if(bringToFront && !pinch){
				flags = StandOutFlags.FLAG_DECORATION_SYSTEM
						| StandOutFlags.FLAG_BODY_MOVE_ENABLE
						| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
						| 	StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
			}else if( pinch && !bringToFront){
				flags = StandOutFlags.FLAG_DECORATION_SYSTEM
						| StandOutFlags.FLAG_BODY_MOVE_ENABLE
						| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
						| 	StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH;
			}
			else if(pinch && bringToFront){
				flags = StandOutFlags.FLAG_DECORATION_SYSTEM
						| StandOutFlags.FLAG_BODY_MOVE_ENABLE
						| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
						| 	StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH
						| 	StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
			}
			else{
				flags = StandOutFlags.FLAG_DECORATION_SYSTEM
						| StandOutFlags.FLAG_BODY_MOVE_ENABLE
						| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
			}
			// The "autside" preference adds FLAG_WINDOW_EDGE_LIMITS_ENABLE to whichever combination was
			// chosen.
			if(autSideEnabled){
				flags |= StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
			}
			return flags;
			
		}
		
		@Override
		public StandOutLayoutParams getParams(int id, Window window) {
			
			// The minimum size is 160 by 160, with no title bar term.
			return new StandOutLayoutParams(this, id, bounds[0], bounds[1], 	
					bounds[2], bounds[3],160 ,160);
		}
		

		@Override
		public int getTitleBarIcon() {
			return R.drawable.weathericon;
		}
		
		@Override
		public String getTitle(int id) {
			return getAppName();
		}
		


		@Override
		public int getHiddenIcon() {
			return R.drawable.weathernotif;
		}
		
		@Override
		public boolean isFullScreenOnDoubleTap(int id) {
			// Read on every call, so a change to "doubletap" applies to later taps without a
			// restart.
			return prefs.getBoolean("doubletap", false);
		}
		
		@Override
		public String getHiddenNotificationTitle(int id) {
			return getAppName()+" Hidden";
		}
		
		@Override
		public String getHiddenNotificationMessage(int id) {
			return "Click to restore: " + getAppName();
		}
		
		public void search(){
				// Blank input only shows the "insertloc" toast; nothing is queried or saved.
				String text = searchField.getText().toString();
				// Non-empty text closes the soft keyboard, queries the place, saves it under
				// "meteo" for the next window, and shows a green loading toast. Messages reach
				// ToastPopup through the "Toast" and "ToastColor" preferences.
				if(!TextUtils.isEmpty(text)){
					InputMethodManager imm = (InputMethodManager)WeatherPopup.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
				
		            
		        	searchLocation(text);
		        	editor.putString("meteo", text);
		        	editor.commit();
					editor.putString("Toast", getResources().getString(R.string.loading));
					editor.putInt("ToastColor",Color.GREEN).commit();
					StandOutWindow.show(getApplicationContext(), ToastPopup.class, new Random().nextInt());	
		        	
				}
				else{
					editor.putString("Toast", getResources().getString(R.string.insertloc)).commit();
					StandOutWindow.show(getApplicationContext(), ToastPopup.class, new Random().nextInt());	
				}
		}
		
		@Override
		public Intent getHiddenNotificationIntent(int id) {
			// Restores the hidden window under its own id.
			return StandOutWindow.getShowIntent(this, getClass(), id);
		}
		

		@Override
		public Animation getShowAnimation(int id){
			
			if(animation){
				if(isExistingId(id)){ 
					return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
				}else{
					return AnimationUtils.loadAnimation(this, R.drawable.animation1);
				}
			}else{
				return null ;
			}
		}
		
		@Override
		public Animation getHideAnimation(int id) {
			if(animation){
			return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
			}else{
				return null ;}
		}
		
		@Override
		public List<DropDownListItem> getDropDownItems(int id) {
			List<DropDownListItem> drawerItems = new ArrayList<DropDownListItem>();
			// The window is looked up when the menu is built, but each Runnable reads the position
			// or size only when tapped, so the saved values are those at that moment.
			final Window window = getWindow(id);
			drawerItems.add(new DropDownListItem(WeatherPopup.this, R.drawable.relocate, relocateLabel ,new Runnable(){

	        	@Override
	            public void run() {
	        		// The stored position becomes the bounds that onStartCommand uses when the
	        		// next weather window opens.
	        		editor.putInt("weather-x", window.getWindowParams().x);
					editor.putInt("weather-y",  window.getWindowParams().y);
					editor.commit();
	            }
	        }));
	        
			drawerItems.add(new DropDownListItem(WeatherPopup.this, R.drawable.resize, resizeLabel,new Runnable(){

	        	@Override
	            public void run() {
	        		editor.putInt("weather-width", window.getWidth());
					editor.putInt("weather-height", window.getHeight());
					editor.commit();
	            }
	        }));
	        
	
		
		
			return drawerItems;
		}
		
		private void searchLocation(String newLocation) {
			
	        // Every query reapplies these settings to the locator and then passes this popup as
	        // the listener for the result.
	        locator.setDownloadIcons(true);
	        locator.setLocationSource(LocationSource.PLACE_NAME);
	        locator.queryByPlaceName(getApplicationContext(), newLocation, this);
	    }
	    
	    @Override
		public void onWeatherInfo(WeatherInfo weatherInfo) {
	        // A null result means no weather was returned; showError then replaces the forecast
	        // row with the error text.
	        if (weatherInfo != null) {
	        	
	        	showWeatherInfo();
	            if (locator.getLocationSource() == LocationSource.GPS) {
			        searchField.setText("YOUR CURRENT LOCATION");
	            }
			    
			    dateText.setText(weatherInfo.getDate());
			    // Wind chill is labelled in Fahrenheit while the temperature shows both scales;
			    // all values are printed as the WeatherInfo getters return them.
			    locationText.setText("Location: " + weatherInfo.getCity() + ", " + weatherInfo.getCountry() 
			    		+ "\nWeather: " + weatherInfo.getConditionText()
			    		+ "\nWind direction: " + weatherInfo.getWindDirection() + "° " 
			    		+ "\nWind speed: " + weatherInfo.getWindSpeed()
			    		+ "\nWind chill: " + weatherInfo.getWindChill() + "°F" );
			    
			    infoText.setText("Temperature: " + weatherInfo.getTemperatureCelsius() + "°C/" + weatherInfo.getTemperatureFahrenheit() + "°F " 
			    		+ "\nHumidity: " + weatherInfo.getHumidity()
			    		+ "\nPressure: " + weatherInfo.getPressure()
			    		+ "\nVisibility: " + weatherInfo.getVisibility());
			    
			        // Clearing first stops columns from piling up when a new search returns.
			        weatherInfos.removeAllViews();
     
					        // One column per forecast day, the first one highlighted as today
					        for (int i = 0; i < 5; i++){
					       // Inflated with attachToRoot false so it can be added below with its
					       // own weighted params. The loop expects getForecasts() to hold at least
					       // five days, since get(i) throws otherwise.
					       LinearLayout l = (LinearLayout) inflater.inflate(R.layout.forecastinfo, 
					       				                                 weatherInfos, 
					       				                                 false);
					       TextView info = (TextView) l.findViewById(R.id.textview_forecast_info);
					       TextView dateInfo = (TextView) l.findViewById(R.id.date);
					   
					       ForecastDay f = weatherInfo.getForecasts().get(i);
					       info.setText(f.getLowCelsius()+ "/" + f.getHighCelsius()+ "°C");
					       // The first column is labelled "Today" instead of its date and gets a
					       // light grey background of rgb(243, 243, 243).
					       if(i==0){
					    	   dateInfo.setText("Today");
					    	   LinearLayout clay = (LinearLayout) l.findViewById(R.id.colorlay);
					    	   clay.setBackgroundColor(Color.rgb(243, 243, 243));
					       }else{
					       dateInfo.setText(f.getDate());
					       }
					       ImageView icon = (ImageView) l.findViewById(R.id.imageview_forecast_info);
					       Bitmap b = f.getIcon();
					       // Without an icon, the ImageView keeps whatever the layout gives it.
					       if (b != null)
					            icon.setImageBitmap(b);
					       // Equal weights of 20 give each of the five columns a fifth of the
					       // spare width.
					       weatherInfos.addView(l, new LinearLayout.LayoutParams(
					    		   LinearLayout.LayoutParams.WRAP_CONTENT, 
					    		   LinearLayout.LayoutParams.WRAP_CONTENT, 
					    		   20.0f));
					}
	        } else {
	        	showError();
	        }
			// linesLayout is made visible after either outcome.
			linesLayout.setVisibility(View.VISIBLE);
	    }
	    
	    private void showWeatherInfo() {
	        weatherInfos.setVisibility(View.VISIBLE);
	        // INVISIBLE rather than GONE keeps the hidden view's space, so the layout does not
	        // shift between a result and an error.
	        errorText.setVisibility(View.INVISIBLE);
	    }
	    
	    private void showError() {
	    	weatherInfos.setVisibility(View.INVISIBLE);
	        errorText.setVisibility(View.VISIBLE);
	        errorText.setText("Sorry, no result returned");
	    }
	   
}
