/*
 * Seeds an order by posting straight to the order and cod endpoints. Then it drives
 * HistoryActivity and HistoryDetailActivity through the listing, the detail lines, the delivery
 * slot and area, and the cancel dialog, which refuses an empty reason. Other tests cover the case
 * with no signed-in user, malformed answers from the two history endpoints, and
 * ContactUsActivity's store details. Screens load asynchronously, so each read is preceded by
 * Backend.await on the adapter, the loading dialog or a field's text.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static valbezo.in.Backend.*;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import valbezo.in.models.PrefUtils;

/** Orders and contact us. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void orderIsListedShownAndCancelledWithAReason() throws IOException {
        String uid = signIn().getUser_id();
        // The total of 80 matches the single line of 2 at 40. billing_array carries the slot and
        // area that the detail screen shows later.
        post("/ws/ekitchen/order.php", "user_id", uid, "total", "80", "iswalletused", "0",
                "order_info", "[{\"pid\":\"1\",\"pn\":\"Spinach\",\"qt\":\"2\",\"pr\":\"40\",\"unit\":\"250 g\"}]",
                "billing_array", "[{\"delivery_type\":\"home\",\"delivery_time\":\"4 PM - 6 PM\","
                        + "\"delivery_date\":\"2030-01-02\",\"delivery_area\":\"Andheri\"}]");
        // The cod post follows the order post, and the listing afterwards shows that order as
        // "pending".
        post("/ws/cod.php", "user_id", uid, "cod", "1");

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView orders = history.findViewById(R.id.listview);
        // The adapter is set only when the history request answers, so it is awaited before
        // counting.
        Backend.await(() -> orders.getAdapter() != null);
        assertEquals(1, orders.getAdapter().getCount());
        View row = row(orders, 0);
        assertEquals("pending", text(row, R.id.status));
        assertEquals("80", text(row, R.id.total));
        // Clicking position 0 stores what the detail screen needs and starts
        // HistoryDetailActivity.
        orders.performItemClick(row, 0, 0);

        HistoryDetailActivity detail = open(history, HistoryDetailActivity.class);
        ListView lines = detail.findViewById(R.id.listview);
        Backend.await(() -> lines.getAdapter() != null);
        View line = row(lines, 0);
        assertEquals("Spinach", text(line, R.id.proname));
        assertEquals("2", text(line, R.id.proquenty));
        assertEquals("4 PM - 6 PM", text(detail, R.id.slot));
        assertEquals("Andheri", text(detail, R.id.area));

        TextView cancel = detail.findViewById(R.id.textViewCancel);
        cancel.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with an empty reason only toasts; the dialog stays open for another try.
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter Reason for cancellation", toast());
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.textViewReason)).setText("Ordered twice");
        dialog.findViewById(R.id.submit).performClick();
        // The cancel request is asynchronous, so the dialog closing is awaited before the toast
        // and the button state are read.
        Backend.await(() -> !dialog.isShowing());
        assertEquals("Order cancelled", toast());
        assertEquals("Order Cancelled", cancel.getText().toString());
        assertFalse(cancel.isEnabled());
        // orders(uid) returns the backend's record for the user, where the order's status is now
        // "cancel".
        assertTrue(orders(uid).contains("\"status\":\"cancel\""));
    }

    @Test
    public void historyWithNoUserStoredListsNothing() {
        // No signIn here, so no user is stored: the screen toasts at once, stops loading and never
        // sets an adapter.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("No Order History to display", toast());
        Backend.await(() -> !history.loading.isShowing());
        assertNull(((ListView) history.findViewById(R.id.listview)).getAdapter());
    }

    @Test
    public void malformedOrderAnswersShowNoOrders() throws IOException {
        signIn();
        // The history endpoint now answers with a malformed body; the screen must stop loading and
        // leave the list without an adapter.
        brokenAnswer("/ws/oh.php");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        Backend.await(() -> !history.loading.isShowing());
        assertNull(((ListView) history.findViewById(R.id.listview)).getAdapter());

        // HistoryDetailActivity is built with no intent, so the invoice id and total it reads are
        // put into PrefUtils first.
        PrefUtils.setInvoice_ID("1", RuntimeEnvironment.getApplication());
        PrefUtils.setInvoice_Total("80", RuntimeEnvironment.getApplication());
        brokenAnswer("/ws/ohd.php");
        HistoryDetailActivity detail = Robolectric.buildActivity(HistoryDetailActivity.class).setup().get();
        Backend.await(() -> !detail.loading.isShowing());
        assertNull(((ListView) detail.findViewById(R.id.listview)).getAdapter());
    }

    @Test
    public void contactUsShowsTheStoresDetails() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // The fields fill in after the request answers, so the store name is awaited; the other
        // three are read once it matches.
        Backend.await(() -> contact.stor_name.getText().toString().equals("Valbezo Grocery"));
        assertEquals("care@shop.example", contact.email.getText().toString());
        assertEquals("9800000000", contact.phone.getText().toString());
        assertEquals("12 Market Road, Andheri West, Mumbai 400053", contact.address.getText().toString());
    }
}
