/*
 * Decrypts and transforms byte arrays with ciphers obtained from CipherRegistry or CipherFacade.
 * decodeString rebuilds two strings from KEY_DATA at run time, and these are the first two cipher
 * arguments. decryptPayload expects a 16-byte IV at the front of its input, decryptToString takes
 * the IV separately, and generateIv makes a fresh random 16-byte IV. Each cipher method gets a
 * cipher, runs process once and then passes the cipher to register.
 */
package app.calls;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

public final class CipherUtil {
    private static final String TAG = CipherUtil.class.getSimpleName();
    private static int SEED = 82;
    private static final byte[] KEY_DATA = {
        15, -124, -66, -13, 35, -48, 52, -68, 20, 18, 25, 6, -46, 50, -34, 20, 19, -17, 10, -57, 68,
        -19, 18, -42, 13, -11, -8, 11, 0, -1, 0, 27, 5, 9, -11, -39, 34, -3, 1, 2, -12, -3, 35, -66,
        2, 19, -11, 10, 11, 23
    };

    // Decodes an obfuscated string from KEY_DATA
    private static String decodeString(byte length, short offset, short initValue) {
        // The output length is 24 - 4*length and the first byte is 85 - 7*initValue. Each further
        // byte adds KEY_DATA[pos] - 1 to the previous one, with pos starting at 27 - 23*offset, so
        // the arguments must keep pos inside KEY_DATA.
        int length_ = 4 * length;
        int offset_ = 23 * offset;
        int initValue_ = 7 * initValue;
        int rawData = 85 - initValue_;
        byte[] data = new byte[24 - length_];
        int retLength = data.length;
        byte[] rawDataArray = KEY_DATA;
        int ret = 0;
        int pos = 26 - offset_;
        if (rawDataArray == null)
            rawData += retLength - 1;
        else
            ret += 0;
        for (; ; ) {
            data[ret] = (byte) rawData;
            ret++;
            pos++;
            if (ret == retLength)
                return new String(data, 0);
            rawData = rawData + rawDataArray[pos] - 1;
        }
    }

    public static String decryptPayload(byte[] payload) throws UnsupportedEncodingException {
        byte[] iv = new byte[16];
        // The payload must be at least 16 bytes long; a shorter one gives a negative array size
        // and throws NegativeArraySizeException.
        byte[] payloadDataOnly = new byte[payload.length - 16];

        System.arraycopy(payload, 0, iv, 0, 16);
        System.arraycopy(payload, 16, payloadDataOnly, 0, payload.length - 16);

        String t1 = decodeString((byte) KEY_DATA[28], (short) KEY_DATA[38], (short) KEY_DATA[28]).intern();
        String t2 = decodeString((byte) KEY_DATA[28], (short) KEY_DATA[28], (short) KEY_DATA[38]).intern();

        Cipher2 aesCipher = CipherRegistry.getCipher(t1,
                t2.getBytes(),
                iv, // IV
                null);


        byte[] dec = aesCipher.process(payloadDataOnly);

        // register is called before the null check, so it happens whether or not process returned
        // data.
        CipherRegistry.register(aesCipher);

        if (dec == null)
            return null;
        return new String(dec, 0, dec.length, "UTF-8");
    }

    public static byte[] generateIv() {
        SecureRandom random = new SecureRandom();
        byte[] iv = new byte[16];
        random.nextBytes(iv);

        return iv;
    }

    public static byte[] transformBytes(byte[] bytes, byte[] iv) {
        String t1 = decodeString((byte) KEY_DATA[28], (short) KEY_DATA[38], (short) KEY_DATA[28]).intern();

        String t2 = decodeString((byte) KEY_DATA[28], (short) KEY_DATA[28], (short) KEY_DATA[38]).intern();
        Cipher2 aesCipher = CipherFacade.getCipher(t1, t2.getBytes(), iv, null);
        byte[] result = aesCipher.process(bytes);
        CipherFacade.register(aesCipher);
        return result;
    }

    public static String decryptToString(byte[] bytes, byte[] tail) throws UnsupportedEncodingException {
        String t1 = decodeString((byte) KEY_DATA[28], (short) KEY_DATA[38], (short) KEY_DATA[28]).intern();
        String t2 = decodeString((byte) KEY_DATA[28], (short) KEY_DATA[28], (short) KEY_DATA[38]).intern();
        Cipher2 aesCipher = CipherRegistry.getCipher(t1,
                t2.getBytes(),
                tail, null);
        byte[] decodedBytes = aesCipher.process(bytes);
        CipherRegistry.register(aesCipher);
        if (decodedBytes == null)
            return null;
        return new String(decodedBytes, 0, decodedBytes.length, "UTF-8");
    }
}
