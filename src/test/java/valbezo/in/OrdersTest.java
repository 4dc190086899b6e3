package valbezo.in;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import valbezo.in.models.PrefUtils;
import valbezo.in.models.User;

/** Orders (job 15) and contact us (job 17). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void orderIsListedShownAndCancelledWithAReason() throws IOException {
        String uid = signIn("86733771");
        post("/ws/ekitchen/order.php", "key", "go", "user_id", uid, "total", "80", "iswalletused", "0",
                "order_info", "[{\"pid\":\"1\",\"pn\":\"Spinach\",\"qt\":\"2\",\"pr\":\"40\",\"unit\":\"250 g\"}]",
                "billing_array", "[{\"delivery_type\":\"home\",\"delivery_time\":\"4 PM - 6 PM\","
                        + "\"delivery_date\":\"2030-01-02\",\"delivery_area\":\"Andheri\"}]");
        post("/ws/cod.php", "key", "go", "user_id", uid, "cod", "1");

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView orders = history.findViewById(R.id.listview);
        Backend.await(() -> orders.getAdapter() != null);
        assertEquals(1, orders.getAdapter().getCount());
        View row = orders.getAdapter().getView(0, null, orders);
        assertEquals("pending", text(row, R.id.status));
        assertEquals("80", text(row, R.id.total));
        orders.performItemClick(row, 0, 0);

        Intent next = shadowOf(history).getNextStartedActivity();
        HistoryDetailActivity detail = Robolectric.buildActivity(HistoryDetailActivity.class, next).setup().get();
        ListView lines = detail.findViewById(R.id.listview);
        Backend.await(() -> lines.getAdapter() != null);
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("Spinach", text(line, R.id.proname));
        assertEquals("2", text(line, R.id.proquenty));
        assertEquals("4 PM - 6 PM", text(detail.getWindow().getDecorView(), R.id.slot));
        assertEquals("Andheri", text(detail.getWindow().getDecorView(), R.id.area));

        TextView cancel = detail.findViewById(R.id.textViewCancel);
        cancel.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Please Enter Reason for cancellation", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.textViewReason)).setText("Ordered twice");
        dialog.findViewById(R.id.submit).performClick();
        Backend.await(() -> !dialog.isShowing());
        assertEquals("Order cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("Order Cancelled", cancel.getText().toString());
        assertFalse(cancel.isEnabled());
        assertTrue(post("/ws/oh.php", "key", "go", "uid", uid).contains("\"status\":\"cancel\""));
    }

    @Test
    public void historyWithNoUserStoredListsNothing() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals("No Order History to display", ShadowToast.getTextOfLatestToast());
        Backend.await(() -> !history.loading.isShowing());
        assertNull(((ListView) history.findViewById(R.id.listview)).getAdapter());
    }

    @Test
    public void contactUsShowsTheStoresDetails() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        Backend.await(() -> contact.stor_name.getText().toString().equals("Valbezo Grocery"));
        assertEquals("care@shop.example", contact.email.getText().toString());
        assertEquals("9800000000", contact.phone.getText().toString());
        assertEquals("12 Market Road, Andheri West, Mumbai 400053", contact.address.getText().toString());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Signs the phone in as ReadOTPActivity does, reading the code from the stand-in's SMS log; returns the user id. */
    private static String signIn(String phone) throws IOException {
        List<String> sms = new ArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord r) { sms.add(r.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger log = Logger.getLogger("shopbackend");
        log.addHandler(handler);
        post("/ws/ekitchen/signup_try.php", "key", "go", "phone", phone);
        log.removeHandler(handler);
        String prefix = "SMS to " + phone + ": your code is ";
        String code = sms.stream().filter(m -> m.startsWith(prefix)).findFirst().get().substring(prefix.length());
        User user = new Gson().fromJson(post("/ws/ekitchen/signup_try_check.php", "key", "go", "phone", phone, "otp", code), User.class);
        Context app = RuntimeEnvironment.getApplication();
        PrefUtils.setuser(user, app);
        PrefUtils.setlogin("0", app);
        return user.getUser().get(0).getUser_id();
    }

    private static String post(String path, String... fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://shop.example/admin" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(UTF_8));
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }
}
