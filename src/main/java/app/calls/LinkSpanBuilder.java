/*
 * Turns a plain string into styled text in which every match of a configured pattern becomes a
 * clickable, accent-coloured link. buildLinks scans the text once, attaches one span per match and
 * returns the builder. If nothing matches, it returns an unstyled copy of the text. A click on any
 * of these spans runs the same callback, and the style argument sets underlining for all of them.
 */
package app.calls;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.calldorado.android.ThemeConfig;

public class LinkSpanBuilder {

    static final String TAG = LinkSpanBuilder.class.getSimpleName();

    private Context context;

    public LinkSpanBuilder(Context context) {
        this.context = context;
    }

    public SpannableStringBuilder buildLinks(final LinkClickCallback callback, String text, final int style) {

        // The configured value is compiled as a regular expression, so regex metacharacters in it
        // are interpreted rather than matched literally.
        Pattern p = Pattern.compile(AppConfig.getInstance().PREFERENCES);

        final SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        Matcher m = p.matcher(text);
        while(m.find()) {
            int start = m.start();
            int end = m.end();

            final CharSequence clickedString = text.subSequence(start, end);

            int linkColor = ThemeConfig.getInstance(context).getAccentColor();
            int pressedColor = ThemeConfig.getInstance(context).getAccentColor();

            StateColorSpan span = new StateColorSpan(context, linkColor, pressedColor) {
                @Override
                public void onClick(View widget) {
                    Logger.debug(TAG, String.format("Clicked", clickedString));
                    callback.onLinkClicked();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Any style value other than NO_UNDERLINE, including unknown ones, leaves the
                    // link underlined.
                    if(style == LinkStyle.NO_UNDERLINE) {
                        ds.setUnderlineText(false);
                    } else {
                        ds.setUnderlineText(true);
                    }
                }
            };

            ssb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
    }
}
