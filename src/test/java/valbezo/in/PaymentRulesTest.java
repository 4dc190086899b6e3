/*
 * Exercises PaymentActivity's totals over one cart line: the delivery charge on a small order, the
 * express charge chosen in DeliveryTimeActivity1, the 10% promo code SAVE10, a wallet deduction of
 * 25, and the refusal to pay with no mode. setUp signs in once per test. The helper open stores
 * the line and waits until both the promo code and the wallet amount have loaded, because the
 * totals and the visibility of the promo and wallet rows depend on both. payCash pays with mode
 * row 1 and waits for the next activity; after that, orders(user) shows the total the backend
 * recorded.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valbezo.in.Backend.*;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import valbezo.in.models.PrefUtils;

/** PaymentActivity's totals (delivery and express charge, promo code, wallet) and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String user;
    /**
     * Set by open or directly in a test, and read by applyPromo and payCash, so those helpers need
     * it assigned first.
     */
    private PaymentActivity pay;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        user = signIn().getUser_id();
    }

    @Test
    public void smallOrderPaysTheDeliveryCharge() throws Exception {
        open("Coriander", "10", "2", "60");
        // A subtotal of 20 plus a delivery charge of 20 gives a final total of 40, and the
        // delivery charge row is shown.
        assertEquals("Rs. 20|Rs. 20|Rs. 40", text(pay, R.id.total2) + "|" + text(pay, R.id.deliveryCharge) + "|" + text(pay, R.id.totalFinal));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layoutDeliveryCharge).getVisibility());
        payCash();
        assertTrue(orders(user).contains("\"total\":\"40.0\""));
    }

    @Test
    public void expressDeliveryAddsItsChargeToTheTotal() {
        cart("Apple", "120", "1", "50");
        PrefUtils.setArea("Andheri", app);
        DeliveryTimeActivity1 slots = Robolectric.buildActivity(DeliveryTimeActivity1.class).setup().get();
        TextView charge = slots.findViewById(R.id.expresscharge);
        // The express charge text fills in asynchronously; it is awaited so the express choice
        // carries a known charge.
        Backend.await(() -> charge.getText().length() > 0);
        slots.findViewById(R.id.radioExpress).performClick();
        // Choosing express sets the date to today.
        assertTrue(text(slots, R.id.date).startsWith("Today - "));
        slots.findViewById(R.id.order).performClick();
        pay = Backend.open(slots, PaymentActivity.class);
        // Rs. 150 is the 120 line plus the express charge read on the slots screen; no separate
        // delivery charge row is shown.
        assertEquals("Rs. 150", text(pay, R.id.total2));
        assertEquals(View.GONE, pay.findViewById(R.id.layoutDeliveryCharge).getVisibility());
    }

    @Test
    public void promoCodeTakesTenPercentOnceAndCanBeRemoved() throws Exception {
        open("Apple", "120", "1", "50");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.linearLayoutUsePromo).getVisibility());
        applyPromo();
        assertEquals("Promocode Applied Successfully", toast());
        // 10% of 120 is 12, so the discount row reads Rs. -12 and the total reads Rs. 108.
        assertEquals("SAVE10|Rs. -12|Rs. 108", text(pay, R.id.editTextPromocode) + "|" + text(pay, R.id.totalDisc) + "|" + text(pay, R.id.totalFinal));
        // Tapping the applied code again keeps the entry row hidden, so the code cannot be applied
        // a second time.
        pay.findViewById(R.id.editTextPromocode).performClick();
        assertEquals(View.GONE, pay.findViewById(R.id.linearLayoutPromocode).getVisibility());

        pay.findViewById(R.id.removePromo).performClick();
        // Removing the promo clears the field and restores 120; the promo is then applied again,
        // and the paid order records 108.0.
        assertEquals("|Rs. 120", text(pay, R.id.editTextPromocode) + "|" + text(pay, R.id.totalFinal));
        assertEquals(View.GONE, pay.findViewById(R.id.layoutPromo).getVisibility());
        applyPromo();
        payCash();
        assertTrue(orders(user).contains("\"total\":\"108.0\""));
    }

    @Test
    public void walletTakesTwentyFiveWhenSwitchedOn() throws Exception {
        open("Apple", "120", "1", "50");
        // open runs twice, and pay ends up referring to the second screen, which is the only one
        // the checks below read.
        open("Apple", "120", "1", "50");
        View wallet = pay.findViewById(R.id.switchWallet);
        assertEquals(View.VISIBLE, wallet.getVisibility());
        wallet.performClick();
        // 120 minus the wallet's 25 gives 95; while the wallet is on, the promo row is hidden.
        assertEquals("Rs. -25|Rs. 95", text(pay, R.id.totalWallet) + "|" + text(pay, R.id.totalFinal));
        assertEquals(View.GONE, pay.findViewById(R.id.linearLayoutUsePromo).getVisibility());
        // Switching off restores 120 and hides the wallet row; the third click turns the wallet on
        // again before paying.
        wallet.performClick();
        assertEquals("Rs. 120", text(pay, R.id.totalFinal));
        assertEquals(View.GONE, pay.findViewById(R.id.layoutWallet).getVisibility());
        wallet.performClick();
        payCash();
        assertTrue(orders(user).contains("\"total\":\"95.0\""));
        // After the order, the wallet query by the stored phone number still reports an amount of
        // 25.
        assertTrue(post("/ws/give_wallet_amount_by_phone.php", "customer_email",
                PrefUtils.getmnumber(app)).contains("\"wallet_amount\":\"25\""));
    }

    @Test
    public void smallOrderIsOfferedNeitherPromoNorWallet() {
        open("Onion", "40", "2", "80");
        // As in the wallet test, pay refers to the second screen; at this order size neither the
        // promo row nor the wallet switch is shown.
        open("Onion", "40", "2", "80");
        assertEquals(View.GONE, pay.findViewById(R.id.linearLayoutUsePromo).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.switchWallet).getVisibility());
    }

    @Test
    public void malformedWalletAndPromoAnswersAreFailures() {
        cart("Apple", "120", "1", "50");
        ActivityController<PaymentActivity> screen = Robolectric.buildActivity(PaymentActivity.class).setup();
        pay = screen.get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Both the promo code and a positive wallet amount are awaited before the wallet endpoint
        // is made to answer badly.
        Backend.await(() -> text(pay, R.id.textViewCode).equals("SAVE10") && prefs.getInt("prefwalletamt", 0) > 0);
        brokenAnswer("/ws/give_wallet_amount_by_phone.php");
        // The first resume reloads the wallet against the malformed answer.
        screen.pause().resume();
        prefs.edit().putInt("prefwalletamt", 0).apply();
        screen.pause().resume();
        // The stored amount is reset to 0 and the screen resumed again; the await only passes once
        // a later wallet load stores a positive amount.
        Backend.await(() -> prefs.getInt("prefwalletamt", 0) > 0);

        brokenAnswer("/ws/ekitchen/give_promo_code.php");
        pay = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // With a malformed promo answer the screen must still stop loading, and it hides the promo
        // row.
        Backend.await(() -> !pay.loading.isShowing());
        assertEquals(View.GONE, pay.findViewById(R.id.linearLayoutUsePromo).getVisibility());
    }

    @Test
    public void payWithoutAModeIsRefused() throws Exception {
        open("Apple", "120", "1", "50");
        // No mode row was picked, so paying only toasts and the user's invoice list stays empty.
        pay.findViewById(R.id.pay).performClick();
        assertEquals("Choose the payment mode", toast());
        assertTrue(orders(user).contains("\"invoice\":[]"));
    }

    /** Stores the cart line and opens the payment screen once the promo code and wallet are loaded. */
    private void open(String... line) {
        cart(line);
        pay = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // The promo code and the wallet amount load independently, so both conditions are awaited
        // together.
        Backend.await(() -> text(pay, R.id.textViewCode).equals("SAVE10")
                && PreferenceManager.getDefaultSharedPreferences(app).getInt("prefwalletamt", 0) > 0);
    }

    private void applyPromo() {
        pay.findViewById(R.id.editTextPromocode).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.linearLayoutPromocode).getVisibility());
        pay.findViewById(R.id.buttonApply).performClick();
    }

    private void payCash() {
        payBy(pay, 1);
        // The order request is asynchronous; the started activity is the sign that it finished.
        Backend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
    }
}
