package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valbezo.in.Backend.*;

import android.app.Application;
import android.content.Intent;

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
        user = signIn().getUser_id();
        cart("Apple", "120", "1", "50");
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndThanksClearTheCart() throws Exception {
        PaymentActivity pay = pay(1);
        Backend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("Your order confirm.", toast());
        assertTrue(orders(user).contains("\"total\":\"120.0\",\"status\":\"pending\""));

        ThankYouActivity thanks = open(pay, ThankYouActivity.class);
        assertNull(PrefUtils.getCartList(thanks));
        thanks.findViewById(R.id.shoping).performClick();
        assertEquals(NavigationActivity.class.getName(), next(thanks));
    }

    @Test
    public void unpaidOnlinePaymentIsReportedAndClosesThePaymentScreen() throws Exception {
        PaymentActivity pay = pay(0);
        Backend.await(pay::isFinishing);
        assertEquals("Failed: Payment cancelled", toast());
        assertTrue(orders(user).contains("\"total\":\"120.0\",\"status\":\"cancel\""));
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
        return text(screen, R.id.textViewStatus);
    }

    /** Opens the payment screen, picks the payment mode in row {@code mode} and pays. */
    private static PaymentActivity pay(int mode) {
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        payBy(pay, mode);
        return pay;
    }
}
