package app.calls;

import android.os.IInterface;

/**
 * specifies that the concrete interface extends the IInterface interface
 */

public interface RemoteCallback extends IInterface{ }
