/*
 * Drives the shop's add-to-cart buttons from three places (the tabs' product lists, the view-all
 * grid and the product detail screen) and reads the cart back through Backend's lines(). Each
 * product and unit pair goes through addTwice, which expects the second tap to be refused, so each
 * pair should leave exactly one cart line. The expected strings list the lines in the order they
 * were first added, and unitless products show an empty middle field.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static valbezo.in.Backend.*;

import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Adding to the cart: with a unit a line is a duplicate when id and unit match, without one when
 * the id matches; a product out of stock (Carrot) is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CartAddRulesTest {
    @Test
    public void tabsListKeepsOneLinePerProductAndUnit() {
        ViewPager pager = tabs().findViewById(R.id.pager);
        View spinach = row(products(pager, 0), 0);
        View coriander = row(products(pager, 0), 1);
        // On spinach's tabs row the three buttons map to different units: add2 gives the 500 g
        // line, add gives the 250 g line and add3 gives the 1 kg line, in the order of the
        // expected string.
        addTwice(spinach, R.id.add2);
        addTwice(spinach, R.id.add);
        addTwice(spinach, R.id.add3);
        addTwice(coriander, R.id.add);
        assertEquals("[1/500 g/38, 1/250 g/20, 1/1 kg/70, 2//10]", lines());
    }

    @Test
    public void viewAllGridKeepsOneLinePerProductAndUnitAndRefusesOutOfStock() {
        NavigationActivity home = home().get();
        ViewAllProdActivity all = viewAll(home, R.id.viewAllNew);
        GridView grid = all.findViewById(R.id.productList);
        // The grid needs one load-more tap before it holds the eight products that the row indices
        // below rely on.
        all.findViewById(R.id.loadmore).performClick();
        Backend.await(() -> grid.getAdapter().getCount() == 8);
        View pomegranate = row(grid, 0);
        View mango = row(grid, 2);
        addTwice(mango, R.id.add2);
        addTwice(mango, R.id.add);
        addTwice(mango, R.id.add3);
        addTwice(pomegranate, R.id.add);
        // Row 4 is out of stock, so one tap gets the refusal toast and adds no fifth line.
        row(grid, 4).findViewById(R.id.add).performClick();
        assertEquals("Out of Stock", toast());
        assertEquals("[10/2 kg/290, 10/1 kg/150, 10/3 kg/430, 12//160]", lines());
    }

    @Test
    public void detailKeepsOneLinePerProductAndUnit() {
        NavigationActivity home = home().get();
        ProductDetailActivity spinach = detail(home, R.id.recyclerFeatured, 0);
        addTwice(spinach.getWindow().getDecorView(), R.id.add);
        ((Spinner) spinach.findViewById(R.id.unit)).setSelection(1);
        addTwice(spinach.getWindow().getDecorView(), R.id.add);
        addTwice(detail(home, R.id.recyclerFeatured, 1).getWindow().getDecorView(), R.id.add);
        assertEquals("[1/250 g/20, 1/500 g/38, 2//10]", lines());
    }

    @Test
    public void detailRefusesOutOfStock() {
        ProductDetailActivity carrot = detail(home().get(), R.id.recyclerNew, 4);
        assertEquals("Carrot", text(carrot, R.id.productName));
        assertEquals(View.VISIBLE, carrot.findViewById(R.id.stock).getVisibility());
        carrot.findViewById(R.id.add).performClick();
        assertEquals("Out of Stock", toast());
        assertEquals("[]", lines());
    }

    /**
     * Fails unless the first tap reports an addition and the identical second tap is reported as a
     * duplicate.
     */
    private static void addTwice(View root, int button) {
        root.findViewById(button).performClick();
        assertEquals("Added into the cart", toast());
        root.findViewById(button).performClick();
        assertEquals("Already into the cart", toast());
    }
}
