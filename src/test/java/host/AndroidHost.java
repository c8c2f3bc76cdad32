package host;

import static org.robolectric.Shadows.shadowOf;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import standin.MediaStoreProvider;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The part of Android that Robolectric, the app's host here, leaves to the caller: a service that the app starts
 * is created and gets its start command, one that is stopped, or stops itself, is destroyed, as Android does; the
 * device has its shared storage mounted and a media store. The tests and the start call {@link #run()} after each
 * step of the app.
 */
public final class AndroidHost {
	private static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
	private static Application application;
	private static final Map<String, Integer> latestStart = new LinkedHashMap<>();
	private static int startId;

	private AndroidHost() {
	}

	/**
	 * Runs the main looper and delivers started and stopped services until nothing is left to do. As on Android, a
	 * service that stops itself with the id of a start request is gone only if no newer start request came.
	 */
	public static void run() {
		Application current = RuntimeEnvironment.getApplication();
		if (current != application) {
			running.clear();
			latestStart.clear();
			application = current;
			// the device's shared storage and its media store
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
			// Android sets up its graphics natives before an app runs; Robolectric's native graphics set up theirs at
			// first use, which fails when two threads (as the map's tile loaders) come first at once
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		}
		ShadowApplication shadow = shadowOf(current);
		for (int i = 0; i < 10000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadow.getNextStartedService();
			if (started != null) {
				start(started);
				continue;
			}
			Intent stopped = shadow.getNextStoppedService();
			if (stopped != null) {
				destroy(component(stopped));
				continue;
			}
			if (!destroyStoppedBySelf())
				return;
		}
		throw new IllegalStateException("the app keeps starting services");
	}

	/** @return the running instance of the service, or null */
	@SuppressWarnings("unchecked")
	public static <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> controller = running.get(cls.getName());
		return controller == null ? null : (T) controller.get();
	}

	/** @return the views on the screen that the app added to the WindowManager, bottom first */
	public static List<View> windows() {
		Object windowManager = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews());
	}

	@SuppressWarnings("unchecked")
	private static void start(Intent intent) {
		String name = component(intent);
		if (name == null)
			return;
		ServiceController<? extends Service> controller = running.get(name);
		if (controller == null) {
			try {
				controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			controller.create();
			ownContext(controller.get());
			running.put(name, controller);
		}
		latestStart.put(name, ++startId);
		controller.withIntent(intent).startCommand(0, startId);
	}

	/**
	 * Robolectric gives a service the application's context; on Android the LayoutInflater a service gets belongs to
	 * the service (android:onClick in its layouts then finds the service's methods).
	 */
	private static void ownContext(final Service service) {
		final Context base = service.getBaseContext();
		ReflectionHelpers.setField(ContextWrapper.class, service, "mBase", new ContextWrapper(base) {
			private LayoutInflater inflater;

			@Override
			public Object getSystemService(String name) {
				if (!LAYOUT_INFLATER_SERVICE.equals(name))
					return super.getSystemService(name);
				if (inflater == null)
					inflater = LayoutInflater.from(base).cloneInContext(service);
				return inflater;
			}
		});
	}

	private static void destroy(String name) {
		ServiceController<? extends Service> controller = running.remove(name);
		if (controller != null)
			controller.destroy();
	}

	private static boolean destroyStoppedBySelf() {
		for (Map.Entry<String, ServiceController<? extends Service>> entry : running.entrySet()) {
			ShadowService service = shadowOf(entry.getValue().get());
			int id = service.getStopSelfId();
			if (service.isStoppedBySelf() && (id == 0 || id == latestStart.get(entry.getKey()))) {
				destroy(entry.getKey());
				return true;
			}
		}
		return false;
	}

	private static String component(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component != null)
			return component.getClassName();
		ResolveInfo info = application.getPackageManager().resolveService(intent, 0);
		return info == null ? null : info.serviceInfo.name;
	}
}
