package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static valbezo.in.Backend.*;

import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valbezo.in.models.PrefUtils;

/** Job 5: home's category -> sub-categories -> child categories -> that category's products. */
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
        tap(children, 1);
        CategoryWiseProductActivity products = open(child, CategoryWiseProductActivity.class);
        GridView grid = products.findViewById(R.id.productList);
        Backend.await(() -> grid.getAdapter() != null);
        assertEquals("[Onion]", names(grid, R.id.product_title).toString());
        assertEquals(View.GONE, products.findViewById(R.id.loadmore).getVisibility());
        row(grid, 0).findViewById(R.id.add).performClick();
        assertEquals("[5/1 kg/40]", lines());
        assertEquals("1", text(products, R.id.count));
        tap(grid, 0);
        assertEquals(ProductDetailActivity.class.getName(), next(products));
        assertEquals("5", PrefUtils.getePro_ID(products));
        assertTrue(products.isFinishing());
    }
}
