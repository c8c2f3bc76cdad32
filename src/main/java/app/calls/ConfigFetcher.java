package app.calls;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calldorado.android.ClientConfig;

import java.util.ArrayList;

/**
 * Brings the change list up to date before it is compared with the server's: the apps of the
 * package-info list that are installed on this phone. When they change, the list gets a new
 * change-list id (cclid), which the next request reports.
 */
public class ConfigFetcher {

    /**
     * The whole refresh runs in the constructor. With no package-info list stored, it changes
     * nothing.
     */
    public ConfigFetcher(Context context) {
        ClientConfig config = CalldoradoManager.getInstance(context).getClientConfig();
        ClidRecordStore store = config.getClidRecordStore();
        if (store == null) {
            return;
        }
        ArrayList<String> installed = new ArrayList<String>();
        for (ClidRecord record : store.getPackages()) {
            try {
                // Throws NameNotFoundException for an app that is not installed, which keeps it
                // off the list.
                context.getPackageManager().getPackageInfo(record.getName(), 0);
                installed.add(record.getName());
            } catch (PackageManager.NameNotFoundException e) {
                Logger.debug("ConfigFetcher", record.getName() + " not installed");
            }
        }
        PackageListInfo info = config.getPackageListInfo();
        // List equality depends on order, so the same apps in another order count as a change.
        if (info == null || !info.getPackages().equals(installed)) {
            PackageListInfo changed = new PackageListInfo();
            // For example, cclid 4 becomes 5. With no stored info, numbering starts at 1.
            changed.setClid(info == null ? 1 : info.getClid() + 1);
            changed.setPackages(installed);
            config.setPackageListInfo(changed);
        }
    }
}
