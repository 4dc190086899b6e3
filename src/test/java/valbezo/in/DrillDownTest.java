/*
 * Walks from the home screen's category grid through sub-categories and child categories to a
 * category's product grid, opening each screen from the intent the previous one started. The
 * product grid's add button, detail tap, empty state and load-more button are checked against
 * Backend replies. Some replies are overridden with ShopBackend.answerOnce to shape the paging.
 * Tests wait for the product adapter or the screen's loading dialog before reading the grid.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static valbezo.in.Backend.*;

import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopbackend.ShopBackend;

import valbezo.in.models.PrefUtils;

/** Home's category -> sub-categories -> child categories -> that category's products. */
@RunWith(RobolectricTestRunner.class)
public class DrillDownTest {
    @Test
    public void categoryDrillsDownToProducts() {
        NavigationActivity home = home().get();
        tap((GridView) home.findViewById(R.id.gridCategory), 0);
        SubCategoryActivity sub = open(home, SubCategoryActivity.class);
        GridView subs = sub.findViewById(R.id.subCategryList);
        assertEquals("[Leafy Greens, Root Vegetables]", names(subs, R.id.categoryName).toString());
        tap(subs, 1);
        ChildOfSubCategoryActivity child = open(sub, ChildOfSubCategoryActivity.class);
        GridView children = child.findViewById(R.id.subCategryList);
        assertEquals("[Potato, Onion, Carrot, Beetroot]", names(children, R.id.categoryName).toString());
        // Child index 1 is Onion, whose product grid holds one product and hides load more.
        tap(children, 1);
        CategoryWiseProductActivity products = open(child, CategoryWiseProductActivity.class);
        GridView grid = products.findViewById(R.id.productList);
        Backend.await(() -> grid.getAdapter() != null);
        assertEquals("[Onion]", names(grid, R.id.product_title).toString());
        assertEquals(View.GONE, products.findViewById(R.id.loadmore).getVisibility());
        row(grid, 0).findViewById(R.id.add).performClick();
        // Adding Onion leaves one 1 kg line at 40 and raises the screen's cart count to 1.
        assertEquals("[5/1 kg/40]", lines());
        assertEquals("1", text(products, R.id.count));
        tap(grid, 0);
        assertEquals(ProductDetailActivity.class.getName(), next(products));
        // Tapping the product stores its id 5 for the detail screen and finishes the product list.
        assertEquals("5", PrefUtils.getePro_ID(products));
        assertTrue(products.isFinishing());
    }

    @Test
    public void unitlessProductAddsAtItsPriceAndRepliesWithoutProductsAddNothing() throws Exception {
        // The first product request gets a reply with total 0 and no products, so the screen shows
        // its empty element and no load-more button.
        ShopBackend.answerOnce("/ws/lovelyproduct.php", "{\"status\":\"1\",\"total\":\"0\"}");
        CategoryWiseProductActivity empty = dragonFruit();
        Backend.await(() -> !empty.loading.isShowing());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyElement).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.loadmore).getVisibility());

        // Fetches the real Dragon Fruit page from the backend and rewrites its total from 1 to 2,
        // so the screen believes a second page exists. The page-two reply then carries no
        // products.
        String page = post("/ws/lovelyproduct.php", "category", "1", "cat1", "Fruits", "cat2", "Exotic Fruits", "cat3", "Dragon Fruit");
        ShopBackend.answerOnce("/ws/lovelyproduct.php", page.replace("\"total\":\"1\"", "\"total\":\"2\""));
        ShopBackend.answerOnce("/ws/lovelyproduct1.php", "{\"status\":\"1\",\"total\":\"2\"}");
        CategoryWiseProductActivity products = Robolectric.buildActivity(CategoryWiseProductActivity.class).setup().get();
        GridView grid = products.findViewById(R.id.productList);
        Backend.await(() -> grid.getAdapter() != null && !products.loading.isShowing());
        row(grid, 0).findViewById(R.id.add).performClick();
        // Dragon Fruit has no unit, so its line keeps the empty unit field and the product's own
        // price, 62.5.
        assertEquals("[13//62.5]", lines());
        products.findViewById(R.id.loadmore).performClick();
        Backend.await(() -> !products.loading.isShowing());
        // After the empty second page, the grid still holds only the first page's product.
        assertEquals("[Dragon Fruit]", names(grid, R.id.product_title).toString());
    }

    /** Home's Fruits -> Exotic Fruits -> Dragon Fruit, and the products screen it opens. */
    private static CategoryWiseProductActivity dragonFruit() {
        NavigationActivity home = home().get();
        tap((GridView) home.findViewById(R.id.gridCategory), 1);
        SubCategoryActivity sub = open(home, SubCategoryActivity.class);
        tap((GridView) sub.findViewById(R.id.subCategryList), 1);
        ChildOfSubCategoryActivity child = open(sub, ChildOfSubCategoryActivity.class);
        tap((GridView) child.findViewById(R.id.subCategryList), 1);
        return open(child, CategoryWiseProductActivity.class);
    }
}
