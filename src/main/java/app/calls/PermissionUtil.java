package app.calls;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;

public class PermissionUtil
{
	private static final String TAG = PermissionUtil.class.getSimpleName();
	
	/**
	 * Checks if the app may draw over other apps
	 */
	public static boolean canDrawOverlays(Context context){
		
		boolean granted = true;

        // Overlays need no runtime grant below API 23, so true is returned there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				granted = Settings.canDrawOverlays(context);

			} catch (NoClassDefFoundError ex) {
				// Not available; treat as allowed
			}
		}
		
		return granted;
	}

    /**
     * Checks if we have a specific permission
     *
     * @return true if the permission is granted
     */
    public static boolean hasPermission(Context context, String perm)
    {
        // Beginning from Marshmallow you need to check for permissions before using features involving
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Do we have the permission?
            int permCheckResult = checkSelfPermission(context, perm);
            // Besides returning false, a denial is reported through ManualSearchHandler as a
            // search result naming the permission.
            if (permCheckResult == PackageManager.PERMISSION_GRANTED)
            {
                // Permission already granted, do nothing
                Logger.debug(TAG, "GRANTED " + perm);
            }
            else
            {
                Logger.error(TAG,"DENIED " + perm);

                ManualSearchHandler.getInstance(context).onSearchResult("ERROR_NEED_PERMISSION = " + perm);

                return false;
            }
        }

        // Good to go
        return true;
    }

    /**
     * Checks a permission through the support library
     *
     * @param context
     * @param perm
     * @return the check result, or granted if the support library is missing
     */
    private static int checkSelfPermission(Context context, String perm)
    {
        // 0 is PERMISSION_GRANTED. If the support library is missing, the check is treated as
        // granted.
        int iRet = 0;

        try
        {
            iRet = PermissionChecker.checkSelfPermission(context, perm);
        }
        catch (NoClassDefFoundError err)
        {
            // Support library missing; treat as granted
        }

        return iRet;
    }
}
