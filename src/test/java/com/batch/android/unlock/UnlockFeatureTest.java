/*
 * Drives UnlockFeature.redeemCode with a listener that records each outcome as the code followed
 * by granted or by the failure reason, so each test compares a single list of strings. The server
 * case goes to the code endpoint of StandInServer and idles the main looper until a callback
 * arrives. The local cases cover failures that need no answer from the server: a blank code, no
 * unlock listener, and a stopped library.
 */
package com.batch.android.unlock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.batch.android.util.BatchParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UnlockFeatureTest {
    /**
     * Outcomes in callback order. The unlock listener set in startLibrary also adds offer here, so
     * an unexpected grant would show up in the list.
     */
    private final List<String> results = new ArrayList<>();
    private CodeErrorInfo info;
    private final BatchCodeListener listener = new BatchCodeListener() {
        @Override
        public void onRedeemCodeSuccess(String code, Offer offer) {
            results.add(code + " granted");
        }

        @Override
        public void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo info) {
            results.add(code + " " + reason);
            // Kept for the assertion on the message, and only the latest failure's info is held.
            UnlockFeatureTest.this.info = info;
        }
    };

    @Before
    public void startLibrary() throws Exception {
        StandInServer.start();
        BatchParameters.reset();
        Context context = RuntimeEnvironment.getApplication();
        BatchParameters.getInstance(context).set("ws.code.url", StandInServer.address() + "/batch-unlock/code/%s", false);
        Batch.onStart(context);
        UnlockFeature.getInstance().setUnlockListener(offer -> results.add("offer"));
    }

    @Test
    public void theServerRefusesARedeemedCode() throws Exception {
        UnlockFeature.getInstance().redeemCode("SPRING24", listener);

        long end = System.currentTimeMillis() + 10000;
        // Callbacks are delivered through the main looper, so each pass idles it. The loop ends at
        // the first result or after 10 seconds, and the assertion then shows which one happened.
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("SPRING24 INVALID_CODE"), results);
        assertTrue(info.message.contains("SPRING24"));
    }

    @Test
    public void blankCodesNoUnlockListenerAndAStoppedLibraryFailLocally() {
        UnlockFeature feature = UnlockFeature.getInstance();
        // The code is a single space, which gives the entry with two spaces before INVALID_CODE.
        feature.redeemCode(" ", listener);
        feature.setUnlockListener(null);
        feature.redeemCode("SPRING24", listener);
        // Idles the main looper before stopping the library, so the callbacks queued so far are
        // delivered first.
        shadowOf(getMainLooper()).idle();
        Batch.onStop();
        feature.redeemCode("AUTUMN24", listener);

        assertEquals(Arrays.asList("  INVALID_CODE", "SPRING24 UNEXPECTED_ERROR", "AUTUMN24 UNEXPECTED_ERROR"), results);
    }
}
