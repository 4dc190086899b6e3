/*
 * Tests ProductTabsActivity, reached from the drawer's shop by category, with one tab per
 * category. The first test checks the tabs and that with an empty cart Checkout stays hidden and
 * the cart button only toasts. It then checks that adds update the count, the total and Checkout,
 * which opens CartActivity. The second test follows "load more" to the next page. The third breaks
 * one category reply and checks that only one tab stays empty.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static valbezo.in.Backend.*;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's shop by category, a tab per category, adds counted, checkout. */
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
        // A null next activity shows that the empty-cart tap starts nothing.
        assertNull(next(tabs));

        View spinach = row(products(pager, 0), 0);
        spinach.findViewById(R.id.add).performClick();
        // One Add of spinach gives a total of 20.
        assertEquals("Total : 20 Rs", text(tabs, R.id.total));
        spinach.findViewById(R.id.add2).performClick();
        assertEquals("2", text(tabs, R.id.count));
        // After add2 the total is 58, so that tap added 38 and not a second 20.
        assertEquals("Total : 58 Rs", text(tabs, R.id.total));
        assertEquals(View.VISIBLE, checkout.getVisibility());
        checkout.performClick();
        assertEquals(CartActivity.class.getName(), next(tabs));
    }

    @Test
    public void loadMoreAppendsTheNextPageWhoseProductsAddAtTheirPrice() {
        ProductTabsActivity tabs = tabs();
        ViewPager pager = tabs.findViewById(R.id.pager);
        RecyclerView fruits = products(pager, 1);
        // The load more button sits in the view of the fruits tab's fragment, not in the
        // activity's own layout.
        View more = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.loadmore);
        // The first page holds 4 of the tab's products, and the button stays visible while more
        // remain.
        assertEquals(4, fruits.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The next page loads asynchronously, so the test polls until the list grows from 4 to 6
        // items. The button then hides because nothing is left.
        Backend.await(() -> fruits.getAdapter().getItemCount() == 6);
        assertEquals(View.GONE, more.getVisibility());
        View dragonFruit = row(fruits, 5);
        assertEquals("Dragon Fruit", text(dragonFruit, R.id.product_title));
        dragonFruit.findViewById(R.id.add).performClick();
        // The added line keeps the page-two price 62.5 with its decimal, and its middle field is
        // empty.
        assertEquals("[13//62.5]", lines());
    }

    @Test
    public void aTabWhoseReplyIsBrokenStaysEmptyAndTheOtherLoads() {
        String path = "/ws/load_product_category_from_pcat.php";
        // The earlier count of requests is taken so the wait below can detect exactly one new
        // request to this path.
        int asked = logged("http POST " + path).size();
        brokenAnswer(path);
        NavigationActivity home = home().get();
        tap((ListView) home.findViewById(R.id.drawerList), 0);
        ViewPager pager = open(home, ProductTabsActivity.class).findViewById(R.id.pager);
        // The wait ends when one more request to this path has been logged and no shown dialog is
        // still open.
        Backend.await(() -> logged("http POST " + path).size() == asked + 1
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // The XOR requires exactly one tab to have no product list; both empty or both loaded
        // fails.
        assertTrue(products(pager, 0) == null ^ products(pager, 1) == null);
    }
}
