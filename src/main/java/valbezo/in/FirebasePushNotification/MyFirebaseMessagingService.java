/*
 * Handles each incoming push in three steps. It reads the "title" and "message" data values and
 * stores them through LocalDBHelper. It broadcasts the message locally under the action
 * "pushNotification" for any open screen registered for it. It then posts a system notification
 * that opens NotificationActivity. Values missing from the data map come through as null.
 */
package valbezo.in.FirebasePushNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import valbezo.in.Database.LocalDBHelper;
import valbezo.in.NotificationActivity;
import valbezo.in.R;
import valbezo.in.models.NotificationType;

/**
 * Receives the pushes of the topic SplashActivity subscribes to: stores each one for
 * NotificationActivity and shows it in the notification area.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "push";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");

        NotificationType notificationType = new NotificationType();
        notificationType.setTitle(title);
        notificationType.setMessage(message);
        // The entry is stored before anything is shown, so it stays in the database even if the
        // notification is dismissed unread.
        new LocalDBHelper(getApplicationContext()).insertNotification(notificationType);

        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0. Creating a channel whose id already
        // exists leaves it as it is, so repeating this for each message does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Offers",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification.
        // FLAG_IMMUTABLE is required for apps targeting Android 12 or later.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, NotificationActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The current time in milliseconds, truncated to an int, gives each push its own id, so a
        // new notification does not replace the previous one.
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
