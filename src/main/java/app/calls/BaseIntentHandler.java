/*
 * Abstract base for handlers that form a chain through nextHandler, each taking an Intent in
 * handleIntent. The constructor fetches the shared manager and records whether the moment this
 * handler was built falls after the delay date held in the client config. createBundle gathers a
 * rotated host, identifiers, settings and targeting list versions from that config into one
 * Bundle. startConfigService sends that bundle with the command "config" to the communication
 * service, and subclasses decide when to use these helpers and the chain link.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.service.CalldoradoCommunicationService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseIntentHandler {

    protected static volatile boolean initialized = false;
    private static final String LOG_TAG = BaseIntentHandler.class.getSimpleName();
    protected final static ReentrantLock lock = new ReentrantLock();
    protected static final List<Thread> activeThreads = new CopyOnWriteArrayList<>();
    protected final Date storedDate;
    protected final Date creationDate = Calendar.getInstance(TimeZone.getDefault()).getTime();
    protected BaseIntentHandler nextHandler;
    protected boolean isNewerThanStored;
    protected Intent currentIntent;
    protected Context context;
    protected CalldoradoManager sdk;

    public BaseIntentHandler(Context context) {
        this.context = context;
        sdk = CalldoradoManager.getInstance(context.getApplicationContext());
        // Wraps the delay date's milliseconds in a new Date, so storedDate keeps the value it had
        // at construction even if the config's Date object changes later.
        storedDate = new Date(sdk.getClientConfig().getDelayDate().getTime());
        // after() is strict, so a handler built at exactly the stored instant counts as not newer.
        isNewerThanStored = creationDate.after(storedDate);
    }


    protected Bundle createBundle(String command) {
        Bundle extras = new Bundle();
        com.calldorado.android.ClientConfig s = sdk.getClientConfig();

        int hostCount = s.getHostIndex();
        List<String> hosts = s.getHosts();

        hostCount = ((hostCount + 1) >= hosts.size()) ? 0 : hostCount + 1;
        String curURL = hosts.get(hostCount);

        s.setHostIndex(hostCount);
        extras.putString("host", curURL);


        String clid = sdk.getClientConfig().getClid();

        // A clid of "0" means no client id has been assigned yet. The guid is sent in its place,
        // and the package, am, av, diid, acid and name fields are added only in this case.
        if (clid.equals("0")) {
            clid = sdk.getClientConfig().getGuid();
            Logger.debug(LOG_TAG, "createBundle CLID (guid) = "+clid);
            extras.putString("package", context.getPackageName());
            extras.putString("am", sdk.getAm());
            extras.putString("av", sdk.getAv());
            extras.putString("diid", sdk.getClientConfig().getDiid());
            extras.putString("acid", sdk.getClientConfig().getAcid());
            extras.putString("name", com.calldorado.android.CalldoradoContainer.getInstance(context.getApplicationContext()).getName());
        }
        extras.putString("clid", clid);
        extras.putString("bnid", sdk.getBnid());
        // pkid falls back to "0" when no clid record store exists.
        if (sdk.getClientConfig().getClidRecordStore() != null) {
            extras.putString("pkid", sdk.getClientConfig().getClidRecordStore().getPkid());
        } else {
            extras.putString("pkid", "0");
        }

        extras.putString("sdks", "dfp:9.4.0,facebook:4.15.0");
        extras.putString("apid", sdk.getClientConfig().getAppId());
        extras.putString("rseq", sdk.getClientConfig().getRseq());
        extras.putString("adid", sdk.getAdid(context.getApplicationContext()));
        extras.putString("bpid", sdk.getAdPrioManager().getBpid());
        extras.putBoolean("addt", sdk.getClientConfig().isAddt());
        extras.putString("said", sdk.getClientConfig().getSaid());
        extras.putBoolean("premium", !sdk.getClientConfig().isFreeVersion());
        extras.putString("suid", sdk.getClientConfig().getSuid());
        extras.putString("fuid", sdk.getClientConfig().getFollowUpList().getFuid());
        extras.putString("taid", sdk.getTargetingManager().getHistoricId());
        extras.putString("mcc", sdk.getMcc(context.getApplicationContext()));
        extras.putString("mnc", sdk.getMnc(context.getApplicationContext()));
        extras.putString("command", command);
        extras.putString("spid", sdk.getClientConfig().getSpid());


        Logger.debug(LOG_TAG, "clid.substring(0, 3) = " + (clid != null && clid.length() >= 3 ? clid.substring(0, 3) : clid));

        // The screen setting JSON is attached only when the configured screen differs from the
        // sent one and the clid is longer than 3 characters and does not start with "bx-". For
        // example, "bx-42" and "ab" both skip it.
        if (sdk.getClientConfig().getScreenConfig() != sdk.getClientConfig().getSentScreen()) {
            if (clid != null && clid.length() > 3 && !clid.substring(0, 3).equals("bx-")) {
                ClientInfo info = new ClientInfo();
                info.setScreen(sdk.getClientConfig().getScreenConfig());
                info.setClid(clid);
                info.activate();
                info.setCstId(sdk.getClientConfig().getCSTID());

                extras.putString("setting", ClientInfo.toJson(info).toString());
            }
        }

        // changelist is attached only when package list info exists and its clid differs from the
        // secondary client id.
        if (sdk.getClientConfig().getPackageListInfo() != null) {
            if (sdk.getClientConfig().getPackageListInfo().getClid() != sdk.getClientConfig().getSecondaryClientId()) {
                extras.putString("changelist", PackageListInfo.toJson(sdk.getClientConfig().getPackageListInfo()).toString());
            }
        }

        extras.putString("reid", com.calldorado.android.storage.EventDatabase.getInstance(context.getApplicationContext()).getReEngagementsListId());

        com.calldorado.android.CalldoradoContainer dataHandler;
        // xlid stays "0" when no container instance is returned.
        String xlid = "0";
        if ((dataHandler = com.calldorado.android.CalldoradoContainer.getInstance(context)) != null) {
            xlid = dataHandler.getXlid();
        }
        extras.putString("xlid", xlid);


        // The two lists run in parallel, so the name at index i belongs to the version at index i.
        // When there are no name lists, both are still put, but empty.
        ArrayList<String> allNLNames = new ArrayList<>();
        ArrayList<String> allNLVers = new ArrayList<>();

        NameList nl = sdk.getTargetingManager().getTargetingNameLists();
        if (nl != null) {
            for (NameList2 nl1 : nl.getNames()) {
                allNLNames.add(nl1.getName());
                allNLVers.add(nl1.getVersion());
            }
        }
        extras.putStringArrayList("list_names", allNLNames);
        extras.putStringArrayList("list_vers", allNLVers);

        extras.putBoolean("tenjin", sdk.getClientConfig().isTenjinEnabled());
        return extras;
    }


    /**
     * Stores only the link. Whether and when the next handler gets an intent is left to each
     * handleIntent, and null ends the chain.
     */
    public void setNextHandler(BaseIntentHandler nextHandler) {
        this.nextHandler = nextHandler;

    }



    public abstract void handleIntent(Intent intent);




    /**
     * Each call goes through createBundle, so it also advances and persists the host rotation.
     */
    protected void startConfigService() {
        Intent configIntent = new Intent(context, CalldoradoCommunicationService.class);
        configIntent.putExtras(createBundle("config"));
        context.startService(configIntent);
    }

    /**
     * Whether a received list created at created replaces one created at stored. after() is strict, so the same
     * date does not; a list without a date never replaces one, and one with a date replaces a stored list without.
     */
    protected static boolean isNewer(Date created, Date stored) {
        return created != null && (stored == null || created.after(stored));
    }

}
