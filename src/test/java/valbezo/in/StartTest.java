package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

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
        Backend.await(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());

        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        GridView categories = home.findViewById(R.id.gridCategory);
        RecyclerView featured = home.findViewById(R.id.recyclerFeatured);
        RecyclerView arrivals = home.findViewById(R.id.recyclerNew);
        Backend.await(() -> categories.getAdapter() != null && featured.getAdapter() != null
                && arrivals.getAdapter() != null);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            View row = categories.getAdapter().getView(i, null, categories);
            names.add(((TextView) row.findViewById(R.id.categoryName)).getText().toString().trim());
        }
        System.out.println("Categories: " + String.join(", ", names));
        System.out.println("Featured: " + String.join(", ", titles(featured)));
        System.out.println("New arrivals: " + String.join(", ", titles(arrivals)));
        assertEquals("[Vegetables, Fruits]", names.toString());
        assertEquals("Spinach", titles(featured).get(0));
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) list, 0);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.product_title)).getText().toString());
        }
        return titles;
    }
}
