package valbezo.in.FirebasePushNotification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Helpers for the app's entries in the notification area.
 */
public class NotificationUtils {
    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
