/*
 * Collects the screen-priority package list and the clid record store, serializes them, and
 * encrypts the result with CipherFacade, keyed from values decoded out of the byte table plus 16
 * fresh random bytes. It then broadcasts the result. All the work happens in the constructor, so
 * creating an instance sends exactly one PACEMAKER broadcast, with the random bytes and the clid
 * carried as extras.
 */
package app.calls;

import android.content.Context;
import android.content.Intent;

import java.security.SecureRandom;

public class PacemakerBroadcaster {

    /**
     * Read only by decode, which walks it by index; entries 28 and 29 also serve as decode's
     * arguments, so editing any entry changes the derived strings.
     */
    private final static byte[] table = {9, 46, 12, -26, -35, 48, -52, 68, -20, -18, -25, -6, 46, -50, 34, -20, -19, 17, -10, 57, -68, 19, -18, 42, -13, 11, 8, -11, 0, 1, 0, -27, -5, -9, 11, 39, -34, 3, -1, -2, 12, 3, -35, 66, -2, -19, 11, -10, -11, -23};
    private static int decodeState = 237;
    private final static String TAG = PacemakerBroadcaster.class.getSimpleName();


    /**
     * Broadcasts the encrypted package list together with the random bytes
     * used for its encryption.
     */
    public PacemakerBroadcaster(final Context context) {
        final PackageList packageList = CalldoradoManager.getInstance(context).getScreenPrioStore().getScreenPrio();
        final ClidRecordStore clidRecordStore = CalldoradoManager.getInstance(context).getConfig().getClidRecordStore();

        final PackageSerializer packageSerializer = new PackageSerializer();

        packageSerializer.add(packageList);
        packageSerializer.add(clidRecordStore);

        // Sixteen fresh random bytes per broadcast; they go into CipherFacade and are also sent as
        // EXTRA_2, so a receiver gets them alongside the ciphertext.
        byte[] cBytes = new byte[16];
        SecureRandom rnd = new SecureRandom();
        rnd.nextBytes(cBytes);

        final String decodedString = (
                decode((table[28]), (table[29]), (table[29]))
                        .intern());

        // Both decode results are interned; this one is turned into bytes with the platform
        // default charset.
        final byte[] decodedBytes = (decode((table[28]), (table[28]), (table[28]))
                .intern()).getBytes();

        final CipherFacade cipherFacade = CipherFacade.create(decodedString, decodedBytes, cBytes, null);
        // The serializer's content string is converted to bytes with the platform default charset
        // before encryption.
        final byte[] packageBytes = cipherFacade.encrypt((PackageSerializer.getContent(packageSerializer).toString().getBytes()));

        final Intent pacceSelectionIntent = new Intent();

        pacceSelectionIntent.setAction("com.calldorado.android.intent.PACEMAKER");

        pacceSelectionIntent.putExtra("CALLDORADO_PACKAGES_EXTRA", packageBytes);
        pacceSelectionIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_2", cBytes);
        pacceSelectionIntent.putExtra("CALLDORADO_PACKAGES_EXTRA_3", CalldoradoManager.getInstance(context).getConfig().getClid());
        Logger.info(TAG, "*****************Broadcasting prio change********************");
        context.sendBroadcast(pacceSelectionIntent);
    }

    // Builds a string from the encoded byte table
    private static String decode(short lengthParam, int offsetParam, short startParam) {

        // The loop increments index before each read, so the first table entry used is at 26 -
        // 23*offsetParam + 1.
        int index = 26 - (offsetParam * 23);
        int value = ((startParam * 7) + 78);

        // Output length is 24 - 2*lengthParam; a result of zero or less fails when the array is
        // created or first written.
        int length = 24 - (lengthParam * 2);
        int position0 = 0;
        byte[] decoded = new byte[length];
        final byte[] source = PacemakerBroadcaster.table;
        if (source == null) {
            value = -(value) + index - 1;
        }
        while (true) {
            int current = value;
            int position1 = position0 + 1;
            // Each computed int is narrowed to a byte, keeping only its low 8 bits.
            decoded[position0] = (byte) current;
            index++;
            if (position1 == length) {
                break;
            }
            // Each next value is the previous value minus 1 minus the table entry at the advanced
            // index.
            value = current - 1 + -(source[index]);
            position0 = position1;
        }
        // The hibyte-0 String constructor maps each byte to the char with the same low 8 bits.
        return new String(decoded, 0);
    }
}
