package host;

import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;
import android.widget.ZoomButtonsController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import standin.GeocoderStandIn;
import standin.MediaStoreProvider;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The part of Android that Robolectric, the app's host here, leaves to the caller: a service that the app starts
 * is created and gets its start command, one that is stopped, or stops itself, is destroyed, as Android does; a
 * service's bind with BIND_AUTO_CREATE creates the bound service and connects it, its unbind ends what only the
 * binding kept; the surface of a window's SurfaceView is created; the device has its shared storage mounted and a
 * media store, a camera whose shots are pictures, a recorder, players that play a file for the length of its bytes, an
 * accelerometer and a magnetic field sensor, a geocoding service and the map's zoom buttons. The tests and the start
 * call {@link #run()} after each step of the app.
 */
public final class AndroidHost {
	private static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
	private static Application application;
	/**
	 * Only started services have an entry; unbind and destroyStoppedBySelf tell a service that was
	 * only bound by its absence.
	 */
	private static final Map<String, Integer> latestStart = new LinkedHashMap<>();
	private static final Map<ServiceConnection, Intent> bound = new LinkedHashMap<>();
	/**
	 * Kept until the last unbind or destroy, so onBind runs once per binding; a null binder counts
	 * as kept.
	 */
	private static final Map<String, IBinder> binders = new LinkedHashMap<>();
	/**
	 * Never reset, so start ids begin at 1 and only grow.
	 */
	private static int startId;
	/** The bytes a second of a media file, at a common bit rate (128 kbit/s). */
	public static final int BYTES_PER_SECOND = 16000;

	private AndroidHost() {
	}

	/**
	 * Runs the main looper and delivers started and stopped services until nothing is left to do. As on Android, a
	 * service that stops itself with the id of a start request is gone only if no newer start request came.
	 */
	public static void run() {
		// Robolectric gives each test a new application and resets its shadows, so the maps are
		// cleared and the device set up again.
		Application current = RuntimeEnvironment.getApplication();
		if (current != application) {
			running.clear();
			latestStart.clear();
			bound.clear();
			binders.clear();
			application = current;
			// the device's shared storage and its media store
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
			// and its camera
			ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
			// its sensors
			SensorManager sensors = (SensorManager) current.getSystemService(Context.SENSOR_SERVICE);
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
			// its players: a media file lasts as long as its bytes take to play; a missing one can't be played
			ShadowMediaPlayer.setMediaInfoProvider(source -> {
				File file = new File(Uri.parse(ReflectionHelpers.<String>getField(source, "dataSource")).getPath());
				// Multiplied first: 24000 bytes give 24000 * 1000 / 16000 = 1500 ms, not the 1000
				// of dividing first.
				return file.exists() ? new ShadowMediaPlayer.MediaInfo((int) (file.length() * 1000 / BYTES_PER_SECOND), 0) : null;
			});
			// a call in the wrong state gives the player's error event, not an exception
			ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow
					.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
			// Android sets up its graphics natives before an app runs; Robolectric's native graphics set up theirs at
			// first use, which fails when two threads (as the map's tile loaders) come first at once
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		}
		ShadowApplication shadow = shadowOf(current);
		// Each pass idles the looper, creates new surfaces, then handles one start, stop or
		// self-stop, since each can post work or start services; self-stops come only once nothing
		// else is pending.
		for (int i = 0; i < 10000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (View window : windows())
				createSurfaces(window);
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
		// Copied, so windows added or removed while the caller walks the list do not disturb the
		// walk.
		return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews());
	}

	private static void start(Intent intent) {
		String name = component(intent);
		if (name == null)
			return;
		// A running service is not created again, only given a newer start id, so a stopSelf with
		// an older id no longer destroys it.
		latestStart.put(name, ++startId);
		create(name, intent).withIntent(intent).startCommand(0, startId);
	}

	@SuppressWarnings("unchecked")
	private static ServiceController<? extends Service> create(String name, Intent intent) {
		ServiceController<? extends Service> controller = running.get(name);
		if (controller == null) {
			try {
				controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			controller.create();
			// Replaced after onCreate, so an inflater or bind used inside onCreate still goes
			// through the application's context.
			ownContext(controller.get());
			running.put(name, controller);
		}
		return controller;
	}

	/** A bind with BIND_AUTO_CREATE: onBind once while the service is bound, its binder to each connection. */
	private static boolean bind(Intent intent, final ServiceConnection connection) {
		final String name = component(intent);
		if (name == null)
			return false;
		// Binding creates a service but does not start it: no start command and no latestStart
		// entry.
		Service service = create(name, intent).get();
		if (!binders.containsKey(name))
			binders.put(name, service.onBind(intent));
		final IBinder binder = binders.get(name);
		bound.put(connection, intent);
		// No onServiceConnected for a null binder; otherwise it is posted, arriving on a later
		// idle after bindService has returned.
		if (binder != null)
			new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(
					new ComponentName(application.getPackageName(), name), binder));
		return true;
	}

	/** The last unbind of a service calls its onUnbind, and destroys it if it was only bound. */
	private static void unbind(ServiceConnection connection) {
		Intent intent = bound.remove(connection);
		String name = component(intent);
		// Another connection to the same service keeps it bound.
		for (Intent other : bound.values())
			if (name.equals(component(other)))
				return;
		binders.remove(name);
		if (running.containsKey(name))
			running.get(name).get().onUnbind(intent);
		// A service also started stays until stopped; one only bound is destroyed now.
		if (!latestStart.containsKey(name))
			destroy(name);
	}

	/**
	 * Robolectric gives a service the application's context; on Android the LayoutInflater a service gets belongs to
	 * the service (android:onClick in its layouts then finds the service's methods).
	 */
	private static void ownContext(final Service service) {
		// Taken before mBase is replaced, so the wrapper delegates to the application's context,
		// not to itself.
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

			@Override
			public boolean bindService(Intent intent, ServiceConnection connection, int flags) {
				return (flags & BIND_AUTO_CREATE) == 0 ? super.bindService(intent, connection, flags)
						: bind(intent, connection);
			}

			@Override
			public void unbindService(ServiceConnection connection) {
				if (bound.containsKey(connection))
					unbind(connection);
				else
					super.unbindService(connection);
			}
		});
	}

	private static void destroy(String name) {
		ServiceController<? extends Service> controller = running.remove(name);
		latestStart.remove(name);
		binders.remove(name);
		if (controller != null)
			controller.destroy();
	}

	private static boolean destroyStoppedBySelf() {
		for (Map.Entry<String, ServiceController<? extends Service>> entry : running.entrySet()) {
			ShadowService service = shadowOf(entry.getValue().get());
			int id = service.getStopSelfId();
			// a service that was only bound is not stopped by itself
			if (service.isStoppedBySelf() && latestStart.containsKey(entry.getKey())
					&& (id == 0 || id == latestStart.get(entry.getKey()))) {
				// Returns at once, as destroy has changed the map being iterated.
				destroy(entry.getKey());
				return true;
			}
		}
		return false;
	}

	private static void createSurfaces(View view) {
		if (Shadow.extract(view) instanceof WindowSurface)
			((WindowSurface) Shadow.extract(view)).create();
		if (Shadow.extract(view) instanceof DevicePlayer)
			((DevicePlayer) Shadow.extract(view)).create();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				createSurfaces(((ViewGroup) view).getChildAt(i));
	}

	/**
	 * A SurfaceView as Android gives it (robolectric.properties names this shadow; a VideoView has DevicePlayer):
	 * its holder has a Surface, and once the view is laid out in its window the surface is created, the holder's
	 * callbacks are called and lockCanvas gives a canvas that draws into a bitmap of the view's size.
	 */
	@Implements(SurfaceView.class)
	public static class WindowSurface extends ShadowSurfaceView {
		private final Surface surface = new Surface();
		private Canvas canvas;
		/**
		 * lockCanvas gives null until create(), then always the same canvas, so frames draw into
		 * one bitmap.
		 */
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return canvas;
			}

			@Override
			public Surface getSurface() {
				return surface;
			}
		};

		public WindowSurface() {
			ReflectionHelpers.setField(ShadowSurfaceView.class, this, "fakeSurfaceHolder", holder);
		}

		void create() {
			int width = realView.getWidth(), height = realView.getHeight();
			// A view not yet laid out is tried again on a later pass; one resized later keeps its
			// first bitmap.
			if (canvas != null || width == 0 || height == 0)
				return;
			canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
			// Copied, so a callback that removes itself does not break the loop.
			for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, holder.getRequestedFormat(), width, height);
			}
		}
	}

	/**
	 * A VideoView as a device's player prepares it: once given a file and laid out in its window, where its surface
	 * is created, its player is prepared with the file's length and a picture size (640 by 360), and the view's
	 * prepared listener is told; a file that can't be played goes to its error listener. A seek stops at the end.
	 */
	@Implements(VideoView.class)
	public static class DevicePlayer extends ShadowVideoView {
		private Uri unopened;

		@Implementation
		protected void setVideoURI(Uri uri) {
			super.setVideoURI(uri);
			unopened = uri;
		}

		@Implementation
		protected void seekTo(int msec) {
			// seekTo(9000) on a 3000 ms file goes to 3000.
			super.seekTo(Math.min(msec, getDuration()));
		}

		void create() {
			final Uri uri = unopened;
			if (uri == null || realView.getWidth() == 0 || realView.getHeight() == 0)
				return;
			unopened = null;
			// Posted, so preparing happens on a later idle of the main looper.
			new Handler(Looper.getMainLooper()).post(() -> {
				MediaPlayer player = new MediaPlayer();
				try {
					player.setDataSource(realView.getContext(), uri);
					player.prepare();
				} catch (IOException | RuntimeException e) {
					if (getOnErrorListener() != null)
						getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
					return;
				}
				// Set on the shadow, as the MediaInfo made in run carries only a duration.
				ReflectionHelpers.setField(Shadow.extract(player), "videoWidth", 640);
				ReflectionHelpers.setField(Shadow.extract(player), "videoHeight", 360);
				setDuration(player.getDuration());
				if (getOnPreparedListener() != null)
					getOnPreparedListener().onPrepared(player);
			});
		}
	}

	/** The device's recorder: on stop, its file holds the bytes of the time recorded. */
	@Implements(MediaRecorder.class)
	public static class DeviceRecorder extends ShadowMediaRecorder {
		private long started;

		@Implementation
		protected void start() {
			super.start();
			started = SystemClock.uptimeMillis();
		}

		@Implementation
		protected void stop() {
			super.stop();
			try {
				// 2500 ms recorded gives 2500 * 16000 / 1000 = 40000 bytes, which the players in
				// run read back as 2500 ms.
				Files.write(new File(getOutputPath()).toPath(),
						new byte[(int) ((SystemClock.uptimeMillis() - started) * BYTES_PER_SECOND / 1000)]);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The device's camera: a shot hands the JPEG callback a picture of the preview's size, in one plain colour. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		@RealObject
		private Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// Shutter and raw go through Robolectric; the JPEG callback is called here instead,
			// with real JPEG bytes.
			super.takePicture(shutter, raw, null);
			Camera.Size size = getParameters().getPreviewSize();
			BufferedImage picture = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics graphics = picture.getGraphics();
			graphics.setColor(new java.awt.Color(70, 130, 180));
			graphics.fillRect(0, 0, size.width, size.height);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(picture, "jpg", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			if (jpeg != null)
				jpeg.onPictureTaken(out.toByteArray(), camera);
		}
	}

	/** The device's geocoding service: standin.GeocoderStandIn finds the places by name. */
	@Implements(Geocoder.class)
	public static class Places {
		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
			return GeocoderStandIn.find(name, maxResults);
		}
	}

	/**
	 * The map's zoom buttons as Android builds them: Robolectric's own shadow skips the controller's constructor, and
	 * with it the buttons that the map turns on and off.
	 */
	@Implements(ZoomButtonsController.class)
	public static class ZoomButtons {
	}

	private static String component(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component != null)
			return component.getClassName();
		// No explicit component: the package manager resolves the intent, and no match gives null.
		ResolveInfo info = application.getPackageManager().resolveService(intent, 0);
		return info == null ? null : info.serviceInfo.name;
	}
}
