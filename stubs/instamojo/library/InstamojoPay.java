// Stand-in for the Instamojo payment library's pay entry point. Not the real library: it takes
// no payment. start() broadcasts ACTION to the app (which registers this receiver for it), and
// onReceive hands the listener a failure, "Payment cancelled". Nothing here ever succeeds.
package instamojo.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class InstamojoPay extends BroadcastReceiver {
    public static final String ACTION = "ai.devsupport.instamojo";
    public static final int FAILURE_CODE = 0;
    public static final String FAILURE_REASON = "Payment cancelled";

    private static final String EXTRA_TARGET = "instamojo.library.STAND_IN_TARGET";

    private InstapayListener listener;

    /** The stand-in ignores the payment details and answers unpaid. */
    public void start(Activity activity, JSONObject payment, InstapayListener listener) {
        this.listener = listener;
        Intent intent = new Intent(ACTION);
        intent.setPackage(activity.getPackageName());
        intent.putExtra(EXTRA_TARGET, System.identityHashCode(this));
        activity.sendBroadcast(intent);
    }

    /** Runs on the main thread; answers only the broadcast of its own start(), once. */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent.getIntExtra(EXTRA_TARGET, 0) != System.identityHashCode(this)) {
            return;
        }
        InstapayListener target = listener;
        listener = null;
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException notRegistered) {
            // registered elsewhere or already gone: nothing to undo
        }
        target.onFailure(FAILURE_CODE, FAILURE_REASON);
    }
}
