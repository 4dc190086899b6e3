package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static valbezo.in.Backend.*;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the drawer's shop by category, a tab per category, adds counted, checkout. */
@RunWith(RobolectricTestRunner.class)
public class ShopByCategoryTest {
    @Test
    public void tabsListProductsAndAddsUpdateBadgeAndTotal() {
        ProductTabsActivity tabs = tabs();
        TabLayout tabLayout = tabs.findViewById(R.id.tabLayout);
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("Fruits", tabLayout.getTabAt(1).getText());
        ViewPager pager = tabs.findViewById(R.id.pager);
        assertEquals("Apple", text(row(products(pager, 1), 0), R.id.product_title));
        View checkout = tabs.findViewById(R.id.checkout);
        assertEquals(View.GONE, checkout.getVisibility());
        tabs.findViewById(R.id.cart_activity).performClick();
        assertEquals("Your Shopping Cart is empty", toast());
        assertNull(next(tabs));

        View spinach = row(products(pager, 0), 0);
        spinach.findViewById(R.id.add).performClick();
        assertEquals("Total : 20 Rs", text(tabs, R.id.total));
        spinach.findViewById(R.id.add2).performClick();
        assertEquals("2", text(tabs, R.id.count));
        assertEquals("Total : 58 Rs", text(tabs, R.id.total));
        assertEquals(View.VISIBLE, checkout.getVisibility());
        checkout.performClick();
        assertEquals(CartActivity.class.getName(), next(tabs));
    }
}
