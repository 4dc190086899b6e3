/*
 * Before each test, every network reported by the ConnectivityManager is marked disconnected. Then
 * ContactUsActivity and HistoryActivity are opened, and each must show the "Internet Connection"
 * alert instead of starting its request.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Offline: screens that need the network alert instead of loading. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    @Before
    public void disconnect() {
        Backend.start();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // All entries from getAllNetworkInfo are set to DISCONNECTED, so any connectivity check
        // the screens make finds no network.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    @Test
    public void screensAlertInsteadOfLoading() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertOfflineAlert();
        // ContactUsActivity never creates its loading dialog when offline, so the field stays
        // null.
        assertNull(contact.loading);

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertOfflineAlert();
        // HistoryActivity does create its loading dialog, but it must not be showing.
        assertFalse(history.loading.isShowing());
    }

    private static void assertOfflineAlert() {
        // getLatestAlertDialog returns only the most recent alert, so each check must directly
        // follow the screen it belongs to.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection", shadowOf(alert).getTitle().toString());
        assertEquals("You don't have internet connection.", shadowOf(alert).getMessage().toString());
    }
}
