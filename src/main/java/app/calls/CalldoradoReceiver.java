package app.calls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calldorado.SdkController;

/**
 * The caller-ID library's entry from Android and from other apps: every broadcast it receives goes
 * down the chain of BaseIntentHandler links, each of which handles its own actions and hands the
 * rest on. Until the library has started (it has no guid yet) it first sends itself INITSDK, which
 * starts it.
 */
public class CalldoradoReceiver extends BroadcastReceiver {
    private static final String INITSDK = "com.calldorado.android.intent.INITSDK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            return;
        }
        Context app = context.getApplicationContext();
        SdkController.init(app);
        if (!INITSDK.equals(intent.getAction())
                && "0".equals(CalldoradoManager.getInstance(app).getClientConfig().getGuid())) {
            Intent init = new Intent(INITSDK);
            init.setPackage(app.getPackageName());
            app.sendBroadcast(init);
        }
        BaseIntentHandler[] chain = {
                new InitReceiver(app),
                new CommReplyReceiver(app),
                new PhoneStateReceiver(app),
                new TriggerSendReceiver(app),
                new SearchIntentHandler(app),
                new BootReceiver(app),
                new PackageRemovedReceiver(app),
                new PackageReplacedReceiver(app),
                new HeartbeatIntentHandler(app),
                new PriorityIntentHandler(app),
                new PacemakerReceiver(app),
                new BannerStateReceiver(app, Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                        ? getSentFromPackage() : null),
                new SetIconIntentHandler(app),
                new WicPositionIntentHandler(app),
                new CallIntentHandler(app),
                new PremiumUpdateReceiver(app),
                new TargetingReceiver(app),
                new ReEngagementReceiver(app),
                new SpamRequestReceiver(app),
                new ContactManualReceiver(app),
                new RatingRequestHandler(app),
        };
        for (int i = 0; i + 1 < chain.length; i++) {
            chain[i].setNextHandler(chain[i + 1]);
        }
        chain[0].handleIntent(intent);
    }
}
