/*
 * Robolectric tests that drive the home screen built by home(): its slider, its category grid and
 * its new-arrivals list, then the "View all" product grid with paging and add-to-cart, then each
 * drawer entry. Results are read through the static Backend helpers (row, text, tap, next, open,
 * toast). Each step asserts either which activity a tap started, by class name from next, or what
 * was stored in PrefUtils and shared preferences. The drawer test needs signIn followed by a pause
 * and resume before row 6 reads "Sign out".
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static valbezo.in.Backend.*;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import valbezo.in.Dialog.DialogRefer;
import valbezo.in.models.PrefUtils;

/** The home screen's sections and "View all", and the drawer's entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void homeLoadsSectionsAndOpensTheirScreens() {
        NavigationActivity home = home().get();
        // The slider is expected to hold exactly two pages from what the backend served for the
        // home screen.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPagerSlider)).getAdapter().getCount());
        GridView categories = home.findViewById(R.id.gridCategory);
        // Row 1 is the second category; trim makes the check ignore whitespace around the label.
        assertEquals("Fruits", text(row(categories, 1), R.id.categoryName).trim());
        RecyclerView arrivals = home.findViewById(R.id.recyclerNew);
        assertEquals(8, arrivals.getAdapter().getItemCount());
        assertEquals("Pomegranate", text(row(arrivals, 0), R.id.product_title));
        tap(categories, 1);
        // next(home) gives the class name of the activity the tap started, so a category tap must
        // lead to SubCategoryActivity.
        assertEquals(SubCategoryActivity.class.getName(), next(home));
        // The click goes to the row's inner android_custom_gridview_layout view, not to the row
        // itself.
        row(arrivals, 1).findViewById(R.id.android_custom_gridview_layout).performClick();
        assertEquals(ProductDetailActivity.class.getName(), next(home));
        // The product in arrivals row 1 has id 11, which the tap stores through PrefUtils before
        // the detail screen opens.
        assertEquals("11", PrefUtils.getePro_ID(home));
        home.findViewById(R.id.viewAllNew).performClick();
        // open builds the started activity so its title can be read: the new-arrivals "View all"
        // is titled "NEW ARRIVALS".
        assertEquals("NEW ARRIVALS", text(open(home, ViewAllProdActivity.class), R.id.textViewTitle));
    }

    @Test
    public void viewAllLoadsMoreAddsAndOpensProduct() {
        NavigationActivity home = home().get();
        ViewAllProdActivity all = viewAll(home, R.id.viewAllFeatured);
        GridView grid = all.findViewById(R.id.productList);
        View more = all.findViewById(R.id.loadmore);
        // The featured list starts with one page of 4 products and a visible load-more button.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The second page arrives asynchronously, so the count is awaited; at 8 products the
        // button is hidden.
        Backend.await(() -> grid.getAdapter().getCount() == 8);
        assertEquals(View.GONE, more.getVisibility());
        assertEquals("Kiwi", text(row(grid, 7), R.id.product_title));
        row(grid, 1).findViewById(R.id.add).performClick();
        // lines() reports the stored cart lines; adding row 1 once gives exactly "[2//10]", and
        // the cart badge shows 1.
        assertEquals("[2//10]", lines());
        assertEquals("1", text(all, R.id.count));
        // Row 7 (Kiwi) also has product id 11, so the id stored on the tap is again "11".
        tap(grid, 7);
        assertEquals(ProductDetailActivity.class.getName(), next(all));
        assertEquals("11", PrefUtils.getePro_ID(all));
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        ActivityController<NavigationActivity> controller = home();
        NavigationActivity home = controller.get();
        ListView drawer = home.findViewById(R.id.drawerList);
        tap(drawer, 0);
        assertEquals(ProductTabsActivity.class.getName(), next(home));
        // Drawer row 0 saves "Vegetables" under prefcategoryval for ProductTabsActivity to use.
        assertEquals("Vegetables", PreferenceManager.getDefaultSharedPreferences(home).getString("prefcategoryval", ""));
        tap(drawer, 1);
        // With an empty cart, row 1 only toasts and starts no activity, so next returns null.
        assertEquals("Your Shopping Cart is empty", toast());
        assertNull(next(home));
        // Once a cart line is stored, the same row opens CartActivity.
        cart("Coriander", "10", "1", "60");
        tap(drawer, 1);
        assertEquals(CartActivity.class.getName(), next(home));
        Class<?>[] screens = {HistoryActivity.class, NotificationActivity.class, ContactUsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Rows 2, 3 and 4 map to screens[0..2], hence the offset i + 2.
            tap(drawer, i + 2);
            assertEquals(screens[i].getName(), next(home));
        }
        // Row 5 starts no activity; it shows a DialogRefer instead.
        tap(drawer, 5);
        Dialog refer = ShadowDialog.getLatestDialog();
        assertTrue(refer instanceof DialogRefer && refer.isShowing());
        assertEquals("Sign in", drawer.getAdapter().getItem(6));
        tap(drawer, 6);
        assertEquals(OTPActivity.class.getName(), next(home));
        signIn();
        // signIn stores a user, but the row 6 label only changes after the activity is paused and
        // resumed.
        controller.pause().resume();
        assertEquals("Sign out", drawer.getAdapter().getItem(6));
        // The count stays at 7, so signing in swaps the label of row 6 in place rather than adding
        // a row.
        assertEquals(7, drawer.getAdapter().getCount());
        // Tapping "Sign out" clears the stored user, sets the login flag to "" and puts "Sign in"
        // back.
        tap(drawer, 6);
        assertNull(PrefUtils.getUser(home));
        assertEquals("", PrefUtils.getlogin(home));
        assertEquals("Sign in", drawer.getAdapter().getItem(6));
    }
}
