/*
 * Checks the app's start. It starts the backend, launches SplashActivity and waits until it
 * finishes, then follows it to NavigationActivity. It waits for the category grid and the featured
 * and new-arrival lists to get adapters. It prints the names and titles, then asserts the two
 * categories in order and the first featured product.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static valbezo.in.Backend.*;

import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher hands on to the home screen, which shows the backend's categories and
 * products. README's start command runs this class and reads what it prints.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensHomeWithCategoriesAndProducts() {
        Backend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash hands on by starting the home screen and finishing itself, so isFinishing
        // marks when the next activity can be read.
        Backend.await(splash::isFinishing);
        NavigationActivity home = open(splash, NavigationActivity.class);
        GridView categories = home.findViewById(R.id.gridCategory);
        RecyclerView featured = home.findViewById(R.id.recyclerFeatured);
        RecyclerView arrivals = home.findViewById(R.id.recyclerNew);
        // The adapters are set only after the backend replies, so all three are awaited before any
        // row is read.
        Backend.await(() -> categories.getAdapter() != null && featured.getAdapter() != null
                && arrivals.getAdapter() != null);

        List<String> names = names(categories, R.id.categoryName);
        System.out.println("Categories: " + String.join(", ", names));
        System.out.println("Featured: " + String.join(", ", titles(featured)));
        System.out.println("New arrivals: " + String.join(", ", titles(arrivals)));
        assertEquals("[Vegetables, Fruits]", names.toString());
        assertEquals("Spinach", titles(featured).get(0));
    }

    /**
     * Gives the titles in adapter order. The list's adapter must already be set, which the earlier
     * wait ensures.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), R.id.product_title));
        }
        return titles;
    }
}
