package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valbezo.in.ccavenuenonseamless.StatusActivity;
import valbezo.in.models.PrefUtils;

/** Jobs 13 and 14: paying cash places the order and thanks; online payment fails and is reported. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String user;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        user = TcheckoutShop.signIn(app);
        TcheckoutShop.cart(app, "Apple", "120", "1", "50");
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndThanksClearTheCart() throws Exception {
        PaymentActivity pay = pay(1);
        Backend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("Your order confirm.", TcheckoutShop.toast());
        assertTrue(TcheckoutShop.orders(user).contains("\"total\":\"120.0\",\"status\":\"pending\""));

        Intent next = shadowOf(pay).getNextStartedActivity();
        ThankYouActivity thanks = Robolectric.buildActivity(ThankYouActivity.class, next).setup().get();
        assertNull(PrefUtils.getCartList(thanks));
        thanks.findViewById(R.id.shoping).performClick();
        assertEquals(NavigationActivity.class.getName(), TcheckoutShop.next(thanks));
    }

    @Test
    public void unpaidOnlinePaymentIsReportedAndClosesThePaymentScreen() throws Exception {
        PaymentActivity pay = pay(0);
        Backend.await(pay::isFinishing);
        assertEquals("Failed: Payment cancelled", TcheckoutShop.toast());
        assertTrue(TcheckoutShop.orders(user).contains("\"total\":\"120.0\",\"status\":\"cancel\""));
        assertNotNull(PrefUtils.getCartList(pay));
    }

    @Test
    public void statusScreenShowsItsStatusAndClearsTheCartOnlyWhenPaid() {
        assertEquals("Transaction Failed", status("Transaction Failed"));
        assertNotNull(PrefUtils.getCartList(app));
        assertEquals("Transaction Successful!", status("Transaction Successful!"));
        assertNull(PrefUtils.getCartList(app));
    }

    private String status(String text) {
        Intent intent = new Intent(app, StatusActivity.class).putExtra("transStatus", text);
        StatusActivity screen = Robolectric.buildActivity(StatusActivity.class, intent).setup().get();
        return ((TextView) screen.findViewById(R.id.textViewStatus)).getText().toString();
    }

    /** Opens the payment screen, picks the payment mode in row {@code mode} and pays. */
    private static PaymentActivity pay(int mode) {
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        ListView modes = pay.findViewById(R.id.list);
        modes.performItemClick(modes.getAdapter().getView(mode, null, modes), mode, mode);
        pay.findViewById(R.id.pay).performClick();
        return pay;
    }
}
