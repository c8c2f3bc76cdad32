/*
 * Handles the broadcast that ends a server exchange. It checks that the reply carries this app's
 * sender id, then Base64-decodes, decrypts and parses the reply string into a list of typed
 * objects, and hands each object to the store or manager that owns it. Remote configuration
 * results are copied into the client config. Search results are stored and wake threads waiting on
 * the shared lock. Other reply types update ad priority, targeting, re-engagement, package and
 * follow-up data. On a communication error or an empty list, pending replies are cleared and
 * waiting threads are released under the same lock. Intents with other actions pass to the next
 * handler in the chain.
 */
package app.calls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.calldorado.CalldoradoApplication;
import com.calldorado.analytics.CalldoradoStatsReceiver;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.CalldoradoContainer;
import com.calldorado.android.GoogleSyncService;
import com.calldorado.android.ad.alwaysloading.AlwaysLoadingService;
import com.calldorado.android.storage.EventDatabase;
import com.calldorado.contact.ReEngagement;
import com.calldorado.contact.SearchResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class CommReplyReceiver extends BaseIntentHandler
{

	private static final String TAG = CommReplyReceiver.class.getSimpleName();


	public CommReplyReceiver(Context context)
	{
		super(context);
	}

	/**
	 * Processes the returned ClidRecordStore and as well syncs the retrieved data
	 */
	private void processPackageInfo(ClidRecordStore clidRecordStore)
	{
		// The record store is saved in the app config before the package sync runs; the loop below
		// only logs each record.
		sdk.getAppConfig().setClidRecordStore(clidRecordStore);
		Logger.debug(TAG, "processPackageInfo" + clidRecordStore.getPkid());
		for (ClidRecord packag : clidRecordStore.getPackages())
		{
			Logger.debug(TAG, "processPackageInfo packag.getName(): " + packag.getName());
			Logger.debug(TAG, "processPackageInfo  packag.getClid(): " + packag.getClid());
			Logger.debug(TAG, "processPackageInfo packag.getApid():" + packag.getApid());
		}

		new ListSyncer().syncPackages(context, clidRecordStore);
	}

	/**
	 * Stores the PackageList if it's more recent than the already stored one, or if no value is stored yet
	 */
	private void processScreenPriority(PackageList packageList)
	{
		CalldoradoManager manager = CalldoradoManager.getInstance(context);
		ScreenPrioStore screenPrioStore = manager.getScreenPrioStore();
		// The incoming list is accepted only when nothing is stored yet or isNewer reports its
		// creation date as later; otherwise the whole reply is ignored, including the spid lookup
		// and the config fetch.
		if (screenPrioStore.getScreenPrio() == null || isNewer(packageList.getCreatedDate(), screenPrioStore.getScreenPrio().getCreatedDate()))
		{
			// The packages of the list being replaced are only logged here.
			if (screenPrioStore.getScreenPrio() != null && screenPrioStore.getScreenPrio().getPackages() != null)
			{
				for (PackageEntry entry : screenPrioStore.getScreenPrio().getPackages())
				{
					Logger.debug(TAG, "localScreenPriority getPackageName: " + entry.getPackageName());
				}
			}
			manager.getScreenPrioStore().setScreenPrio(packageList);
			// The package name is compared case-insensitively with this app's; if several entries
			// match, the spid of the last match is the one kept.
			for (PackageEntry entry : packageList.getPackages())
			{
				if (context.getPackageName().equalsIgnoreCase(entry.getPackageName()))
				{
					manager.getClientConfig().setSpid(entry.getSpid());
					Logger.debug(TAG, "Found prio " + entry.getSpid());
				}
			}
			// A ConfigFetcher is constructed only when the priority list was replaced; the
			// instance is not kept.
			new ConfigFetcher(context);
		}
	}


	private void processReEngagements(ReengageParser reengage)
	{
		List<ReEngagement> reEngagements = reengage.getReEngagements();
		Logger.debug(TAG, "reEngagements.size(): " + reEngagements.size());
		EventDatabase dbHandler = EventDatabase.getInstance(context);
		// The stored re-engagements are replaced as a whole: all rows are deleted and the new ones
		// inserted. An empty list leaves the stored rows untouched unless the code below is "0".
		if (!reEngagements.isEmpty())
		{
			Logger.debug(TAG, "Nr of re-engagements removed: " + dbHandler.deleteReEngagements());

			for (ReEngagement re : reEngagements)
			{

				Logger.debug(TAG, "Inserting re-engagement : " + re.toString());
				dbHandler.insertReEngagement(re);
			}
		}
		// Code "0" deletes all stored re-engagements after any insert above, so a reply that has
		// entries and code "0" ends with an empty table.
		if (reengage.getCode().equals("0"))
		{
			dbHandler.deleteReEngagements();
		}
	}


	private void processSearch(SearchResponse resp, boolean isAb)
	{
		Logger.debug(TAG, "processSearch - isAbSearch:" + isAb);
		Logger.debug(TAG, "searh obj = " + resp.toString() + " return val : " + resp.getReturnCode());

		Logger.debug(TAG, "Lock count Search: " + lock.getHoldCount());
		// The search is stored and waiters are notified under the shared lock, so a thread waiting
		// on lock finds the new server search once it is woken.
		synchronized (lock)
		{
			Logger.debug(TAG, "Lock held by processSearch: " + lock.isHeldByCurrentThread());
			sdk.getAppConfig().setServerSearch(resp);
			// initialized marks a pending search and is reset before notifyAll, so woken threads
			// see the search as finished. If it was already false, the result is still stored but
			// no thread is notified.
			if (initialized)
			{
				Logger.debug("ReceiverThread", "Search ready. Notifying threads.");
				for (Object thread : activeThreads)
				{
					Logger.debug("ReceiverThread", "Notifying " + ((Thread) thread).getName());
				}
				initialized = false;
				lock.notifyAll();
			} else
			{
				Logger.warn("ReceiverThread", "searchActive was already false when the reply arrived...");
			}

			if (resp.getReturnCode() == 0)
			{
				ManualSearchHandler.getInstance(context).onSearchFailed();
			} else
			{
				ManualSearchHandler.getInstance(context).onSearchResult("ERROR_SERVER_NO_RESULT");
			}
		}
	}


	/**
	 * Replies are handled in list order, so a later object of a type overwrites what an earlier
	 * one of that type stored. requestBundle is read before any other check, so it must be
	 * non-null; its isAb flag is used only by search handling.
	 */
	private void processReceivedCommands(String errorString, ArrayList<Object> replyList, Bundle requestBundle)
	{
		boolean isAb = requestBundle.getBoolean("isAb", false);
		Logger.logPerformance(TAG);
		// The success path needs a null error string and at least one reply. Anything else,
		// including a reply that failed to decrypt and left the list empty, takes the error branch
		// below.
		if (errorString == null && replyList != null && replyList.size() != 0)
		{
			Logger.debug(TAG, "comm ok ");

			// Pending replies are cleared once, before dispatch starts.
			sdk.getAppConfig().clearPendingReplies();
			for (Object obj : replyList)
			{
				if (obj instanceof RemoteConfig)
				{
					RemoteConfig serverConfig = (RemoteConfig) obj;

					Logger.debug(TAG, "return code: " + serverConfig.getResult());
					String msg = null;
					String title = null;

					Logger.debug(TAG, "package name: " + context.getPackageName());
					// Result 0 applies the full configuration. Codes 11, 13, 14, 15 and 99 set the
					// message that is shown after the switch. Any other code leaves msg and title
					// null.
					switch (serverConfig.getResult())
					{
						case 0:
							ClientConfig cfg = sdk.getAppConfig();
							cfg.setClientId(serverConfig.getClientId());
							sdk.getAppConfig().setCstId(serverConfig.getCstId());
							// When the secondary client id changes, the package list info is reset
							// to an empty package list if there is none yet or if its clid equals
							// the new id.
							if (serverConfig.getSecondaryClientId() != cfg.getSecondaryClientId())
							{
								cfg.setSecondaryClientId(serverConfig.getSecondaryClientId());
								if (cfg.getPackageListInfo() == null || cfg.getSecondaryClientId() == cfg.getPackageListInfo().getClid())
								{
									PackageListInfo packageListInfo = new PackageListInfo();
									packageListInfo.setPackages(new ArrayList<String>());
									cfg.setPackageListInfo(packageListInfo);
								}
							}
							cfg.setFeatureSet(serverConfig.getFeatureSet());
							cfg.setContext(serverConfig.getContext());
							cfg.setCallType(serverConfig.getCallType());
							cfg.setSlowLookupTime(serverConfig.getSlowLookupTime());
							cfg.setLpc(serverConfig.getLpc());
							cfg.setRtc(serverConfig.getRtc());
							cfg.setRtcSeconds(serverConfig.getRtcSeconds());
							cfg.setCallTimeout(serverConfig.getCallTimeout());
							cfg.setOnDemand(serverConfig.getOnDemand());

							Logger.debug(TAG, "cfg.showOptInDialog(): " + cfg.isShowOptInDialog()
									+ ", " + "     optinAccepted: " + CalldoradoManager.getInstance(context.getApplicationContext()).getClientConfig().getRtc());
							// If the config does not ask for the opt-in dialog and the preferences
							// say it was never shown, the dialog is turned on and opt-in is marked
							// as not accepted.
							if (!cfg.isShowOptInDialog())
							{
								SharedPreferences prefs = context.getSharedPreferences("calldorado", 0);
								boolean optinHasBeenShown = prefs.getBoolean("optInHasBeenShown", false);
								Logger.debug(TAG, "optinHasBeenShown=" + optinHasBeenShown);
								if (!optinHasBeenShown)
								{
									cfg.setShowOptInDialog(true);
									cfg.setOptInAccepted(false);
								}
							}

							Logger.debug("#\u20ac%&", "type = " + serverConfig.getTargetingPriority() + " : count = " + serverConfig
									.getRtc() + " : uidelay = " + serverConfig.getCommRetryCount());
							// The always-loading service is started or stopped only when the
							// targeting priority changes, not on every reply.
							if (serverConfig.getTargetingPriority() != cfg.getType())
							{
								cfg.setType(serverConfig.getTargetingPriority());
								Intent intent = new Intent(context, AlwaysLoadingService.class);
								// type 4 keeps the always-loading service running
								if (cfg.getType() == 4)
								{
									context.startService(intent);
								} else
								{
									context.stopService(intent);
								}
							}
							cfg.setRtcCount(serverConfig.getRtc());
							cfg.setCommRetryCount(serverConfig.getCommRetryCount());
							cfg.setUseAb(serverConfig.getUseAb());
							cfg.setOnDemandType(serverConfig.getOnDemandType());
							cfg.setOnDemandTimeout(serverConfig.getOnDemandTimeout());
							cfg.setFbClick(serverConfig.getFbClick());
							if (serverConfig.getStatsDns() != null)
								cfg.setStatsDns(serverConfig.getStatsDns());
							// A value of -1 keeps the stored stats flag. 0 disables stats, and 1
							// or any other value enables them.
							if (serverConfig.getStatsEnable() != -1)
							{
								switch (serverConfig.getStatsEnable())
								{
									case 0:
										cfg.setStatsEnable(false);
										break;
									case 1:
										cfg.setStatsEnable(true);
										break;
									default:
										cfg.setStatsEnable(true);
										break;
								}
							}
							// An opt-in state of 0 is moved to 1; every other state is kept.
							if (sdk.getAppConfig().getOptInState() == 0)
							{
								sdk.getAppConfig().setOptInState(1);
							}

							cfg.setInline(serverConfig.getInline());
							cfg.setContactShare(serverConfig.getContactShare());
							cfg.setContactImage(serverConfig.getContactImage());
							cfg.setAddToContacts(serverConfig.getAddToContacts());
							if (serverConfig.getAppId() != null)
								cfg.setAppId(serverConfig.getAppId());
							if (serverConfig.getSearchThrottle() != null)
								cfg.setSearchThrottle(serverConfig.getSearchThrottle());

							// storedDate at Long.MAX_VALUE means no delay date has been fixed yet.
							// The delay date is then creationDate plus getDelay() days; for
							// example, a delay of 2 adds 172,800,000 ms.
							if (storedDate.getTime() == Long.MAX_VALUE)
							{
								cfg.setDelayDate(new Date(creationDate.getTime() + TimeUnit.MILLISECONDS.convert(serverConfig.getDelay(), TimeUnit.DAYS)));
							}

							cfg.setTooltipCounter(serverConfig.getTooltipCounter());
							cfg.setLoadType(serverConfig.getLoadType());

							// isNewerThanStored becomes true only once the current time is past
							// the delay date held in the config.
							isNewerThanStored = Calendar.getInstance(TimeZone.getDefault()).getTime().after(cfg.getDelayDate());
							Logger
									.debug(TAG, "procesConfig()   serverConfig.getRet() = " + serverConfig.getResult() + ",        !calldoradoApplication.getClientConfig().getCfgSrvHandshake() = " + !sdk
											.getAppConfig().isSdkInitialized());
							// The first successful reply marks the SDK initialized, both in the
							// config and in the preferences file with a synchronous commit, and
							// then starts the SDK. Later replies skip this block because the flag
							// is already set.
							if (serverConfig.getResult() == 0 && !sdk.getAppConfig().isSdkInitialized())
							{
								sdk.getAppConfig().setSdkInitialized(true);

								SharedPreferences prefs = context.getSharedPreferences("calldorado", 0);
								prefs.edit().putBoolean("sdkIsInitialized", true).commit();

								{
									CalldoradoApplication.getInstance().startSdk(context);
								}
							}

							cfg.setUiDelay(serverConfig.getUiDelay());

							AdTargetingUtils.mergeGroups(context);

							cfg.setPlacement(serverConfig.getPlacement());
							cfg.setTenjin(serverConfig.getTenjin());
							break;

						case 11:
							msg = "Invalid binary id";
							title = "Calldorado";
							break;
						case 13:
							msg = "Package name already in use by another calldorado account!";
							title = "Calldorado";
							break;
						case 14:
							msg = "Invalid account id";
							title = "Calldorado";
							break;
						case 15:
							msg = "Invalid distributor id";
							title = "Calldorado";
							break;
						case 99:
							msg = serverConfig.getErrorString();
							title = "Calldorado";
							break;
						default:
							break;
					}

					// Every non-zero result is logged and shown. When
					// ViewUtils.isMarshmallowOrAbove() is false it appears as a system-alert
					// dialog, otherwise as a long toast.
					if (serverConfig.getResult() != 0)
					{
						Logger.error(TAG, msg);
						if (!ViewUtils.isMarshmallowOrAbove())
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setMessage(msg).setTitle(title);
							AlertDialog dialog = builder.create();
							dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
							dialog.show();
						} else
						{
							Toast.makeText(context, title + " - " + msg, Toast.LENGTH_LONG).show();
						}
					}

				} else if (obj instanceof com.calldorado.contact.SearchResponse)
				{
					SearchResponse sr = (SearchResponse) obj;
					processSearch(sr, isAb);
				} else if (obj instanceof AdList)
				{
					AdList bp = (AdList) obj;
					AdPrioManager plm = sdk.getAdPrioManager();
					plm.setBpid(bp.getBpId());
					plm.setProfiles(bp);
				} else if (obj instanceof ZoneList)
				{
					ZoneList zp = (ZoneList) obj;
					AdPrioManager plm = sdk.getAdPrioManager();
					plm.setZones(zp);
				} else if (obj instanceof NameList)
				{
					NameList nl = (NameList) obj;
					TargetingManager tm = sdk.getTargetingManager();
					tm.setTargetingNameLists(nl);
				} else if (obj instanceof CurrentTargeting)
				{
					CurrentTargeting ct = (CurrentTargeting) obj;
					TargetingManager tm = sdk.getTargetingManager();
					tm.setTargetingCurrent(ct);
					tm.setSingleTargetAvailable(true);
				} else if (obj instanceof HistoricTargeting)
				{
					HistoricTargeting ht = (HistoricTargeting) obj;
					TargetingManager tm = sdk.getTargetingManager();
					tm.setTargetingHistoric(ht);
				} else if (obj instanceof LookupResponse)
				{
					LookupResponse lr = (LookupResponse) obj;
					ClientConfig config = sdk.getAppConfig();
					// A missing or empty address list clears the stored lookup; otherwise the
					// response is stored and the lookup type is set to 0.
					if (lr == null || lr.getAddresses() == null || lr.getAddresses().size() == 0)
						config.clearLookupResponse();
					else
					{
						config.setLookupResponse(lr);
						config.setLookupType(0);
					}
				} else if (obj instanceof SkuInfo)
				{
					SkuInfo reglist = (SkuInfo) obj;
					sdk.getAppConfig().setSkuInfo(reglist);
					Intent intent = new Intent(context, GoogleSyncService.class);
					context.startService(intent);

				} else if (obj instanceof ReengageParser)
				{
					processReEngagements((ReengageParser) obj);

				} else if (obj instanceof XmlData)
				{
					XmlData calldoradoXml = (XmlData) obj;
					Logger.debug(TAG, "return code: " + calldoradoXml.getRet());

					// Only a return of 0 stores the XML and then processes it, in that order.
					if (calldoradoXml.getRet() == 0)
					{
						String xlid = calldoradoXml.getXlid();
						Logger.debug(TAG, "xlid: " + xlid);

						String data = calldoradoXml.getData();
						Logger.debug(TAG, "data: " + data);

						CalldoradoContainer calldoradoXmlStore = CalldoradoContainer.getInstance(context);
						calldoradoXmlStore.storeXml(calldoradoXml);

						calldoradoXmlStore.processXml(calldoradoXml);
					}

				} else if (obj instanceof ClidRecordStore)
				{
					ClidRecordStore clidRecordStore = (ClidRecordStore) obj;
					processPackageInfo(clidRecordStore);
				} else if (obj instanceof PackageList)
				{
					PackageList screenPriority = (PackageList) obj;
					processScreenPriority(screenPriority);
				} else if (obj instanceof IgnoredReply)
				{
				} else if (obj instanceof FollowUpList)
				{
					FollowUpList followUpList = (FollowUpList) obj;
					ClientConfig config = sdk.getAppConfig();
					Logger.debug(TAG, "fuList=" + FollowUpList.getScreens(followUpList).toString());
					config.setFollowUpList(followUpList);
				}
			}

			// After all replies are applied, the service launcher runs only when rtc is set in the
			// manager's client config.
			if (CalldoradoManager.getInstance(context).getClientConfig().getRtc())
			{
				ServiceLauncher serviceLauncher = new ServiceLauncher();
				serviceLauncher.sendIfChanged(context, TAG);
			}
		} else
		{
			if (replyList == null || replyList.size() == 0)
			{
				Logger.debug(TAG, "ERROR!!!!! reply list is empty or null!!");
			}
			Logger.debug(TAG, "ERROR!!!!! COMM_END COMMUNICATION ERROR: " + errorString);

			// The error path takes the same lock as processSearch. It clears the pending-search
			// flag and wakes every waiter, so no thread stays blocked after a failed exchange;
			// onCommError runs before the notify.
			synchronized (lock)
			{
				sdk.getAppConfig().clearPendingReplies();
				initialized = false;
				CalldoradoApplication.getInstance().onCommError(errorString, context);
				lock.notifyAll();
			}
		}
	}

	/**
	 * Runs right after parsing, before the stats callback and the dispatch. Only the kill flag of
	 * each RemoteConfig is applied, and a null kill keeps the stored value.
	 */
	private void applyReplyFlags(ArrayList<Object> replyList)
	{
		for (Object object : replyList)
		{
			if (object instanceof RemoteConfig)
			{
				RemoteConfig remoteConfig = (RemoteConfig) object;
				if (remoteConfig.getKill() != null)
				{
					CalldoradoManager.getInstance(context).getClientConfig().setKill(remoteConfig.getKill());
				}
			}
		}
	}

	@Override
	public void handleIntent(Intent intent)
	{
		if (intent.getAction().equals("com.calldorado.android.intent.COMM_END"))
		{
			String senderClidInit = null;
			Logger.debug(TAG, " processing intent ...");
			currentIntent = intent;

			try
			{
				// If the extra is absent, senderClidInit stays null and the reply is dropped
				// below.
				senderClidInit = intent.getStringExtra("senderClidInit");
			} catch (Exception e)
			{
				Logger.debug(TAG, "No senderPid - old client");
			}
			// A reply is processed only when its sender id equals the configured one; otherwise it
			// is logged and ignored.
			if (senderClidInit != null && senderClidInit.equals(sdk.getAppConfig().getSenderId()))
			{
				ArrayList<Object> replyList = new ArrayList<>();

				String errorString = intent.getStringExtra("errorString");
				String replies = intent.getStringExtra("replyList");
				// If decoding, decryption or parsing throws, or the reply does not decrypt, replyList stays empty.
				// processReceivedCommands then takes its error path with a null error string, and
				// the same happens for an empty reply string.
				if (errorString == null && replies != null)
				{
					try
					{
						if (!replies.isEmpty())
						{
							// The reply is Base64 text taken as UTF-8 bytes. It is decoded, then
							// decrypted, and it is parsed and flagged only when decryption returns
							// non-null.
							byte[] dec = Base64Codec.decode(replies.getBytes("UTF-8"));

							replies = CipherUtil.decryptPayload(dec);
							if (replies != null)
							{
								replyList = CommandParser.parseCommands(replies);

								applyReplyFlags(replyList);

								ViewUtils.logLongOutput(TAG, replies);
							}
						}
					} catch (IOException e)
					{
						e.printStackTrace();
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				// Stats learn whether any reply was parsed before the replies are applied.
				CalldoradoStatsReceiver.onReply(context, intent.getBundleExtra("requestBundle"), !replyList.isEmpty());
				processReceivedCommands(errorString, replyList, intent.getBundleExtra("requestBundle"));
			} else
			{
				Logger.debug(TAG, "SenderGuidInit (" + senderClidInit + ") != Application bndi (" + sdk.getAppConfig().getSenderId() + "). Ignore");

			}
		} else
		{
			// Intents with other actions are passed down the handler chain when a next handler
			// exists.
			if (nextHandler != null)
				nextHandler.handleIntent(intent);
		}
	}
}
