package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import valbezo.in.models.PrefUtils;

/** Steps shared by the browsing tests: home, hand-overs, rows, toasts and the stored cart. */
final class TbrowseSteps {
    private TbrowseSteps() {
    }

    static ActivityController<NavigationActivity> home() {
        Backend.start();
        ActivityController<NavigationActivity> c = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity a = c.get();
        Backend.await(() -> ((GridView) a.findViewById(R.id.gridCategory)).getAdapter() != null
                && ((RecyclerView) a.findViewById(R.id.recyclerFeatured)).getAdapter() != null
                && ((RecyclerView) a.findViewById(R.id.recyclerNew)).getAdapter() != null);
        return c;
    }

    static <T extends Activity> T open(Activity from, Class<T> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    /** Home's drawer entry 0, then the tabs with both categories' lists loaded. */
    static ProductTabsActivity tabs() {
        NavigationActivity home = home().get();
        tap((ListView) home.findViewById(R.id.drawerList), 0);
        ProductTabsActivity tabs = open(home, ProductTabsActivity.class);
        ViewPager pager = tabs.findViewById(R.id.pager);
        Backend.await(() -> products(pager, 0) != null && products(pager, 1) != null);
        return tabs;
    }

    static RecyclerView products(ViewPager pager, int tab) {
        if (pager.getAdapter() == null || pager.getAdapter().getCount() <= tab) {
            return null;
        }
        Fragment f = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab);
        RecyclerView list = f.getView() == null ? null : f.getView().findViewById(R.id.recyclerViewProducts);
        return list == null || list.getAdapter() == null ? null : list;
    }

    /** A home product list's row tapped, and the product screen it opens, loaded. */
    static ProductDetailActivity detail(NavigationActivity home, int listId, int position) {
        row((RecyclerView) home.findViewById(listId), position).findViewById(R.id.android_custom_gridview_layout).performClick();
        ProductDetailActivity detail = open(home, ProductDetailActivity.class);
        Backend.await(() -> text(detail, R.id.productName).length() > 0);
        return detail;
    }

    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static View row(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String toast() {
        String s = ShadowToast.getTextOfLatestToast();
        return s != null ? s : text(ShadowToast.getLatestToast().getView(), R.id.text);
    }

    /** The stored cart lines as "id/unit/price". */
    static String lines() {
        CartListArray cart = PrefUtils.getCartList(RuntimeEnvironment.getApplication());
        List<String> lines = new ArrayList<>();
        for (CartList l : cart == null ? new ArrayList<CartList>() : cart.getCartListArrayList()) {
            lines.add(l.getProductId() + "/" + l.getProdUnit() + "/" + l.getProductPrice());
        }
        return lines.toString();
    }
}
