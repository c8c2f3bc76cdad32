/*
 * Base for ad providers that load, show and expose their ad as a view group, with a public shown
 * flag.
 */
package app.calls;

import android.content.Context;
import android.view.ViewGroup;

public abstract class AdView extends AdProvider
{
    public boolean shown = false;
    public abstract void load(Context context);
    public abstract void show();
    public abstract ViewGroup getView();
}
