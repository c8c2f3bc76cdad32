/*
 * Runs each floating browser window as a StandOut window keyed by an integer id. onStartCommand
 * reads the window size, position and behaviour flags from preferences before the framework calls
 * getParams, getFlags and the animation getters. createAndAttachView inflates one browser layout
 * per id and stores its widgets in the SparseArrays, so later callbacks such as onHide and onClose
 * can find them by id. User messages go through a shared "Toast" preference entry that each
 * ToastPopup is shown to read, and the one-shot "weburl" entry decides the first page a new window
 * loads.
 */
package com.zalrorio.multitasking;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import wei.mark.standout.StandOutLayoutParams;
import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class WebPopup extends StandOutWindow {

	/**
	 * Editor over the "option" preferences, created in onStartCommand; every use in this class
	 * relies on onStartCommand having run first.
	 */
	SharedPreferences.Editor optionsEditor;
	String addWindowText;
	String noNetText;
	String downloadText;
	String noForwardText;
	String noBackText;
	String saveLocationText;
	String saveSizeText;
	private SparseArray<EditText> urlInputs = new SparseArray<EditText>();
	private SparseArray<WebView> webViews = new SparseArray<WebView>();
	private SparseArray<ImageView> actionIcons = new SparseArray<ImageView>();
	private SparseArray<ImageView> worldIcons = new SparseArray<ImageView>();
	private SparseArray<RelativeLayout> layouts = new SparseArray<RelativeLayout>();
	/**
	 * Per-window state of the action button: 1 clears the URL field, 2 reloads the page, and any
	 * other value (3 while loading) stops loading.
	 */
	SparseArray<Integer> buttonStates = new SparseArray<Integer>();
	private SparseArray<ProgressBar> progressBars = new SparseArray<ProgressBar>();
	boolean animationEnabled = true;
	/**
	 * Replaced in createAndAttachView by the stored "weburl" entry, or by its default when none is
	 * stored.
	 */
	String homeUrl = "http://google.com";
	private SharedPreferences optionPrefs;
	SharedPreferences.Editor urlEditor;
	SharedPreferences settings;
	boolean bringToFront = false;
	boolean openApp;
	boolean autSide = true;
	/**
	 * Y of the last ACTION_DOWN on any web view, shared by all windows and used to detect a
	 * 40-pixel vertical drag.
	 */
	float touchStartY = 0;
	/**
	 * Width, height, x and y in that order, filled in onStartCommand and handed to getParams for
	 * every window.
	 */
	int[] windowBounds = new int[4];
	
	// Checks Internet Available
	final boolean isOnline() {
		boolean conn = false;
		// The thread policy is relaxed so the request may run on the calling thread; onPageStarted
		// calls this from a new thread. Only a 204 reply with a zero-length body counts as online,
		// and any other reply or an IOException counts as offline.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		try {
			HttpURLConnection urlc = (HttpURLConnection) (new URL("http://clients3.google.com/generate_204").openConnection());
			if (urlc.getResponseCode() == 204 && urlc.getContentLength() == 0) {
				conn = true;
			} else conn = false;
		} catch (IOException e) {
			e.printStackTrace();
			conn = false;
		}
		if (!conn) {
			// The message travels through the "Toast" preference, and each ToastPopup gets a
			// random id so that a new popup is shown.
			optionsEditor.putString("Toast", noNetText).commit();
			show(getApplicationContext(), ToastPopup.class, new Random().nextInt());
		}
		return conn;
	}

	private static boolean isInFolder(File folder, File file) {
		try {
			// True only if the file's canonical parent is exactly the folder, so names that
			// resolve elsewhere, for example through "..", are rejected; a resolution failure also
			// gives false.
			return folder.getCanonicalFile().equals(file.getCanonicalFile().getParentFile());
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public Animation getCloseAnimation(int id) {
		// Stays null when animations are off, so the window closes without animation.
		Animation splashAnimation = null;
		if (animationEnabled)
		{
			splashAnimation = AnimationUtils.loadAnimation(this, R.drawable.animation2);
		}
		return splashAnimation;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	public void createAndAttachView(final int id, FrameLayout frame) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the layout to the frame; the per-id maps below are filled before any listener
		// can fire, and the listeners capture the local references.
		final View myFragmentView = layoutInflater.inflate(R.layout.browser, frame, true);

		// Variable Settings
		saveSizeText = getResources().getString(R.string.savesize);
		saveLocationText = getResources().getString(R.string.savelocation);
		noBackText = getResources().getString(R.string.noback);
		noForwardText = getResources().getString(R.string.noforward);
		downloadText = getResources().getString(R.string.download);
		noNetText = getResources().getString(R.string.nonet);
		addWindowText = getResources().getString(R.string.addwindow);
		progressBars.put(id, (ProgressBar) myFragmentView.findViewById(R.id.progressbar));
		final ProgressBar progressBar = progressBars.get(id);
		// Each new window starts in the clear-text state.
		buttonStates.put(id, 1);
		layouts.put(id, (RelativeLayout) myFragmentView.findViewById(R.id.real));
		webViews.put(id, (WebView) myFragmentView.findViewById(R.id.webkit));
		final WebView webView = webViews.get(id);
		urlInputs.put(id, (EditText) myFragmentView.findViewById(R.id.url));
		final EditText urlText = urlInputs.get(id);
		final RelativeLayout control = layouts.get(id);

		// Web View Settings
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setUseWideViewPort(true);
		actionIcons.put(id, (ImageView) myFragmentView.findViewById(R.id.imageX));
		final ImageView action = actionIcons.get(id);
		worldIcons.put(id, (ImageView) myFragmentView.findViewById(R.id.imageWorld));
		final ImageView world = worldIcons.get(id);
		// A tap goes back and a long press goes forward; with no history in that direction, a
		// toast explains why nothing happened.
		world.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (webView.canGoBack()) webView.goBack();
				else {
					optionsEditor.putString("Toast", noBackText).commit();
					show(getApplicationContext(), ToastPopup.class, new Random().nextInt());
				}
			}
		});
		world.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				if (webView.canGoForward()) webView.goForward();
				else {
					optionsEditor.putString("Toast", noForwardText).commit();
					show(getApplicationContext(), ToastPopup.class, new Random().nextInt());
				}
				return true;
			}
		});
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The state always exists here because it is stored above, before this listener
				// can fire.
				if (buttonStates.get(id) == 1)
					{
				        urlText.setText("");
				    }
				else if (buttonStates.get(id) == 2)
				{
					webView.loadUrl(webView.getUrl());
				}
				else webView.stopLoading();
			}
		});
		urlText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Touching the URL field puts the button back into clear mode; returning false
				// lets the field still take focus and place the cursor.
				buttonStates.put(id, 1);
				action.setImageResource(R.drawable.cleart);
				return false;
			}
		});
		urlText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the low byte of the action id holds the IME action
				switch (actionId&0xFF) {
				case EditorInfo.IME_ACTION_DONE:
					String url = urlText.getText().toString().trim();

					if (url.startsWith("www.")) url = "http://"+url;
					else if (url.startsWith("ftp.")) url = "ftp://"+url;
					boolean dotCount = url.contains(".");
					boolean isSingleWord = TextUtils.isDigitsOnly(url.replace(".", "")) && url.replace(".", "").length()>=4;
					boolean aboutPage = url.contains("about:");
					boolean hasScheme = (url.startsWith("ftp://") || url.startsWith("http://") || url.startsWith("file://") || url.startsWith("https://") || isSingleWord);

					boolean urlIsAddress = !url.contains(" ") && dotCount;
					// Anything with a space or without a dot is URL-encoded and sent to the search
					// address, unless it contains "about:".
					if (!(urlIsAddress || aboutPage)) {

						String query = url;
						try {
							// If encoding fails, the raw text is used as the query.
							query = URLEncoder.encode(url, "UTF-8");
						} catch(UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						webView.loadUrl("https://www.google.com/search?q=" + query);

					} else {
						if (!hasScheme) {
							url = "http://"+url;
							webView.loadUrl(url);
						}
						else {
							webView.loadUrl(url);
						}
					}

					break;
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
		});

		// Download Settings
		DownloadManager downloadManager;
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		// The download root under external storage is created when a window is built; files are
		// saved to its "Download" subfolder.
		final File downloadDir = new File(Environment.getExternalStorageDirectory(), "Multitasking");
		if (!downloadDir.exists()) downloadDir.mkdir();
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Uri source = Uri.parse(url);
				DownloadManager.Request request = new DownloadManager.Request(source);
				if (!new File(downloadDir, "Download").exists()) new File(downloadDir, "Download").mkdir();
				File downloadFolder = new File(downloadDir, "Download");
				// The name comes from the URL's last path segment; when there is none, it is
				// guessed from the URL, Content-Disposition and MIME type. getName drops any
				// directory part, and the download is silently dropped if the destination still
				// lands outside the folder.
				String fileName = source.getLastPathSegment();
				if (fileName == null) fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
				File destination = new File(downloadFolder, new File(fileName).getName());
				if (!isInFolder(downloadFolder, destination)) return;

				request.setDestinationUri(Uri.fromFile(destination));
				downloadManager.enqueue(request);

				// The toast shows the destination path relative to external storage, in green.
				optionsEditor.putString("Toast", downloadText + " " + destination.getPath().replace(Environment.getExternalStorageDirectory().getPath(), ""));
				optionsEditor.putInt("ToastColor", Color.GREEN);
				optionsEditor.commit();
				show(getApplicationContext(), ToastPopup.class, new Random().nextInt());
			}
		});


		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The address bar follows every page start, and a connectivity probe runs off the
				// UI thread.
				urlText.setText(url);
				new Thread(new Runnable() {
					@Override
					public void run() {
						isOnline();
					}
				}).start();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// YouTube links and tel: or all-digit URLs go to outside activities and hide all
				// windows. .mp4 links open in VideoStart or in any video player, depending on the
				// openapp setting. Other http(s) URLs load in this view, and any other scheme
				// falls to the default handling.
				boolean override = true;
				final Context context = view.getContext();
				if (url.startsWith("http://www.youtube.com") || url.startsWith("https://www.youtube.com")) {
					Intent video = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					video.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(video);
					hideAll();
				}
				else if (url.contains("tel:") || TextUtils.isDigitsOnly(url)) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					hideAll();
				}
				else
				{
					if (url.endsWith(".mp4"))
					{
						if (openApp)
						{
						Intent startMyOwnActivity = new Intent(WebPopup.this, VideoStart.class);
						startMyOwnActivity.setDataAndType(Uri.parse(url), "video/*");
						startMyOwnActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(startMyOwnActivity);
						return true;
						}
						else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.parse(url), "video/*");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							hideAll();
							return true;
						}
					}
					if (url.startsWith("http://") | url.startsWith("https://"))
					{
						// Loading the URL here and returning true keeps http and https navigation
						// inside this window.
						view.loadUrl(url);
					}
					else
					{
						override = super.shouldOverrideUrlLoading(webView, url);
					}
				}
				return override;
			}
		});
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setDisplayZoomControls(false);
		}
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the page switches the button to reload mode. Dragging up more than
				// 40 pixels from the touch start hides the control bar, and dragging down more
				// than 40 shows it; for example, a start at 300 and a move to 250 hides it.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					action.setImageResource(R.drawable.refresh);
					buttonStates.put(id, 2);
					touchStartY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchStartY > event.getY() + 40) control.setVisibility(View.GONE);
					else if (touchStartY < event.getY() - 40) control.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
					if (!(v.hasFocus())) v.requestFocus();
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				}
				// Returning false lets the web view still scroll and handle the touch itself.
				return false;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Each call resets the bar and sets it to the reported value. The button shows
				// stop, state 3, until progress reaches 100; then it returns to reload mode and
				// the bar hides.
				progressBar.setProgress(0);
				progressBar.setVisibility(View.VISIBLE);
				buttonStates.put(id, 3);
				action.setImageResource(R.drawable.x);
				progressBar.incrementProgressBy(progress);
				if (progress == 100) {
					buttonStates.put(id, 2);
					action.setImageResource(R.drawable.refresh);
					progressBar.setVisibility(View.GONE);
				}
			}
			public void onReceivedTitle(WebView view, String title) {
			}

			public void onReceivedIcon(WebView view, Bitmap icon) {
			}
		});


		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
		optionPrefs = getApplicationContext().getSharedPreferences("option", 0);
		urlEditor = optionPrefs.edit();
		homeUrl = optionPrefs.getString("weburl", "http://www.google.com/");
		// The URL stored by WebStart is loaded once and then removed, so later windows fall back
		// to the default home page.
		if (!(optionPrefs.getString("weburl", "").isEmpty())) optionsEditor.remove("weburl").commit();
		webView.loadUrl(homeUrl);
		webView.requestFocus();

	}

	@Override
	public Animation getShowAnimation(int id)
	{
		Animation enter = null;
		if (animationEnabled)
		{
			// Ids for which isExistingId is true slide in from the left; the others use the custom
			// animation.
			if (isExistingId(id))
			{
				enter = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
			}
			else 
			{
				enter = AnimationUtils.loadAnimation(this, R.drawable.animation1);
			}
		}
		return enter;
	}

	@Override
	public String getAppName() {
		return "Browser";
	}

	@Override
	public String getHiddenNotificationTitle(int id)
	{
		return getAppName() + " " + getResources().getString(R.string.hide1);
	}

	@Override
	public String getHiddenNotificationMessage(int id)
	{
		return getResources().getString(R.string.hide2) + " " + getAppName();
	}

	@Override
	public int getFlags(int id) {
		// Decoration, body dragging and hiding are always on; bring-to-front and edge limits
		// follow the preferences read in onStartCommand.
		int flags = StandOutFlags.FLAG_DECORATION_SYSTEM | StandOutFlags.FLAG_BODY_MOVE_ENABLE
				| StandOutFlags.FLAG_WINDOW_HIDE_ENABLE;
		if (bringToFront)
		{
			flags |= StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH;
		}
		if (autSide)
		{
			flags |= StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;  
		}
		return flags;
	}
	@Override
	public wei.mark.standout.StandOutLayoutParams getParams(int id, Window window) {
		// Every window of this service gets the same stored width, height, x and y until
		// onStartCommand reads them again.
		return new wei.mark.standout.StandOutLayoutParams(this, id,
				windowBounds[0],
				windowBounds[1],
				windowBounds[2],
				windowBounds[3],
				160,
				160);
	}

	@Override
	public Animation getHideAnimation(int id) {
		Animation exit = null;
		if (animationEnabled) exit = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
		return exit;
	}

	@Override
	public List<wei.mark.standout.DropDownListItem> getDropDownItems(int id) {
		List<wei.mark.standout.DropDownListItem> items = new ArrayList<wei.mark.standout.DropDownListItem>();
		// The runnables read the window's params when an item is chosen, not when the menu is
		// built.
		final Window window = WebPopup.this.getWindow(id);
		items.add(new wei.mark.standout.DropDownListItem(this,
				R.drawable.new1,
				addWindowText,
				new Runnable() {
					@Override
					public void run() {
						// The new window gets a unique id. A position 20 pixels right of and below
						// this window is saved, after the show request, to the keys onStartCommand
						// reads.
						show(getApplicationContext(), new WebPopup().getClass(), getUniqueId());
						optionsEditor.putInt("web-x", window.getWindowParams().x + 20);
						optionsEditor.putInt("web-y", window.getWindowParams().y + 20);
						optionsEditor.commit();
					}
				}));
		items.add(new wei.mark.standout.DropDownListItem(this,
				R.drawable.relocate,
				saveLocationText,
				new Runnable() {
					@Override
					public void run() {
						// Stores this window's current position as the position for later windows.
						optionsEditor.putInt("web-x", window.getWindowParams().x);
						optionsEditor.putInt("web-y", window.getWindowParams().y);
						optionsEditor.commit();
					}
				}));
		items.add(new wei.mark.standout.DropDownListItem(this,
				R.drawable.resize,
				saveSizeText,
				new Runnable() {
					@Override
					public void run() {
						// Stores this window's current size as the size for later windows.
						optionsEditor.putInt("web-width", window.getWidth());
						optionsEditor.putInt("web-height", window.getHeight());
						optionsEditor.commit();
					}
				}));
		return items;
	}

	@Override
	public String getTitle(int id) {
		return "Browser";
	}
	@Override
	public int getAppIcon()
	{
		return R.drawable.ciap1;
	} 

	@Override
	public int getHiddenIcon()
	{
		return R.drawable.browsernotif;
	}
	@Override
	public Intent getHiddenNotificationIntent(int id)
	{
		return StandOutWindow.getShowIntent(this, getClass(), id);
	}
	
	@Override
	public boolean isFullScreenOnDoubleTap(int id)
	{
		return settings.getBoolean("doubletap", false);
	}
	@Override
	public boolean onHide(int id, Window w)
	{
		// Remembers the current URL under the window id in the "option" preferences.
		urlEditor.putString(String.valueOf(id), webViews.get(id).getUrl());
		urlEditor.commit();
		return super.onHide(id, w);
	}
	@Override
	public int getTitleBarIcon() {
		return R.drawable.world1;
	}
	@Override
	public boolean onClose(int id, Window w)
	{
		webViews.get(id).reload();
		return super.onClose(id, w);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Sets up optionsEditor and windowBounds, which the rest of the class uses. Size falls
		// back to default-width and default-height, then to 200; position falls back to default-x
		// and default-y, then to AUTO.
		optionPrefs = getSharedPreferences("option", 0);
		optionsEditor = optionPrefs.edit();
		windowBounds[0] = optionPrefs.getInt("web-width", optionPrefs.getInt("default-width", 200));
		windowBounds[1] = optionPrefs.getInt("web-height", optionPrefs.getInt("default-height", 200));
		windowBounds[2] = optionPrefs.getInt("web-x", optionPrefs.getInt("default-x", StandOutLayoutParams.AUTO));
		windowBounds[3] = optionPrefs.getInt("web-y", optionPrefs.getInt("default-y", StandOutLayoutParams.AUTO));
		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Defaults: animations on, bring-to-front off, openapp on, edge limits off.
		animationEnabled = settings.getBoolean("animation", true);
		bringToFront = settings.getBoolean("bringtofront", false);
		openApp = settings.getBoolean("openapp", true);
		autSide = settings.getBoolean("autside", false);
		return super.onStartCommand(intent, flags, startId);
	}
}
