package app.calls;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

/**
 * class to handle the material ripple effect on components
 */
public final class RippleBackgrounds {


    /**
     * Sets the ripple background (API 21 and up only)
     *
     * @param context     : Context used to build the ripple drawable
     * @param component   : View that receives the ripple background
     * @param isClipRound : Boolean value if the component is clipping round
     */
    public void setViewRippleBackground(Context context, final View component, boolean isClipRound) {
        // RippleDrawable exists only from API 21, so on older versions the view keeps its current
        // background. The drawable is built with the application context rather than the caller's.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Context appContext = context.getApplicationContext();
            component.setBackground(ViewUtils.createRippleDrawable(appContext, component, Color.parseColor("#8A8A8A"), isClipRound));
        }
    }

    /**
     * Adds a ripple effect to a button, with a specified color (API 21 and up only)
     *
     * @param context          : Context used to build the ripple drawable
     * @param button           : Button that receives the ripple background
     * @param rippleEffectColor : Color integer of the ripple effect
     */
    public void setButtonRippleBackground(Context context, final Button button, int rippleEffectColor) {
        // The button's existing background is replaced. Clipping is always off here, unlike in the
        // view variant.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Context appContext = context.getApplicationContext();
            button.setBackground(ViewUtils.createRippleDrawable(appContext, button, rippleEffectColor, false));
        }
    }


}
