/*
 * Exercises the cart screen over the two-line cart seeded in setUp: changing quantities, deleting
 * lines, and the routes the order button takes. Without a signed-in user the order button goes to
 * the OTP screen. After signIn() it opens a dialog whose radio buttons pick home delivery or
 * pickup. line() renders a row as name, price, quantity and stock text joined by "|", and
 * CartRulesTest reuses it.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static valbezo.in.Backend.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The cart lists its lines, changes and deletes them, and leads to sign-in or checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    private CartActivity cart;

    @Before
    public void setUp() {
        Backend.start();
        // The seeded total is 120 × 1 + 40 × 2 = 200. After one plus on Apple and one minus on
        // Onion it becomes 240 + 40 = 280.
        cart("Apple", "120", "1", "50", "Onion", "40", "2", "80");
        cart = Robolectric.buildActivity(CartActivity.class).setup().get();
    }

    @Test
    public void listsLinesChangesQuantityAndEmptiesOnLastDelete() {
        ListView list = cart.findViewById(R.id.listCart);
        TextView total = cart.findViewById(R.id.totalprice);
        assertEquals("Total : 200 Rs", total.getText().toString());
        assertEquals("Apple|Rs. 120|1|In stock: 50", line(list, 0));
        click(list, 0, R.id.add);
        assertEquals("Apple|Rs. 240|2|In stock: 50", line(list, 0));
        click(list, 1, R.id.remove);
        assertEquals("Onion|Rs. 40|1|In stock: 80", line(list, 1));
        assertEquals("Total : 280 Rs", total.getText().toString());

        // Deleting Onion leaves only Apple's 240. Deleting the last line swaps the switcher to the
        // empty-cart layout and hides the bottom bar.
        click(list, 1, R.id.delete);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Total : 240 Rs", total.getText().toString());
        click(list, 0, R.id.delete);
        ViewSwitcher switcher = cart.findViewById(R.id.viewSwitcherCart);
        assertEquals(R.id.linearLayoutEmptyCart, switcher.getCurrentView().getId());
        assertEquals(View.GONE, cart.findViewById(R.id.butooml).getVisibility());
    }

    @Test
    public void checkoutWithoutUserAsksToSignIn() {
        cart.findViewById(R.id.order).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
        // The "from" extra tells the OTP screen that the sign-in request came from the cart.
        assertEquals("cart", next.getStringExtra("from"));
        assertTrue(cart.isFinishing());
    }

    @Test
    public void checkoutOffersHomeDeliveryOrPickup() throws Exception {
        signIn();
        assertEquals(CheckoutActivity.class.getName(), choose(R.id.radio1));
        assertEquals(PickupStoreActivity.class.getName(), choose(R.id.radio2));
    }

    /**
     * Each call taps the order button again to get a fresh dialog, picks the radio and confirms.
     * It returns the class name of the activity the cart then started.
     */
    private String choose(int radio) {
        cart.findViewById(R.id.order).performClick();
        ShadowDialog.getLatestDialog().findViewById(radio).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOK).performClick();
        return next(cart);
    }

    static String line(ListView list, int i) {
        View row = row(list, i);
        return text(row, R.id.productName) + "|" + text(row, R.id.productPrice) + "|" + text(row, R.id.quantity)
                + "|" + text(row, R.id.totalqty);
    }

    private static void click(ListView list, int i, int button) {
        row(list, i).findViewById(button).performClick();
    }
}
