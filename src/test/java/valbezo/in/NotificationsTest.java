/*
 * End-to-end check of the push path. Two data messages go into
 * MyFirebaseMessagingService.onMessageReceived. The posted notification is found through
 * Robolectric's notification manager shadow, and its content intent opens NotificationActivity,
 * whose list holds both messages with the newer one first. NotificationUtils.clearNotifications
 * must then leave the notification area empty.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valbezo.in.Backend.*;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import valbezo.in.FirebasePushNotification.MyFirebaseMessagingService;
import valbezo.in.FirebasePushNotification.NotificationUtils;

/** Notifications: pushes are posted, stored and listed newest first; the app clears the area. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @Test
    public void pushesArePostedStoredAndListedNewestFirst() {
        // Backend.start is called before the service is built and receives messages.
        Backend.start();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(push("Fresh mangoes", "Alphonso are in"));
        service.onMessageReceived(push("Weekend sale", "10% off fruits"));

        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager area = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Both pushes are posted, so the wanted one is picked by title rather than by position.
        Notification latest = area.getAllNotifications().stream()
                .filter(n -> "Weekend sale".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        assertEquals("10% off fruits", latest.extras.getString(Notification.EXTRA_TEXT));

        // Tapping the notification opens the list.
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(latest.contentIntent).getSavedIntent()).setup().get();
        // The activity was built from the intent saved inside the notification's PendingIntent,
        // which is what a tap would deliver.
        RecyclerView rows = list.findViewById(R.id.recyclerViewNotification);
        // Both pushes were stored; row 0 holds the later "Weekend sale" and row 1 the earlier
        // "Fresh mangoes".
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Weekend sale", text(row(rows, 0), R.id.textViewTitle));
        assertEquals("10% off fruits", text(row(rows, 0), R.id.textViewMessage));
        assertEquals("Fresh mangoes", text(row(rows, 1), R.id.textViewTitle));

        NotificationUtils.clearNotifications(app);
        assertTrue(area.getAllNotifications().isEmpty());
    }

    /**
     * Builds a message carrying only the data keys title and message, with no notification
     * payload.
     */
    private static RemoteMessage push(String title, String message) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("message", message);
        return new RemoteMessage(data);
    }
}
