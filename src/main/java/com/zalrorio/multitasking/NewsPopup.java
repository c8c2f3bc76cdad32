/*
 * Shows a floating news window whose body is a list of article cards built from a set of RSS feed
 * addresses. onStartCommand reads saved geometry and display settings from preferences and has to
 * run before the window callbacks that use them. createAndAttachView then inflates the layout and
 * picks a default feed list, and if a connectivity probe succeeds it starts one FeedLoadTask per
 * address. Each finished feed comes back through onFeedLoaded, is kept in a ChannelRegistry if it
 * belongs to the current list, and refreshCards rebuilds every card from that registry. Drop-down
 * items swap the feed list or save the window's position and size.
 */
package com.zalrorio.multitasking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fima.cardsui.views.CardUI;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class NewsPopup extends StandOutWindow implements FeedListener {
	/**
	 * Editor on the "option" preferences, created in onStartCommand. checkConnection and the
	 * save-position and save-size menu items write through it, so they depend on onStartCommand
	 * having run first.
	 */
	SharedPreferences.Editor prefsEditor;
	ProgressBar loadingBar;
	CardUI feedView;
	/**
	 * Holds the channels currently shown. It stays null until the first connected
	 * createAndAttachView and is replaced by an empty registry whenever a drop-down source is
	 * picked, which drops every earlier channel.
	 */
	de.nava.informa.utils.ChannelRegistry feedManager;
	/**
	 * Feed addresses of the current source. isCurrentFeed checks incoming feeds against this list,
	 * so replacing it makes results from older tasks be ignored.
	 */
	ArrayList<URL> feedUrls;
	boolean animationEnabled = true;
	boolean pinchEnabled = false;
	boolean bringToFront = false;
	boolean autoSide;
	/**
	 * Localized labels loaded in createAndAttachView: the first two name the save menu items, and
	 * noNetMessage is what checkConnection shows when offline.
	 */
	String saveSize;
	String saveLocation;
	String noNetMessage;
	/**
	 * Window geometry read in onStartCommand, in the order width, height, x, y. It is passed in
	 * that order to the wei.mark.standout.StandOutLayoutParams built in getParams(int, Window).
	 */
	int[] bounds = new int[4];
	/**
	 * Default preferences, assigned in onStartCommand and read later by isFullScreenOnDoubleTap.
	 */
	SharedPreferences defaultPrefs;
	private SharedPreferences optionPrefs;
	
	// checks to see if network is alive by pinging an address and receiving
	// response of 204 and 0 bytes returned
	final boolean checkConnection() {
		boolean connected = false;
		// permitAll lifts the StrictMode thread policy so the blocking request below can run on
		// the calling thread, which is the UI thread for createAndAttachView and the menu
		// callbacks; otherwise StrictMode's network check on that thread would reject it.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
		try {
			HttpURLConnection urlc = (HttpURLConnection) (new URL("http://clients3.google.com/generate_204").openConnection());
			// Only a 204 status with zero content length counts as connected; any other answer,
			// such as 200 with a body, leaves connected false.
			if (urlc.getResponseCode() == 204 && urlc.getContentLength() == 0) {
				connected = true;
			}
		} catch (IOException e) {
			// A failed request is treated as offline instead of being thrown to the caller.
			e.printStackTrace();
		}
		if (!connected) {
			// The message is stored under "Toast" in the option preferences before ToastPopup is
			// shown, and each failure uses a fresh random window id.
			prefsEditor.putString("Toast", noNetMessage).commit();
			StandOutWindow.show(getApplicationContext(), ToastPopup.class, new Random().nextInt());
		}
		return connected;
	}

	@Override
	public String getAppName() {
		return "News";
	}

	@Override
	public int getAppIcon() {
		return R.drawable.bel;
	}

	@Override
	public wei.mark.standout.StandOutLayoutParams getParams(int id, Window window) {
		// Width, height, x and y come from bounds as filled by onStartCommand, so a saved size or
		// location takes effect the next time the service is started.
		return new wei.mark.standout.StandOutLayoutParams(this, id, bounds[0], bounds[1], bounds[2], bounds[3], 160, 160);
	}

	@Override
	public String getTitle(int id) {
		return getAppName();
	}

	@Override
	public int getTitleBarIcon() {
		return R.drawable.newsicon;
	}

	@Override
	public int getHiddenIcon() {
		return R.drawable.newsnotif;
	}

	@Override
	public boolean isFullScreenOnDoubleTap(int id) {
		return defaultPrefs.getBoolean("doubletap", false);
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
	public Intent getHiddenNotificationIntent(int id) {
		// The restore intent targets this class and the same id, so tapping the hidden
		// notification shows this same window again.
		return StandOutWindow.getShowIntent(this, getClass(), id);
	}

	// function called right after the window is created
	@Override
	public void createAndAttachView(int id, FrameLayout window) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View main = inflater.inflate(R.layout.activity_feed, window, true);
		
		// grabs the save messages a string resources and the text from
		// neonetwork string resource
		saveSize = getResources().getString(R.string.savesize);
		saveLocation = getResources().getString(R.string.savelocation);
		noNetMessage = getResources().getString(R.string.nonet);

		// assigns the loading spinner and the cardView objects from the resource layout
		loadingBar = (ProgressBar) main.findViewById(R.id.loadingFeed);
		feedView = (CardUI) main.findViewById(R.id.feedVIew);
		loadingBar.setVisibility(View.VISIBLE);
		
		// initializes this windows feedUrls to cbc news
		if (feedUrls == null) {
			feedUrls = new ArrayList<URL>(2);
			try {
				feedUrls.add(new URL("http://www.cbc.ca/cmlink/rss-politics"));
				feedUrls.add(new URL("http://www.cbc.ca/cmlink/rss-business"));
				feedUrls.add(new URL("http://www.cbc.ca/cmlink/rss-technology"));
				feedUrls.add(new URL("http://www.cbc.ca/cmlink/rss-sports"));
			} catch (MalformedURLException e) {
			}
		}
		
		// if an internet connection is active, start loading the feed url array
		// and then refresh card view
		if (checkConnection()) {
			// Feeds load only once per service instance; a later createAndAttachView reuses the
			// filled registry and just redraws it.
			if (feedManager == null) {
				feedManager = new de.nava.informa.utils.ChannelRegistry(new de.nava.informa.impl.basic.ChannelBuilder());
				for (java.net.URL url : feedUrls) {
					// Each task gets this object as its FeedListener, so its result arrives
					// through onFeedLoaded. The tasks run independently and may finish in any
					// order.
					new FeedLoadTask(this).execute(url);
				}
			}
			// On first load the registry is still empty here, so this clears the view; cards
			// appear as onFeedLoaded redraws after each feed arrives.
			refreshCards();
		}
	}

	@Override
	public void onFeedLoaded(de.nava.informa.core.ChannelIF feed) {
		// once the feed is loaded stop the spinner and add the feed to a
		// feedManager and then to the card view
		loadingBar.setVisibility(View.GONE);
		// A null result, or a feed from a list replaced since its task started, is skipped, but
		// the view is redrawn either way.
		if (feed != null && isCurrentFeed(feed)) feedManager.addChannel(feed, false, Integer.MAX_VALUE);
		refreshCards();
	}

	// true when the feed belongs to the currently selected source, or when its location is unknown
	private boolean isCurrentFeed(de.nava.informa.core.ChannelIF feed) {
		URL location = feed.getLocation();
		if (location == null) return true;
		for (URL url : feedUrls) {
			// Addresses are compared by their external string form. For example, after a new
			// source is picked, a late feed whose location is one of the old addresses finds no
			// match and returns false.
			if (url.toExternalForm().equals(location.toExternalForm())) return true;
		}
		return false;
	}

	@Override
	public boolean onClose(int id, Window window) {
		// Stops the whole service through an intent naming this class, then lets StandOutWindow
		// finish closing the window.
		Intent intent = new Intent(getBaseContext(), NewsPopup.class);
		stopService(intent);
		return super.onClose(id, window);
	}

	@Override
	public int getFlags(int id) {
		int action;
		// Builds the window flags from the pinch and bring-to-front settings.
		// FLAG_WINDOW_PINCH_RESIZE_ENABLE is added only when pinch is on, and
		// FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH only when bring-to-front is on. The three flags
		// FLAG_DECORATION_SYSTEM, FLAG_BODY_MOVE_ENABLE and FLAG_WINDOW_HIDE_ENABLE are always present.
		if (pinchEnabled && !bringToFront) {
			action = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		} else if (bringToFront && !pinchEnabled) {
			action = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH;
		} else if (bringToFront && pinchEnabled) {
			action = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH
					| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
		} else {
			action = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
					| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
		}
		// Example: pinch on, bring-to-front off and autoSide on give the first branch's four flags
		// plus FLAG_WINDOW_EDGE_LIMITS_ENABLE.
		if (autoSide) {
			action |= StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
		}
		return action;
	}

	@Override
	public Animation getShowAnimation(int id) {
		if (animationEnabled) {
			// animation1 is loaded first as the default; when isExistingId reports the id as
			// already known, slide_in_left replaces it.
			Animation animation = AnimationUtils.loadAnimation(this, R.drawable.animation1);
			if (this.isExistingId(id)) {
				animation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
			}
			return animation;
		}
		// With animations turned off, each of the three animation getters returns null.
		return null;
	}

	@Override
	public Animation getHideAnimation(int id) {
		if (animationEnabled) {
			return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
		}
		return null;
	}

	@Override
	public Animation getCloseAnimation(int id) {
		if (animationEnabled) {
			return AnimationUtils.loadAnimation(this, R.drawable.animation2);
		}
		return null;
	}

	@Override
	public List<wei.mark.standout.DropDownListItem> getDropDownItems(int id) {
		List<wei.mark.standout.DropDownListItem> items = new ArrayList<wei.mark.standout.DropDownListItem>();
		// The window is looked up once, when the menu is built, and captured by the two save items
		// below, which read its position and size at the moment they run.
		final Window window = this.getWindow(id);

		// economist option
		items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.economist, "economist", new Runnable() {
			@Override
			public void run() {
				// Each source option follows the same steps: replace feedUrls, show the spinner,
				// and only if the probe succeeds start a fresh registry, launch one task per
				// address and redraw, which empties the view until the new feeds arrive. When
				// offline, the old registry and cards remain, but feedUrls already holds the new
				// list, so feeds still arriving from earlier tasks are ignored.
				feedUrls = new ArrayList<URL>(2);
				loadingBar.setVisibility(View.VISIBLE);
				try {
					feedUrls.add(new URL("http://www.economist.com/feeds/print-sections/75/europe.xml"));
					feedUrls.add(new URL("http://www.economist.com/feeds/print-sections/80/science-and-technology.xml"));
					feedUrls.add(new URL("http://www.economist.com/feeds/print-sections/79/finance-and-economics.xml"));
				} catch (MalformedURLException e) {
				}
				if (checkConnection()) {
					feedManager = new de.nava.informa.utils.ChannelRegistry(new de.nava.informa.impl.basic.ChannelBuilder());
					for (java.net.URL url : feedUrls) {
						new FeedLoadTask(NewsPopup.this).execute(url);
					}
					refreshCards();
				}
			}
		}));
		// yahoo option
		items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.yahooi, "yahoo", new Runnable() {
			@Override
			public void run() {
				feedUrls = new ArrayList<URL>(2);
				loadingBar.setVisibility(View.VISIBLE);
				try {
					feedUrls.add(new URL("http://news.yahoo.com/rss/"));
				} catch (MalformedURLException e) {
				}
				if (checkConnection()) {
					feedManager = new de.nava.informa.utils.ChannelRegistry(new de.nava.informa.impl.basic.ChannelBuilder());
					for (java.net.URL url : feedUrls) {
						new FeedLoadTask(NewsPopup.this).execute(url);
					}
					refreshCards();
				}
			}
		}));
		// cbc option
		items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.cbc, "cbc", new Runnable() {
			@Override
			public void run() {
				feedUrls = new ArrayList<URL>(2);
				loadingBar.setVisibility(View.VISIBLE);
				try {
					feedUrls.add(new URL("http://www.cbc.ca/cmlink/rss-politics"));
					feedUrls.add(new URL("http://www.cbc.ca/cmlink/rss-business"));
					feedUrls.add(new URL("http://www.cbc.ca/cmlink/rss-health"));
					feedUrls.add(new URL("http://www.cbc.ca/cmlink/rss-arts"));
					feedUrls.add(new URL("http://www.cbc.ca/cmlink/rss-technology"));
					feedUrls.add(new URL("http://www.cbc.ca/cmlink/rss-sports"));
				} catch (MalformedURLException e) {
				}
				if (checkConnection()) {
					feedManager = new de.nava.informa.utils.ChannelRegistry(new de.nava.informa.impl.basic.ChannelBuilder());
					for (java.net.URL url : feedUrls) {
						new FeedLoadTask(NewsPopup.this).execute(url);
					}
					refreshCards();
				}
			}
		}));
		// huffington uk option
		items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.huffingtonpost, "huffingtonpost", new Runnable() {
			@Override
			public void run() {
				feedUrls = new ArrayList<URL>(2);
				loadingBar.setVisibility(View.VISIBLE);
				try {
					feedUrls.add(new URL("http://www.huffingtonpost.co.uk/feeds/verticals/uk-politics/index.xml"));
					feedUrls.add(new URL("http://www.huffingtonpost.co.uk/feeds/verticals/uk-entertainment/index.xml"));
					feedUrls.add(new URL("http://www.huffingtonpost.co.uk/feeds/verticals/uk-comedy/index.xml"));
					feedUrls.add(new URL("http://www.huffingtonpost.co.uk/feeds/verticals/uk-tech/index.xml"));
					feedUrls.add(new URL("http://www.huffingtonpost.co.uk/feeds/verticals/uk-sport/index.xml"));
				} catch (MalformedURLException e) {
				}
				if (checkConnection()) {
					feedManager = new de.nava.informa.utils.ChannelRegistry(new de.nava.informa.impl.basic.ChannelBuilder());
					for (java.net.URL url : feedUrls) {
						new FeedLoadTask(NewsPopup.this).execute(url);
					}
					refreshCards();
				}
			}
		}));
		// relocate the window option
		items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.relocate, saveLocation, new Runnable() {
			@Override
			public void run() {
				// Stores the current position under the keys onStartCommand reads, so the next
				// start of the service places the window here.
				prefsEditor.putInt("news-x", window.getWindowParams().x);
				prefsEditor.putInt("news-y", window.getWindowParams().y);
				prefsEditor.commit();
			}
		}));
		// resize window option
		items.add(new wei.mark.standout.DropDownListItem(this, R.drawable.resize, saveSize,
			new Runnable() {
				@Override
				public void run() {
					// The current width and height likewise become news-width and news-height for
					// the next start.
					prefsEditor.putInt("news-width", window.getWidth());
					prefsEditor.putInt("news-height", window.getHeight());
					prefsEditor.commit();
				}
		}));
		return items;
	}

	// refresh's the card views contents by extracting each article and adding a card
	public void refreshCards() {
		ArrayList<ArticleCard> tempCards = new ArrayList<ArticleCard>();
		// Gathers every item of every registered channel into one list; the cast gives the channel
		// collection its element type for the loop.
		for (de.nava.informa.core.ChannelIF feed : (Collection<de.nava.informa.core.ChannelIF>) feedManager.getChannels()) {
			for (Object item : feed.getItems()) {
				ArticleCard card = new ArticleCard((de.nava.informa.core.ItemIF) item, this);
				// Each card acts as its own click listener.
				card.setOnClickListener((View.OnClickListener) card);
				tempCards.add(card);
			}

		}
		// Sorting uses ArticleCard's natural ordering, so items from different feeds are
		// interleaved by that order instead of grouped by feed.
		Collections.sort(tempCards);
		// Clearing before re-adding stops each redraw from duplicating cards; with an empty
		// registry the view is simply emptied.
		feedView.clearCards();
		for (ArticleCard card : tempCards) {
			feedView.addCard(card);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Everything here is read before the intent is passed to the superclass, so the editor,
		// bounds and flags are set when the window callbacks use them.
		this.optionPrefs = this.getSharedPreferences("option", MODE_PRIVATE);
		prefsEditor = optionPrefs.edit();
		// Each bound falls back twice. For example, with neither news-width nor default-width
		// saved, the width is 200; with only default-width saved as 300, it is 300. x and y fall
		// back to -Integer.MAX_VALUE.
		bounds[0] = optionPrefs.getInt("news-width", optionPrefs.getInt("default-width", 200));
		bounds[1] = optionPrefs.getInt("news-height", optionPrefs.getInt("default-height", 200));
		bounds[2] = optionPrefs.getInt("news-x", optionPrefs.getInt("default-x", -Integer.MAX_VALUE));
		bounds[3] = optionPrefs.getInt("news-y", optionPrefs.getInt("default-y", -Integer.MAX_VALUE));
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Display settings come from the default preferences, while geometry lives in the "option"
		// file.
		animationEnabled = defaultPrefs.getBoolean("animation", true);
		pinchEnabled = defaultPrefs.getBoolean("pinch", false);
		bringToFront = defaultPrefs.getBoolean("bringtofront", false);
		autoSide = defaultPrefs.getBoolean("autside", false);
		return super.onStartCommand(intent, flags, startId);
	}
}
