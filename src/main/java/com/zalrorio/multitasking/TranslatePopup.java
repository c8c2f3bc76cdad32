/*
 * Shows a floating StandOut window for translating typed text between two languages picked on
 * scroll wheels. onStartCommand reads saved window bounds and display settings before handing the
 * intent to the base class, and getParams and getFlags then read those fields. createAndAttachView
 * inflates the layout, builds the sorted language list shared by both wheels, and wires the Go
 * button and the keyboard Done action to translate(). translate() checks connectivity on a worker
 * thread, then validates input on the main thread before calling Translator. User messages are
 * stored under "Toast" in the "option" preferences and then shown through a ToastPopup window with
 * a random id.
 */
package com.zalrorio.multitasking;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.DropDownListItem;
import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class TranslatePopup extends StandOutWindow {

	/**
	 * Sorted, de-duplicated language names shared by both wheels; a wheel index maps straight into
	 * this array and is passed to Translator as the language.
	 */
	static String[] languages;
	private static String[] microsoftLanguages;
	boolean bringToFront = false; 
	public int visibleItems = 5; 
	/**
	 * Static so the anonymous listeners and translate() reach the views; they are assigned in
	 * createAndAttachView and stay null until then.
	 */
	static EditText inputText;
	static TextView translationView;
	static SharedPreferences defaultPrefs;
	boolean autoSide;
	String saveSizeMessage;
	String noNetMessage;
	String saveLocationMessage;
	WheelView sourceSpinner;
	WheelView targetSpinner;
	private View resultsView;
	/**
	 * Holds width, height, x and y in that order, filled from preferences in onStartCommand and
	 * read by getParams.
	 */
	int[] windowBounds = new int[4];
	boolean animationEnabled = true;
	boolean pinchEnabled = false;
	private ImageView goButton;
	SharedPreferences settings;
	private SharedPreferences optionPrefs;
	/**
	 * Editor on the "option" preferences; it carries toast messages for ToastPopup and the saved
	 * window size and position.
	 */
	SharedPreferences.Editor editor;

	@Override
	public String getAppName() {
		return "Translate";
	}

	/**
	 * Keeps the first occurrence of each element in its original order and rewrites the list in
	 * place, so ["b","a","b"] becomes ["b","a"].
	 */
	private static void removeDuplicates(ArrayList<String> list) {
        // Create a new HashSet
        Set set = new HashSet();
 
        // Create a new ArrayList
        List newList = new ArrayList();
 
        // Traverse through the first list
        for (Object element : list) {
 
            // If this element is not present in set,
            // then add it to set and also to list
            if (set.add(element)) {
                newList.add(element);
            }
        }
 
       list.clear();
       list.addAll(newList);
    }
	/**
	 * Flattens every array into one list, drops duplicates, then sorts; for example {"b","a"} and
	 * {"a","c"} give ["a","b","c"]. The initial capacity is the number of arrays, not the number
	 * of names, so the list grows as needed.
	 */
	private static String[] mergeArrays(List<String[]> stringList) {
		ArrayList<String> names = new ArrayList<String>(stringList.size());
		for (String[] array : stringList) {
			for (int i = 0; i < array.length; i++) {
				names.add(array[i]);
			}
		}
		removeDuplicates(names);
		Collections.sort(names);
		return names.toArray(new String[names.size()]);
	}

	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		View layout;
		LayoutInflater inflater;
		
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.translates, frame, true);
		saveSizeMessage = getResources().getString(R.string.savesize);
		saveLocationMessage = getResources().getString(R.string.savelocation);
		noNetMessage = getResources().getString(R.string.nonet);
		// The editor must exist before any listener below runs, because the copy and toast paths
		// write through it.
		optionPrefs = getSharedPreferences("option", 0);
		editor = optionPrefs.edit();
		microsoftLanguages = getResources().getStringArray(R.array.languages_microsoft);
		List<String[]> languageLists = new ArrayList<String[]>();
		languageLists.add(microsoftLanguages);
		// Only one list is merged here, so this mainly de-duplicates and sorts the resource array
		// into the order the wheels display.
		languages = mergeArrays(languageLists);

		goButton = (ImageView) layout.findViewById(R.id.button_go);
		inputText = ((EditText) layout.findViewById(R.id.editText1));
		inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Masking keeps only the action bits, so a Done action carrying extra IME flags
		        // still triggers translate().
		        switch (actionId & EditorInfo.IME_MASK_ACTION) {
		            case EditorInfo.IME_ACTION_DONE:
		            	translate();
		            	break;
		            default:
		            	break;
		            }
		        // Returning false leaves the event unconsumed, so the editor's default handling of
		        // the action still runs.
		        return false;
		    }
		});

		resultsView = layout.findViewById(R.id.translations);
		translationView = (TextView) layout.findViewById(R.id.translation3);
		// set action on long press on translation to copy the content
		translationView
				.setOnLongClickListener(new View.OnLongClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public boolean onLongClick(View v) {
						ClipboardManager clipboard = (ClipboardManager) getApplicationContext()
								.getSystemService(Context.CLIPBOARD_SERVICE);

						clipboard.setText(translationView.getText()
								.toString());

						final String toastCopy = getResources().getString(
								R.string.copy2);
						// The message and color are committed before ToastPopup is shown, so they
						// are already stored when that window starts.
						editor.putString("Toast", toastCopy);
						editor.putInt("ToastColor", Color.GREEN);
						editor.commit();
						StandOutWindow.show(getApplicationContext(),
								ToastPopup.class, new Random().nextInt());
						return false;
					}
				});
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		microsoftLanguages = getResources().getStringArray(R.array.languages_microsoft);
		goButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View e) {
					translate();
				}
			});

		sourceSpinner = (WheelView) layout.findViewById(R.id.spinner1);
		targetSpinner = (WheelView) layout.findViewById(R.id.spinner2);
		// One adapter backs both wheels; it reads the static array on each call, so both wheels
		// always index the same list.
		final AbstractWheelTextAdapter adaptero = new AbstractWheelTextAdapter(this) {

			@Override
			public int getItemsCount() {
				return languages.length;
			}

			@Override
			protected CharSequence getItemText(int index) {
				return languages[index];
			}
		};
		adaptero.setTextSize(15);
		targetSpinner.setViewAdapter(adaptero);
		targetSpinner
				.setCurrentItem(defaultPrefs.getInt("target", 0));
		sourceSpinner.setViewAdapter(adaptero);
		sourceSpinner.setCurrentItem(defaultPrefs.getInt(
				"source", 0));


		// The index is saved only when a scroll settles, so the choice survives restarts without a
		// write on every intermediate position.
		targetSpinner.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				defaultPrefs.edit().putInt("target", wheel.getCurrentItem()).commit();		
			}
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
		});
		sourceSpinner.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				defaultPrefs.edit().putInt("source", wheel.getCurrentItem()).commit();		
			}
		});
	}

	@Override
	public Animation getCloseAnimation(int id) {
		return animationEnabled ? AnimationUtils.loadAnimation(this,
				R.drawable.animation2) : null;
	}

	@Override
	public int getAppIcon() {
		return R.drawable.translateicon;
	}

	@Override
	public int getHiddenIcon() {
		return R.drawable.translatenotif;
	}

	@Override
	public String getTitle(int id) {
		return getAppName();
	}

	@Override
	public boolean onClose(int id, Window window) {
		// stop the popup service
		stopService(new Intent(getBaseContext(), TranslatePopup.class));

		// Stopping the service before the base close handling means closing this window also ends
		// the popup service.
		return super.onClose(id, window);
	}

	@Override
	public int getFlags(int id) {
		// Example: pinch on, bring-to-front off and "autside" on gives the base flags plus
		// FLAG_WINDOW_PINCH_RESIZE_ENABLE plus FLAG_WINDOW_EDGE_LIMITS_ENABLE.
		int flag = 0;
		// The four branches cover every combination of pinch and bring-to-front. Each one adds at
		// most FLAG_WINDOW_PINCH_RESIZE_ENABLE and FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH to the same base
		// of FLAG_DECORATION_SYSTEM, FLAG_BODY_MOVE_ENABLE and FLAG_WINDOW_HIDE_ENABLE.
		if (pinchEnabled && !bringToFront) {
			flag = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
					| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		} else if (bringToFront && !pinchEnabled) {
			flag = StandOutFlags.FLAG_DECORATION_SYSTEM
					| StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
					| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH;
		} else if (bringToFront && pinchEnabled) {
			flag = StandOutFlags.FLAG_DECORATION_SYSTEM
					| StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE
					| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH
					| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		} else {
			flag = StandOutFlags.FLAG_DECORATION_SYSTEM
					| StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
		}
		// FLAG_WINDOW_EDGE_LIMITS_ENABLE is added only when the "autside" setting is on.
		return autoSide ? flag | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE : flag;
	}

	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		// Passes width, height, x and y from windowBounds in that order, followed by two fixed
		// values of 160.
		return new StandOutLayoutParams(this, id, windowBounds[0], windowBounds[1], windowBounds[2],
				windowBounds[3], 160, 160);
	}

	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
		// Depends on settings, which is assigned only in onStartCommand.
		return settings.getBoolean("doubletap", false);
	}

	@Override
	public String getHiddenNotificationTitle(int id) {
		return getAppName() + " Hidden";
	}

	@Override
	public String getHiddenNotificationMessage(int id) {
		return "Click to restore: " + getAppName();
	}

	/**
	 * Requests the generate_204 endpoint and treats the device as online only when the status is
	 * 204 and the body length is 0. Any IOException leaves the result false. On failure it also
	 * queues the no-network toast, so callers need not report it themselves.
	 */
	public boolean hasInternet() {
		// This lifts StrictMode's thread policy for the calling thread so the blocking connection
		// below can run here; translate() calls it on a background thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		boolean haveConnectedMobile = false;

		try {
			HttpURLConnection urlc = (HttpURLConnection) (new URL(
					"http://clients3.google.com/generate_204").openConnection());
			// A redirect or portal page that answers with another code or a non-empty body counts
			// as offline.
			haveConnectedMobile =  (urlc.getResponseCode() == 204 && urlc
				.getContentLength() == 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!haveConnectedMobile) {
			editor.putString("Toast", noNetMessage).commit();
			StandOutWindow.show(getApplicationContext(), ToastPopup.class,
					new Random().nextInt());
		}
		return haveConnectedMobile;
	}

	@Override
	public Intent getHiddenNotificationIntent(int id) {
		return StandOutWindow.getShowIntent(this,
				this.getClass(), id);
	}

	@Override
	public Animation getShowAnimation(int id) {
		// Returns null when animation is off; otherwise an id that already exists slides in from
		// the left and a new id uses animation1.
		return animationEnabled ?
				isExistingId(id) ? AnimationUtils.loadAnimation(
						TranslatePopup.this, android.R.anim.slide_in_left)
						: AnimationUtils.loadAnimation(TranslatePopup.this,
								R.drawable.animation1)
								: null;
	}

	@Override
	public Animation getHideAnimation(int id) {
		return animationEnabled ? AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right) : null;
	}

	@Override
	public int getTitleBarIcon() {
		return R.drawable.translateicon;
	}

	final void translate(){
		// Both selections are read on the calling thread before the worker starts, so later wheel
		// scrolls do not change this request.
		final String sourceLanguage = languages[sourceSpinner.getCurrentItem()];
		final String targetLanguage = languages[targetSpinner.getCurrentItem()];
		// The connectivity check blocks on the network, so it runs on a new thread rather than the
		// UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean online = hasInternet();
				// Views may only be touched on the main thread, so the result is posted back
				// through the main looper. When offline nothing more happens here, because
				// hasInternet has already shown its toast.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Checks run in order: online, then different source and target, then
						// non-empty text. For example, "English" to "English" shows the validpair
						// toast, and empty input with a valid pair shows inserttext.
						if (online) {
							// validate pair of languages
							if (!sourceLanguage.equals(targetLanguage)) {
								String q = inputText.getText().toString();
								// just translate if input text is non empty
								if (q.length() > 0) {
									// The results area is made visible before Translator is given
									// translationView, where the translation is expected to
									// appear.
									resultsView.setVisibility(View.VISIBLE);
									Translator.translate(q, sourceLanguage,
											targetLanguage, translationView);
								} else {
									// input text empty
									String toastMessage = getResources().getString(
											R.string.inserttext);
									editor.putString("Toast", toastMessage).commit();
									StandOutWindow.show(getApplicationContext(),
											ToastPopup.class, new Random().nextInt());
								}
							} else {
								// invalid pair
								String toastMessage = getResources().getString(
										R.string.validpair);

								editor.putString("Toast", toastMessage).commit();
								StandOutWindow.show(getApplicationContext(),
										ToastPopup.class, new Random().nextInt());
							}
						}
					}
				});
			}
		}).start();
	}
	
	@Override
	public List<DropDownListItem> getDropDownItems(int id) {
		// The window is looked up once here, and the save-location and save-size actions read its
		// current geometry when they are tapped.
		final Window window = getWindow(id);
		List<DropDownListItem> items = new ArrayList<DropDownListItem>();

		// Copies the current translation to the clipboard and shows a green confirmation toast,
		// the same as a long press on the translation.
		items.add(new DropDownListItem(this, R.drawable.copy, getResources().getString(
				R.string.copy), new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) getApplicationContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);

				clipboard.setText(translationView.getText()
						.toString());

				editor.putString("Toast", getResources().getString(R.string.copy2));
				editor.putInt("ToastColor", Color.GREEN);
				editor.commit();
				StandOutWindow.show(getApplicationContext(),
						ToastPopup.class, new Random().nextInt());
			}
		})); 
		// Appends the clipboard text to the end of the existing input instead of replacing it.
		items.add(new DropDownListItem(this, R.drawable.paste, getResources().getString(
				R.string.paste), new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) getApplicationContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);

				String q = inputText.getText().toString();
						CharSequence pasted = clipboard.getText();
						q += pasted;
				inputText.setText(q);
			}
		})); 

		// Stores the window's current x and y under the keys that onStartCommand prefers over the
		// default position on the next start.
		items.add(new DropDownListItem(this, R.drawable.relocate,
				saveLocationMessage, new Runnable() {
			@Override
			public void run() {
				editor.putInt("translate-x", window
						.getWindowParams().x);
				editor.putInt("translate-y", window
						.getWindowParams().y);
				editor.commit();
			}
		}));

		// Stores the current width and height so the next onStartCommand opens the window at this
		// size instead of the defaults.
		items.add(new DropDownListItem(this, R.drawable.resize, saveSizeMessage,
				new Runnable() {
					@Override
					public void run() {
						editor.putInt("translate-width",
								window.getWidth());
						editor.putInt(
								"translate-height",
								window.getHeight());
						editor.commit();
					}
				}));
		return items;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Preferences are reloaded on every start command, so changed settings apply when the
		// window is next shown.
		optionPrefs = getSharedPreferences("option",
				0);
		editor = optionPrefs.edit();
		// Per-window keys win over the shared defaults, which fall back to 200; for example, with
		// no saved "translate-width" and "default-width" set to 300, the width becomes 300.
		windowBounds[0] = optionPrefs.getInt("translate-width", 
				optionPrefs.getInt("default-width", 200));
		windowBounds[1] = optionPrefs.getInt("translate-height", 
				optionPrefs.getInt("default-height", 200));
		// AUTO is passed on unchanged when neither position
		// key has been saved.
		windowBounds[2] = optionPrefs.getInt("translate-x", 
				optionPrefs.getInt("default-x", StandOutLayoutParams.AUTO));
		windowBounds[3] = optionPrefs.getInt("translate-y", 
				optionPrefs.getInt("default-y", StandOutLayoutParams.AUTO));
		// Reads the display settings that getFlags, isFullScreenOnDoubleTap and the animation
		// getters depend on, before the base class processes the intent.
		settings = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		animationEnabled = settings.getBoolean("animation", true);
		pinchEnabled = settings.getBoolean("pinch", false);
		bringToFront = settings.getBoolean("bringtofront", false);
		autoSide = settings.getBoolean("autside", false);
		return super.onStartCommand(intent, flags, startId);
	}
}
