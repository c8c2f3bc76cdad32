/*
 * Builds a 50 dp dark bar with white text, with or without a button, adds it to the top of a
 * RelativeLayout and animates it down into view. Both public methods share createBannerLayout and
 * animateMarginIn. createBannerLayout starts the bar with a top margin of minus its height, so it
 * sits just above the parent's top edge. animateMarginIn moves that margin to zero over 250 ms.
 * Each public method then posts a task that slides the bar back out after 3500 ms and removes it.
 */
package app.calls;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.ThemeConfig;
import com.calldorado.android.ui.CallerIdActivity;

import java.util.Locale;

/**
 *  gets called when viewing banners on top
 *
 */
public final class BannerView {
	
	/**
	 * Shows a banner
	 *
	 */
	public static void showBanner(final Context context, final RelativeLayout slidingRoot, final String bannerText) {

		// The layout is built before addView so its RelativeLayout params and negative margin
		// apply from the first layout pass.
		final LinearLayout bannerLayout = createBannerLayout(context, slidingRoot, bannerText);

		slidingRoot.addView(bannerLayout);

		animateMarginIn(bannerLayout);

		// new Handler() binds to the calling thread's Looper, so this must run on a Looper thread
		// such as the UI thread. The hide task starts 3500 ms after the 250 ms show animation
		// begins, so the bar rests fully shown for about 3250 ms.
		new Handler().postDelayed(new BannerAutoHideTask(slidingRoot, bannerLayout), 3500); // Hide

	}

	private static LinearLayout createBannerLayout(final Context context, final RelativeLayout slidingRoot, final String bannerText){
		final LinearLayout bannerLayout = new LinearLayout(context);
		final int bannerHeight = ViewUtils.dpToPx(50, context); // convert dp to pixels
		
		if (slidingRoot instanceof RelativeLayout) {
			
			// Width fills the parent and height is fixed. The margin of minus bannerHeight, with
			// the top alignment, puts the bar wholly above the parent's top so animateMarginIn can
			// slide it down to 0.
			final RelativeLayout.LayoutParams params 
				= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
													bannerHeight);

			// left top right bottom
			params.setMargins(0, -bannerHeight, 0, 0);
			
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE); // align parent top
			
			bannerLayout.setLayoutParams(params);
		}
		
		bannerLayout.setOrientation(LinearLayout.HORIZONTAL);
		bannerLayout.setGravity(Gravity.CENTER_VERTICAL);
		bannerLayout.setBackgroundColor(Color.parseColor("#4D5161"));

		final TextView textView = new TextView(context);

		// A zero width with weight 1 makes the text take all the width left over, so a button
		// added later sits at the right edge.
		final LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		textParams.weight = (1.0f);
		
		textView.setLayoutParams(textParams);
		textView.setPadding(ViewUtils.dpToPx(15, context), 0, ViewUtils.dpToPx(15, context), 0);
		textView.setText(bannerText);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
		bannerLayout.addView(textView);
		return bannerLayout;
	}
	
	private static void animateMarginIn(final LinearLayout bannerLayout){
		bannerLayout.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams params = null;
		
		// All three LayoutParams types extend MarginLayoutParams. Banners from createBannerLayout
		// with a non-null parent take the first branch. If none matches, no animation runs and the
		// bar keeps its current margin.
		if(bannerLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams){
			params = (RelativeLayout.LayoutParams)bannerLayout.getLayoutParams();
			
		} else if (bannerLayout.getLayoutParams() instanceof LinearLayout.LayoutParams){
			params = (LinearLayout.LayoutParams)bannerLayout.getLayoutParams();
		
		} else if (bannerLayout.getLayoutParams() instanceof FrameLayout.LayoutParams){
			params = (FrameLayout.LayoutParams)bannerLayout.getLayoutParams();
		}
		
		if(params != null){
            // Animates from the current top margin, for example -bannerHeight, to 0.
            // MarginUpdateListener writes each value back into params and requests layout.
            final FrameAnimator animator = FrameAnimator.ofInt(
                                                    params.topMargin,
                                                    0
                                                );
			
			animator.addUpdateListener(new MarginUpdateListener(params, bannerLayout));
			
			animator.setDuration(250);
			animator.start();
		}
		
	}

	/**
	 * shows banner, with button
	 *
	 */
	public static void showBannerWithButton(CallerIdActivity context, final RelativeLayout slidingRoot, final String bannerText, final ActionCallback actionCallback) {

		final LinearLayout bannerLayout 
							= createBannerLayout(context, slidingRoot, bannerText);

		final Button button = new Button(context);

		final LinearLayout.LayoutParams buttonParams 
			= new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
		
		buttonParams.gravity = Gravity.CENTER_VERTICAL;
		
		button.setLayoutParams(buttonParams);

		// setAllCaps exists from API 14 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			button.setAllCaps(true);
		} else{
			// no all-caps support here; the text is left unchanged
			button.getText();
			Locale.getDefault();
		}
		
		ViewUtils.applyButtonStyle(button);

		// Both the TextView and View minimum sizes are cleared. The background from applyButtonStyle
		// would otherwise keep the button taller than the 50dp bar.
		button.setMinWidth(0);
		button.setMinimumWidth(0);
		button.setMinHeight(0);
		button.setMinimumHeight(0);
		
		int buttonPaddingHeight = ViewUtils.dpToPx(10, context); // convert dp to pixels
		int buttonPaddingWidth = ViewUtils.dpToPx(15, context); // convert dp to pixels
		
		button.setPadding(buttonPaddingWidth, buttonPaddingHeight, buttonPaddingWidth, buttonPaddingHeight);
        button.setText(AppConfig.getInstance().buttonText);
        button.setTextColor(ThemeConfig.getInstance(context).getButtonTextColor());
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        
        // Both the click path and the timed BannerAutoHideTask2 below slide the bar out.
        button.setOnClickListener(new BannerDismissListener(actionCallback, slidingRoot, bannerLayout));
		
		bannerLayout.addView(button);

		slidingRoot.addView(bannerLayout);

		animateMarginIn(bannerLayout);

		new Handler().postDelayed(new BannerAutoHideTask2(slidingRoot, bannerLayout), 3500); // Hide
	}
}
