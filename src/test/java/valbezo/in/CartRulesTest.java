/*
 * Checks the cart screen's plus and minus buttons against their bounds and the totals they
 * recompute. open() seeds one cart line through Backend's cart() with name, unit price, quantity
 * and stock count. It then builds CartActivity, keeps its list and total views in the fields, and
 * returns the first row for the tests to tap.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static valbezo.in.Backend.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valbezo.in.models.PrefUtils;

/** The cart's quantity limits (stock count, one) and its line and cart totals. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {
    private ListView list;
    private TextView total;

    private View open(String... line) {
        cart(line);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        list = cart.findViewById(R.id.listCart);
        total = cart.findViewById(R.id.totalprice);
        return row(list, 0);
    }

    @Test
    public void plusStopsAtStockCount() {
        // Starting at quantity 2 with stock 3, the first plus reaches 3 and the second is refused.
        // 650 × 3 gives the 1,950 shown, and the stored line price becomes that line total.
        View row = open("Mango", "650", "2", "3");
        row.findViewById(R.id.add).performClick();
        row.findViewById(R.id.add).performClick();
        assertEquals("Mango|Rs. 1,950|3|In stock: 3", CartTest.line(list, 0));
        assertEquals("Total : 1,950 Rs", total.getText().toString());
        assertEquals("1950.0", PrefUtils.getCartList(list.getContext()).getCartListArrayList().get(0).getProductPrice());
    }

    @Test
    public void plusWithoutStockCountChangesNothing() {
        // With an empty stock count there is no limit to allow against, so a plus tap leaves the
        // quantity at 1.
        open("Kiwi", "90", "1", "").findViewById(R.id.add).performClick();
        assertEquals("Kiwi|Rs. 90|1|In stock: ", CartTest.line(list, 0));
    }

    @Test
    public void minusStopsAtOne() {
        // Starting at quantity 2, the first minus reaches 1 and the second is refused, so the
        // total falls from 80 to 40.
        View row = open("Onion", "40", "2", "80");
        row.findViewById(R.id.remove).performClick();
        row.findViewById(R.id.remove).performClick();
        assertEquals("Onion|Rs. 40|1|In stock: 80", CartTest.line(list, 0));
        assertEquals("Total : 40 Rs", total.getText().toString());
    }
}
