/*
 * Covers what follows the pay button. Cash on delivery posts to order.php and cod.php, opens
 * ThankYouActivity and clears the stored cart. The online mode ends in a cancelled order through
 * cod1.php, a failure toast and a closed payment screen, while the cart is kept. setUp signs in
 * and stores one cart line worth 120. Further tests check that a malformed answer from any of the
 * three endpoints stops the flow, that ThankYouActivity notifies the seller once even when
 * recreated, and that StatusActivity clears the cart only for the successful status.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.android.controller.ActivityController;

import valbezo.in.ccavenuenonseamless.StatusActivity;
import valbezo.in.models.PrefUtils;

/** Paying cash places the order and thanks; online payment fails and is reported. */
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
        // Mode row 1 is cash on delivery.
        PaymentActivity pay = pay(1);
        Backend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("Your order confirm.", toast());
        assertTrue(orders(user).contains("\"total\":\"120.0\",\"status\":\"pending\""));
        // sent checks that both endpoints were requested over https with this user's id.
        assertTrue(sent("https POST /ws/ekitchen/order.php") && sent("https POST /ws/cod.php"));

        ThankYouActivity thanks = open(pay, ThankYouActivity.class);
        // The thank-you screen has removed the stored cart.
        assertNull(PrefUtils.getCartList(thanks));
        thanks.findViewById(R.id.shoping).performClick();
        assertEquals(NavigationActivity.class.getName(), next(thanks));
    }

    @Test
    public void unpaidOnlinePaymentIsReportedAndClosesThePaymentScreen() throws Exception {
        // Mode row 0 is the online payment, which ends cancelled here.
        PaymentActivity pay = pay(0);
        Backend.await(pay::isFinishing);
        assertEquals("Failed: Payment cancelled", toast());
        assertTrue(orders(user).contains("\"total\":\"120.0\",\"status\":\"cancel\""));
        // The cart survives a failed online payment.
        assertNotNull(PrefUtils.getCartList(pay));
        assertTrue(sent("https POST /ws/cod1.php"));
    }

    @Test
    public void malformedOrderAnswersAreFailures() {
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // Unlike pay(), this waits for the loading dialog to close before paying, so each pay
        // below acts on a loaded screen.
        Backend.await(() -> !pay.loading.isShowing());
        brokenAnswer("/ws/ekitchen/order.php");
        payBy(pay, 1);
        Backend.await(() -> !pay.loading.isShowing());
        // After a malformed order answer, cod.php is never requested, over either http or https.
        assertFalse(sent("http POST /ws/cod.php") || sent("https POST /ws/cod.php"));

        brokenAnswer("/ws/cod.php");
        payBy(pay, 1);
        Backend.await(() -> !pay.loading.isShowing());
        // A malformed cod answer starts no further screen.
        assertNull(next(pay));

        brokenAnswer("/ws/cod1.php");
        payBy(pay, 0);
        // A malformed cod1 answer still shows the failure toast, but unlike the unpaid case the
        // screen is not finished.
        Backend.await(() -> "Failed: Payment cancelled".equals(toast()) && !pay.loading.isShowing());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void thanksNotifyTheSellerOnceAlsoWhenRecreated() {
        // The log accumulates, so the count is taken before the screen is built and later compared
        // as a difference.
        int pushes = logged("Push to the seller").size();
        ActivityController<ThankYouActivity> thanks = Robolectric.buildActivity(ThankYouActivity.class).setup();
        Backend.await(() -> logged("Push to the seller").size() == pushes + 1);
        // recreate builds a fresh instance, and that instance must not push a second time.
        thanks.recreate();
        // Gives a second notification the time the first one took many times over.
        long end = System.currentTimeMillis() + 1000;
        // This await serves as a fixed one-second wait for a second push that must not come.
        Backend.await(() -> System.currentTimeMillis() > end);
        assertEquals(pushes + 1, logged("Push to the seller").size());
    }

    @Test
    public void statusScreenShowsItsStatusAndClearsTheCartOnlyWhenPaid() {
        assertEquals("Transaction Failed", status("Transaction Failed"));
        assertNotNull(PrefUtils.getCartList(app));
        assertEquals("Transaction Successful!", status("Transaction Successful!"));
        assertNull(PrefUtils.getCartList(app));
    }

    private String status(String text) {
        // The transStatus extra is the text the screen shows; only "Transaction Successful!"
        // clears the cart.
        Intent intent = new Intent(app, StatusActivity.class).putExtra("transStatus", text);
        StatusActivity screen = Robolectric.buildActivity(StatusActivity.class, intent).setup().get();
        return text(screen, R.id.textViewStatus);
    }

    /** Whether the stand-in logged a request of this user that starts with the prefix. */
    private boolean sent(String prefix) {
        // The id must be preceded by "{" or a space and followed by "," or "}", so for user 12 a
        // logged user_id=123 does not match.
        return logged(prefix).stream().anyMatch(l -> l.matches(".*[{ ]user_id=" + user + "[,}].*"));
    }

    /** Opens the payment screen, picks the payment mode in row {@code mode} and pays. */
    private static PaymentActivity pay(int mode) {
        // Pays straight after setup, without waiting for the loading dialog.
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        payBy(pay, mode);
        return pay;
    }
}
