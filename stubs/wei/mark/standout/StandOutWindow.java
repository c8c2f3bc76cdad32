package wei.mark.standout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

/**
 * Stand-in for the floating-window library (not served by any registry), written from the app's calls. A
 * StandOutWindow is a Service whose windows float over other apps: each window is a {@link Window} added to the
 * WindowManager, with an id of the app's choosing. Other code shows, closes and sends data to windows through the
 * static calls, which start the service with an intent. The app's windows extend this class and override its
 * callbacks (getAppName(), getAppIcon(), createAndAttachView(int, FrameLayout), ...).
 */
public abstract class StandOutWindow extends Service {

	static final String ACTION_SHOW = "wei.mark.standout.SHOW";
	static final String ACTION_CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";
	static final String ACTION_SEND_DATA = "wei.mark.standout.SEND_DATA";
	private static final String CHANNEL = "standout_hidden";

	/** this service's windows by id, shown and hidden, in the order they opened */
	private final Map<Integer, Window> windows = new LinkedHashMap<Integer, Window>();
	WindowManager windowManager;
	/** the newest start request: the service stops with it when its last window goes, unless a newer one came */
	private int lastStartId;

	/** shows window id of the class, starting its service */
	public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(getShowIntent(context, cls, id));
	}

	/** closes every window of the class */
	public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
		context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
	}

	/** sends data to window toId of toCls, which gets it in onReceiveData(int, int, Bundle, Class, int) */
	public static void sendData(Context context, Class<? extends StandOutWindow> toCls, int toId, int requestCode,
			Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
		context.startService(new Intent(context, toCls).setAction(ACTION_SEND_DATA).putExtra("id", toId)
				.putExtra("requestCode", requestCode).putExtra("data", data).putExtra("fromCls", fromCls)
				.putExtra("fromId", fromId));
	}

	/** @return the intent that shows window id of the class */
	public static Intent getShowIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
		// the address makes the intents of two windows differ, so each gets its own PendingIntent
		return new Intent(context, cls).setAction(ACTION_SHOW).putExtra("id", id)
				.setData(Uri.parse("standout://" + cls.getName() + "/" + id));
	}

	/** @return the name of the windows */
	public abstract String getAppName();

	/** @return the icon of the app's windows */
	public abstract int getAppIcon();

	/** puts the body of window id into frame */
	public abstract void createAndAttachView(int id, FrameLayout frame);

	/** @return the size and place of window id */
	public abstract StandOutLayoutParams getParams(int id, Window window);

	/** @return the flags of window id, an OR of {@link StandOutFlags}'s */
	public int getFlags(int id) {
		return 0;
	}

	/** @return the title of window id */
	public String getTitle(int id) {
		return getAppName();
	}

	/** @return the icon in the title bar, which opens the drop-down menu */
	public int getTitleBarIcon() {
		return getAppIcon();
	}

	/** @return the icon of the notification of hidden windows */
	public int getHiddenIcon() {
		return getTitleBarIcon();
	}

	/** @return whether a double tap on the title bar of window id makes it fill the screen, and back */
	public boolean isFullScreenOnDoubleTap(int id) {
		return false;
	}

	/** @return the title of the notification of hidden window id */
	public String getHiddenNotificationTitle(int id) {
		return getAppName() + " Hidden";
	}

	/** @return the text of the notification of hidden window id */
	public String getHiddenNotificationMessage(int id) {
		return "Click to restore: " + getAppName();
	}

	/** @return the intent of the notification of hidden window id */
	public Intent getHiddenNotificationIntent(int id) {
		return getShowIntent(this, getClass(), id);
	}

	/** @return the animation shown when window id shows, or null */
	public Animation getShowAnimation(int id) {
		return null;
	}

	/** @return the animation shown when window id hides, or null */
	public Animation getHideAnimation(int id) {
		return null;
	}

	/** @return the animation shown when window id closes, or null */
	public Animation getCloseAnimation(int id) {
		return null;
	}

	/** @return the rows of the drop-down menu of window id */
	public List<? extends DropDownListItem> getDropDownItems(int id) {
		return new ArrayList<DropDownListItem>();
	}

	/** every touch on the body of window id; true consumes it */
	public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
		return false;
	}

	/** a touch outside window id, which has taken the focus away from it */
	public void onTouchOutside(int id, Window window) {
	}

	/** window id is being resized, by its corner or by pinching */
	public void onResize(int id, Window window, View view, MotionEvent event) {
	}

	/** window id is being moved */
	public void onMove(int id, Window window, View view, MotionEvent event) {
	}

	/** window id has been resized by the user */
	public void onResized(int id, Window window, View view) {
	}

	/** window id is about to close; true keeps it open */
	public boolean onClose(int id, Window window) {
		return false;
	}

	/** window id is about to hide; true keeps it shown */
	public boolean onHide(int id, Window window) {
		return false;
	}

	/** all windows are about to close; true keeps them open */
	public boolean onCloseAll() {
		return false;
	}

	/** data sent to window id by window fromId of fromCls */
	public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls,
			int fromId) {
	}

	/** @return whether window id is open, shown or hidden */
	public boolean isExistingId(int id) {
		return windows.containsKey(id);
	}

	/** @return window id, or null */
	public Window getWindow(int id) {
		return windows.get(id);
	}

	/** closes all windows of this service */
	public void closeAll() {
		if (onCloseAll())
			return;
		for (Integer id : new ArrayList<Integer>(windows.keySet()))
			close(id);
	}

	/** hides all windows of this service, as before another app comes up; those that cannot hide close */
	public void hideAll() {
		for (Integer id : new ArrayList<Integer>(windows.keySet()))
			hide(id);
	}

	/** @return the lowest positive id that no window of this service has */
	public int getUniqueId() {
		int id = 1;
		while (windows.containsKey(id))
			id++;
		return id;
	}

	/** closes window id */
	public void close(int id) {
		final Window window = windows.get(id);
		if (window == null || onClose(id, window))
			return;
		windows.remove(id);
		cancelHiddenNotification(id);
		if (window.getParent() != null) {
			removeAfter(window, getCloseAnimation(id));
		} else if (windows.isEmpty()) {
			stopSelf(lastStartId);
		}
	}

	/** sets the title of window id */
	public void setTitle(int id, String title) {
		Window window = windows.get(id);
		if (window != null)
			window.setTitle(title);
	}

	/** gives window id the size and place of params, kept inside the screen with the EDGE flag; how is the
	 * caller's reason for it (1 while the user previews a size, 2 otherwise), which changes nothing here */
	public void updateViewLayout(int id, StandOutLayoutParams params, int how) {
		Window window = windows.get(id);
		if (window == null)
			return;
		window.setLayoutParams(params);
		window.update();
	}

	/** shows window id: a new one, a hidden one again, or an open one brought to the front */
	public void show(int id) {
		Window window = windows.get(id);
		if (window == null) {
			window = new Window(this, id);
			windows.put(id, window);
			window.setLayoutParams(getParams(id, window));
			// Unlike the library, which moves the service into the foreground with a persistent
			// notification once a window shows, this stub never calls startForeground.
			windowManager.addView(window, window.getLayoutParams());
		} else if (window.getParent() == null) {
			cancelHiddenNotification(id);
			windowManager.addView(window, window.getLayoutParams());
		} else {
			window.raise();
			return;
		}
		Animation animation = getShowAnimation(id);
		if (animation != null)
			window.getChildAt(0).startAnimation(animation);
	}

	/** hides window id with a notification that shows it again; a window without the HIDE flag closes */
	public void hide(int id) {
		final Window window = windows.get(id);
		if (window == null || window.getParent() == null)
			return;
		if ((getFlags(id) & StandOutFlags.FLAG_WINDOW_HIDE_ENABLE) == 0) {
			close(id);
			return;
		}
		if (onHide(id, window))
			return;
		removeAfter(window, getHideAnimation(id));
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26)
			manager.createNotificationChannel(
					new NotificationChannel(CHANNEL, "Hidden windows", NotificationManager.IMPORTANCE_LOW));
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL)
				: new Notification.Builder(this);
		builder.setSmallIcon(getHiddenIcon()).setContentTitle(getHiddenNotificationTitle(id))
				.setContentText(getHiddenNotificationMessage(id)).setAutoCancel(true)
				.setContentIntent(PendingIntent.getService(this, id, getHiddenNotificationIntent(id),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		manager.notify(getClass().getName(), id, builder.build());
	}

	/** removes the window from the screen after the animation, then ends the service if no window is left */
	private void removeAfter(final Window window, Animation animation) {
		Runnable remove = new Runnable() {
			@Override
			public void run() {
				if (window.getParent() != null)
					windowManager.removeViewImmediate(window);
				if (windows.isEmpty())
					stopSelf(lastStartId);
			}
		};
		if (animation == null) {
			remove.run();
		} else {
			window.getChildAt(0).startAnimation(animation);
			window.postDelayed(remove, animation.getDuration());
		}
	}

	private void cancelHiddenNotification(int id) {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(getClass().getName(), id);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		lastStartId = startId;
		if (intent == null || intent.getAction() == null)
			return START_NOT_STICKY;
		int id = intent.getIntExtra("id", 0);
		// Only show, close-all and send-data intents act here; the library also handles hide,
		// close and restore intents and has static calls that send them.
		if (ACTION_SHOW.equals(intent.getAction())) {
			show(id);
		} else if (ACTION_CLOSE_ALL.equals(intent.getAction())) {
			closeAll();
			if (windows.isEmpty())
				stopSelf(startId);
		} else if (ACTION_SEND_DATA.equals(intent.getAction())) {
			@SuppressWarnings("unchecked")
			Class<? extends StandOutWindow> fromCls = (Class<? extends StandOutWindow>) intent
					.getSerializableExtra("fromCls");
			onReceiveData(id, intent.getIntExtra("requestCode", 0), intent.getBundleExtra("data"), fromCls,
					intent.getIntExtra("fromId", 0));
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		for (Integer id : new ArrayList<Integer>(windows.keySet())) {
			Window window = windows.remove(id);
			cancelHiddenNotification(id);
			if (window.getParent() != null)
				windowManager.removeViewImmediate(window);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
