package wei.mark.standout;

import java.util.List;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import wei.mark.standout.ui.Window;

/**
 * Stand-in for the floating-window library: a Service whose windows float over other apps. The app's
 * windows extend it and override its callbacks, which keep the library's short names.
 * SKELETON: the signatures the app calls; the behaviour comes with the shell.
 */
public abstract class StandOutWindow extends Service {

	/** shows window id of the class, starting its service */
	public static void a(Context context, Class<? extends StandOutWindow> cls, int id) {
	}

	/** closes every window of the class */
	public static void a(Context context, Class<? extends StandOutWindow> cls) {
	}

	/** sends data to window toId of toCls, which gets it in a(int, int, Bundle, Class, int) */
	public static void a(Context context, Class<? extends StandOutWindow> toCls, int toId, int requestCode,
			Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
	}

	/** @return the intent that shows window id of the class */
	public static Intent b(Context context, Class<? extends StandOutWindow> cls, int id) {
		return null;
	}

	/** @return the name of the windows */
	public abstract String a();

	/** @return the icon of the windows */
	public abstract int b();

	/** puts the body of window id into frame */
	public abstract void a(int id, FrameLayout frame);

	/** @return the size and place of window id */
	public abstract h b(int id, Window window);

	/** @return the flags of window id */
	public int b(int id) {
		return 0;
	}

	/** @return the title of window id */
	public String c(int id) {
		return a();
	}

	/** @return the window icon */
	public int c() {
		return b();
	}

	/** @return the icon of the notification of hidden windows */
	public int d() {
		return b();
	}

	/** @return whether a double tap on window id toggles its size */
	public boolean d(int id) {
		return false;
	}

	/** @return the title of the notification of hidden window id */
	public String e(int id) {
		return null;
	}

	/** @return the text of the notification of hidden window id */
	public String f(int id) {
		return null;
	}

	/** @return the intent of the notification of hidden window id */
	public Intent g(int id) {
		return null;
	}

	/** @return the animation shown when window id shows */
	public Animation h(int id) {
		return null;
	}

	/** @return the animation shown when window id hides */
	public Animation i(int id) {
		return null;
	}

	/** @return the animation shown when window id closes */
	public Animation a(int id) {
		return null;
	}

	/** @return the rows of the drop-down menu of window id */
	public List<? extends f> j(int id) {
		return null;
	}

	/** touch on the body of window id; true consumes it */
	public boolean a(int id, Window window, View view, MotionEvent event) {
		return false;
	}

	/** window id is being resized */
	public void b(int id, Window window, View view, MotionEvent event) {
	}

	/** window id is being moved */
	public void c(int id, Window window, View view, MotionEvent event) {
	}

	/** window id changed size */
	public void a(int id, Window window, View view) {
	}

	/** window id is closing; true cancels */
	public boolean a(int id, Window window) {
		return false;
	}

	/** window id is hiding; true cancels */
	public boolean c(int id, Window window) {
		return false;
	}

	/** all windows are closing; true cancels */
	public boolean a_() {
		return false;
	}

	/** data sent to window id by window fromId of fromCls */
	public void a(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
	}

	/** @return whether window id is open */
	public boolean B(int id) {
		return false;
	}

	/** @return window id, or null */
	public Window C(int id) {
		return null;
	}

	/** closes all windows of this service */
	public void r() {
	}

	/** hides all windows of this service before another app comes up */
	public void t() {
	}

	/** @return an id no window of this service has */
	public int u() {
		return 0;
	}

	/** closes window id */
	public void y(int id) {
	}

	/** sets the title of window id */
	public void a(int id, String title) {
	}

	/** applies params to window id */
	public void a(int id, h params, int how) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
