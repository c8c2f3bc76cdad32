/*
 * Handles the custom PACEMAKER broadcast sent by other instances carrying an encrypted package
 * list. It skips broadcasts that carry this app's own clid, refreshes the sender's lastSeen in the
 * stored clid records, then decrypts the payload with a key and algorithm name built by
 * decodeString. The decrypted JSON is parsed by ConfigParser, and its screen priority and clid
 * list replace the stored ones only when they are newer. Other intents go to nextHandler.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.calldorado.android.ClientConfig;

public class PacemakerReceiver extends BaseIntentHandler
{
    private static final String tag = PacemakerReceiver.class.getSimpleName();

    private static final byte[] obfuscatedBytes = {
        65, -79, 127, 71, 35, -48, 52, -68, 20, 18, 25, 6, -46, 50, -34, 20, 19, -17, 10,
        -57, 68, -19, 18, -42, 13, -11, -8, 11, 0, -1, 0, 27, 5, 9, -11, -39, 34, -3, 1,
        2, -12, -3, 35, -66, 2, 19, -11, 10, 11, 23 };
    private static int offset = 37;

    private static String decodeString(int offset, byte obfuscateOffset, short keyLen) {
        final int N = keyLen * 3 + 24;
        byte[] result = new byte[N];
        final int NLIM = N - 1;
        int resultInd = -1;
        int carryOver = (offset) * (-7) + 85;
        int byteInd = 26 - (obfuscateOffset) * 23;
        byte[] key = PacemakerReceiver.obfuscatedBytes;
        if (key == null) {
            carryOver += byteInd - 1;
        }
        while (true) {
            result[++resultInd] = (byte)carryOver;
            if (resultInd == NLIM) {
                break;
            }
            ++byteInd;
            carryOver += key[byteInd] - 1;
        }
        // The two-argument String(byte[], int) constructor puts the high byte 0 over each byte, so
        // each char keeps the byte's low eight bits.
        return new String(result, 0);
    }

    public PacemakerReceiver(Context appContext)
    {
        super(appContext);
    }

    /**
     * Stores the incoming priority list only if none is stored yet or isNewer favours its creation
     * date. Entries whose package name matches this app, ignoring case, then set the config's
     * screen priority; if several match, the last one wins.
     */
    private void applyPackageSettings(CalldoradoManager serviceLocator, PackageList screenPrio)
    {
        if (screenPrio != null)
        {
            ScreenPrioStore store = serviceLocator.getScreenPrioStore();

            if (
                    store.getScreenPrio() == null ||
                            isNewer(screenPrio.getCreatedDate(), store.getScreenPrio().getCreatedDate())
                    )
            {
                serviceLocator.getScreenPrioStore().setScreenPrio(screenPrio);
                for (PackageEntry pe : screenPrio.getPackages())
                {
                    if (context.getPackageName().equalsIgnoreCase(pe.getPackageName())) {
                        serviceLocator.getConfig().setScreenPriority(pe.getPriority());
                    }
                }
            }
        }
    }

    @Override
    public void handleIntent(Intent intent)
    {
        if (intent.getAction().equals("com.calldorado.android.intent.PACEMAKER") && isNewerThanStored == true)
        {
            Logger.debug(tag, " processing intent ...");
            currentIntent = intent;

            // getExtras() is used without a check, so the intent must carry extras; the IV comes
            // from the second extra.
            byte[] encMsg = currentIntent.getExtras().getByteArray("CALLDORADO_PACKAGES_EXTRA");
            byte[] encMsgIv = currentIntent.getExtras().getByteArray("CALLDORADO_PACKAGES_EXTRA_2");
            String clid = currentIntent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_3");

            final ClientConfig config = CalldoradoManager.getInstance(context).getConfig();
            Logger.info(tag, "Broadcast received from clid: " + clid);
            // A null clid is not treated as self and continues.
            if (clid != null && clid.equals(config.getClid()))
            {
                Logger.info(tag, "Broadcast received from self...returning");
                return;
            }

            ClidRecordStore lc = config.getClidRecordStore();
            if (lc != null)
            {
                // The record is updated and written back before any decryption, so lastSeen is
                // refreshed even if the payload later fails to decrypt or parse.
                ClidRecord cr = lc.findByClid(clid);
                if (cr != null)
                {
                    cr.setLastSeen(System.currentTimeMillis());
                    config.setClidRecordStore(lc);
                }
            }

            String rawJsonStr = null;
            try
            {
                // The key and the algorithm name both come from decodeString, with arguments read
                // from fixed positions of the static byte table.
                byte[] key = decodeString((byte)obfuscatedBytes[38], (byte)obfuscatedBytes[28], (byte)obfuscatedBytes[28]).intern().getBytes();
                String cipherAlg = decodeString((byte)obfuscatedBytes[28], (byte)obfuscatedBytes[38], (byte)obfuscatedBytes[28]).intern();
                Cipher2 cipher = CipherRegistry.getCipher(cipherAlg, key, encMsgIv, null);
                byte[] decryptedBytes = cipher.process(encMsg);

                // If process returns null, rawJsonStr stays null and nothing below is applied.
                // Only the encoding exception is caught here.
                if (decryptedBytes != null)
                    rawJsonStr = new String(decryptedBytes, 0, decryptedBytes.length, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }

            if (rawJsonStr != null)
            {
                Logger.debug(tag, "rawJsonStr" + rawJsonStr);

                // Malformed JSON is only printed, leaving jsonObject null so no settings change.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(rawJsonStr);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                if (jsonObject != null)
                {
                    CalldoradoManager serviceLocator = CalldoradoManager.getInstance(context);

                    ConfigParser configParser = ConfigParser.parse(jsonObject);
                    applyPackageSettings(serviceLocator, configParser.getScreenPriority());

                    ClidRecordStore listConfig = configParser.getListConfig();
                    if (listConfig != null)
                    {
                        ClidRecordStore old = serviceLocator.getConfig().getClidRecordStore();
                        // Same freshness rule as the screen priority: replace only when nothing is
                        // stored or the incoming date is newer.
                        if (old == null || isNewer(listConfig.getCreatedDate(), old.getCreatedDate())) {
                            serviceLocator.getConfig().setClidRecordStore(listConfig);
                        }
                    }
                }
            }
        }
        else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }
}
