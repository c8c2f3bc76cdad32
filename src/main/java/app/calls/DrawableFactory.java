/*
 * Builds rectangular LayerDrawable backgrounds in theme colors read from the ThemeConfig singleton
 * on each call, so every result reflects the current theme. Each method stacks GradientDrawables
 * in array order, bottom layer first. It then insets the upper layers per side so that lower
 * colors show through as edge strips. Insets are given in dp and converted to whole pixels,
 * rounded up.
 */
package app.calls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import com.calldorado.android.ThemeConfig;

import java.io.Serializable;

public final class DrawableFactory implements Serializable {

	/**
	 * Returns a new two-layer frame: the border color fills the full bounds, and the background
	 * color lies on top, inset 2dp on every side, leaving a 2dp border band.
	 */
	public static LayerDrawable buildTwoLayerBackground(Context context) {
		GradientDrawable background1 = new GradientDrawable();//border color
		GradientDrawable background2 = new GradientDrawable();//background color

		background1.setColor(ThemeConfig.getInstance(context).getBorderColor());
		background1.setShape(GradientDrawable.RECTANGLE);
		// The 1-pixel stroke uses the transparent system color, so it adds no visible edge and
		// only the fill shows.
		background1.setStroke(1, context.getResources().getColor(android.R.color.transparent));
		
		background2.setColor(ThemeConfig.getInstance(context).getBackgroundColor());
		background2.setShape(GradientDrawable.RECTANGLE);
		background2.setStroke(1, context.getResources().getColor(android.R.color.transparent));
		background2.setBounds(background2.copyBounds());

		Drawable[] layers = new Drawable[]
				{
						background1, background2
				};

		LayerDrawable inset = new LayerDrawable(layers);
		inset.setLayerInset(0, 0, 0, 0, 0);
		// 2dp is scaled by display density and rounded up: density 1.5 gives exactly 3 px, and
		// density 2.625 gives 5.25, which becomes 6, so a fractional pixel is never dropped.
		inset.setLayerInset(1, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())));
		return inset;
	}

	/**
	 * Returns a new three-layer bevel: highlight color at the bottom, border color in the middle
	 * and surface color on top, each upper layer inset by 1dp on chosen edges.
	 */
	public static LayerDrawable buildThreeLayerBackground(Context context) {
		GradientDrawable background1 = new GradientDrawable();
		GradientDrawable background2 = new GradientDrawable();
		GradientDrawable background3 = new GradientDrawable();
		background1.setColor(ThemeConfig.getInstance(context).getHighlightColor());
		background1.setShape(GradientDrawable.RECTANGLE);
		background1.setStroke(1, context.getResources().getColor(android.R.color.transparent));
		
		background2.setColor(ThemeConfig.getInstance(context).getBorderColor());
		background2.setShape(GradientDrawable.RECTANGLE);
		background2.setStroke(1, context.getResources().getColor(android.R.color.transparent));
		
		background3.setColor(ThemeConfig.getInstance(context).getSurfaceColor());
		background3.setShape(GradientDrawable.RECTANGLE);
		background3.setStroke(1, context.getResources().getColor(android.R.color.transparent));
		
		Drawable[] layers = new Drawable[]{background1,background2, background3};

		// first layer shows on the top and left edges, second on the right and bottom edges
		LayerDrawable inset = new LayerDrawable(layers);
		inset.setLayerInset(0, 0, 0, 0, 0);
		// At density 2.0, 1dp is exactly 2 px; at 1.5 it is 1.5, which rounds up to 2.
		inset.setLayerInset(1, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())), 0, 0);
		// The surface starts where the border layer starts on the left and top, so no border color
		// shows there. Its right and bottom insets expose the border layer, which reaches those
		// edges.
		inset.setLayerInset(2, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())));
		return inset;
	}
}
