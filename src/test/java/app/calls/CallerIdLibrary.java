package app.calls;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calldorado.SdkController;
import com.calldorado.android.CalldoradoContainer;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.storage.EventDatabase;
import com.calldorado.permissions.PermissionHelper;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;

import host.AndroidHost;
import standin.StandInServer;

/**
 * The caller-ID library in a test: a fresh start against its server stand-in, intents sent as Android and other apps
 * send them, and the app's services run until a condition holds.
 */
public final class CallerIdLibrary {
	/**
	 * Prefix of every action the library's receiver handles; tests append names such as INITSDK or
	 * PRIORITY.
	 */
	public static final String INTENT = "com.calldorado.android.intent.";

	private CallerIdLibrary() {
	}

	/** Forgets the library's singletons and screens of an earlier test and points it at the server stand-in. */
	public static Application reset() throws Exception {
		// Each listed class keeps its singleton in a static `instance` field; nulling it makes the
		// next `getInstance` build a new one over this test's application.
		for (Class<?> c : new Class<?>[] {CalldoradoManager.class, CalldoradoContainer.class, EventDatabase.class,
				ManualSearchHandler.class, SdkController.class, BlockList.class}) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		PermissionHelper.setScopeActivity(null);
		Application app = RuntimeEnvironment.getApplication();
		StandInServer.start();
		app.getSharedPreferences("calldorado", Context.MODE_PRIVATE).edit().putString("hosts", StandInServer.address())
				.commit();
		return app;
	}

	public static ClientConfig config() {
		// Goes through `getInstance`, so after `reset()` the first call creates the manager and
		// its config.
		return CalldoradoManager.getInstance(RuntimeEnvironment.getApplication()).getClientConfig();
	}

	public static void send(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		// `setPackage` limits delivery to this app's own receivers, and idling the main looper
		// runs their `onReceive` before `send` returns.
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the app's services (the server exchanges among them) until the condition holds. */
	public static void runUntil(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 300 times, each time running the app's pending services and then sleeping
		// 10 ms, so a condition gets roughly three seconds plus service time. The final assertion
		// makes a timeout fail the test instead of passing silently.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			AndroidHost.run();
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The view under root that shows the text (a label, button or check box), or null. */
	public static View find(View root, String text) {
		return find(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
	}

	/** The first view under root (root included, depth first) that passes the test, or null. */
	public static View find(View root, Predicate<View> test) {
		// Pre-order: the root is tested before its children, and the first match on the leftmost
		// branch wins.
		if (test.test(root))
			return root;
		// Leaf views are not `ViewGroup`s, so for them the loop ends at once.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), test);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The library started and took its first config, as after its first INITSDK. */
	public static void start() throws InterruptedException {
		send(new Intent(INTENT + "INITSDK"));
		runUntil(() -> config().isSdkInitialized());
		// Lets the clock move past the moment of the first config before the caller's next intent.
		Thread.sleep(2);
	}
}
