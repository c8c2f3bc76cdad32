/*
 * Shows a banner with a button over an empty layout and drives the main looper's clock to check
 * the banner is placed, its button runs the action, and it is removed later.
 */
package app.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;

import com.calldorado.android.ui.CallerIdActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A banner with a button on the after-call screen: its action runs, and the banner goes after 3.5 s. */
@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {
	@Test
	public void bannerRunsItsActionAndGoesAway() {
		CallerIdActivity activity = Robolectric.buildActivity(CallerIdActivity.class).setup().get();
		RelativeLayout screen = new RelativeLayout(activity);
		activity.setContentView(screen);
		AtomicBoolean undone = new AtomicBoolean();
		BannerView.showBannerWithButton(activity, screen, "Number blocked", () -> undone.set(true));
		// After 300 ms the banner is expected fully in place, with a top margin of 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(0, ((RelativeLayout.LayoutParams) screen.getChildAt(0).getLayoutParams()).topMargin);

		CallerIdLibrary.find(screen, BaseStrings.getInstance().buttonText).performClick();
		assertTrue(undone.get());
		// Four seconds is past the 3.5 s the banner lasts, so the layout should be empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(0, screen.getChildCount());
	}
}
