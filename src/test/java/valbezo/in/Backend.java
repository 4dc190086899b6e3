package valbezo.in;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import shopbackend.ShopBackend;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.User;
import valbezo.in.models.User_detail;

/**
 * Test helper: starts the shop backend stand-in once per JVM and waits for the app's answers,
 * which Retrofit delivers on the main looper. Also the steps the tests share: the stand-in's HTTP
 * API and SMS codes, a phone sign-in, the stored cart, and reading and moving between screens.
 */
public final class Backend {
    /** Phone -> the code the stand-in last "sent" by SMS ("SMS to PHONE: your code is NNNN"). */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    // Held strongly, so that the logger keeping the handler is the one the stand-in logs to.
    private static final Logger LOG = Logger.getLogger("shopbackend");
    /** What the stand-in logged, oldest first: requests ("https POST /ws/login.php {..} -> 1"), SMS, pushes. */
    private static final List<String> LOGGED = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Counts the phones signed up here, each 824 and seven digits, unique for the JVM run (one sandbox,
     * like the stand-in): its users are shared by all test classes. PhoneSignInTest's typed ones are 8222686xxx.
     */
    private static int phones;

    static {
        LOG.setLevel(java.util.logging.Level.FINE);
        LOG.addHandler(new Handler() {
            @Override public void publish(LogRecord r) {
                String m = r.getMessage();
                LOGGED.add(m);
                if (m.startsWith("SMS to ")) CODES.put(m.substring(7, m.indexOf(':')), m.substring(m.lastIndexOf(' ') + 1));
            }
            @Override public void flush() { }
            @Override public void close() { }
        });
    }

    private Backend() {
    }

    public static void start() {
        ShopBackend.start();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // ---- the stand-in ----

    /** Posts the form (key=go, then name, value pairs) to the stand-in's path under /admin; returns the answer. */
    static String post(String path, String... fields) throws IOException {
        StringBuilder body = new StringBuilder("key=go");
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://shop.example/admin" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    /** The stand-in's log lines so far that start with the prefix (e.g. "http POST /ws/login.php"). */
    static List<String> logged(String prefix) {
        List<String> found = new ArrayList<>();
        for (String m : LOGGED) if (m.startsWith(prefix)) found.add(m);
        return found;
    }

    /** The stand-in's requests logged under the prefix whose form holds the text. */
    static long sent(String prefix, String text) {
        return logged(prefix).stream().filter(l -> l.contains(text)).count();
    }

    /** The stand-in's next answer on the path (e.g. "/ws/login.php") is a server's HTML error page. */
    static void brokenAnswer(String path) {
        ShopBackend.answerOnce(path, "<html><body>502 Bad Gateway</body></html>");
    }

    /** The code the stand-in last "sent" by SMS to the phone. */
    static String code(String phone) {
        return CODES.get(phone);
    }

    /** Signs a new phone user up at the stand-in (signup_try, then signup_try_check with the SMS code). */
    static synchronized User signUp() throws IOException {
        String phone = "824" + String.format("%07d", phones++);
        post("/ws/ekitchen/signup_try.php", "phone", phone, "reference_code", "");
        return new Gson().fromJson(post("/ws/ekitchen/signup_try_check.php", "phone", phone, "otp", code(phone)), User.class);
    }

    /** Signs a new phone user up and stores it as ReadOTPActivity does; returns the user. */
    static User_detail signIn() throws IOException {
        User user = signUp();
        User_detail me = user.getUser().get(0);
        Context app = RuntimeEnvironment.getApplication();
        PrefUtils.setuser(user, app);
        PrefUtils.setlogin("0", app);
        PrefUtils.setmnumber(me.getPhone(), app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("prefowncode", me.getOwnCode())
                .putString("prefphoneno", me.getPhone()).apply();
        return me;
    }

    static String orders(String userId) throws IOException {
        return post("/ws/oh.php", "uid", userId);
    }

    // ---- the stored cart ----

    /** Stores cart lines as the grid adapters do; each line is name, unit price, quantity, stock. */
    static void cart(String... lines) {
        CartListArray cart = new CartListArray();
        cart.cartListArrayList = new ArrayList<>();
        for (int i = 0; i < lines.length; i += 4) {
            double total = Double.parseDouble(lines[i + 1]) * Integer.parseInt(lines[i + 2]);
            cart.cartListArrayList.add(new CartList("" + i, lines[i], "" + total, lines[i + 1], "images/p1.png",
                    "", "", lines[i + 2], "", lines[i + 3], "1 kg"));
        }
        PrefUtils.setCartList(cart, RuntimeEnvironment.getApplication());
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

    // ---- screens ----

    /** The home screen, with its categories and both product lists loaded. */
    static ActivityController<NavigationActivity> home() {
        start();
        ActivityController<NavigationActivity> c = Robolectric.buildActivity(NavigationActivity.class).setup();
        NavigationActivity a = c.get();
        await(() -> ((GridView) a.findViewById(R.id.gridCategory)).getAdapter() != null
                && ((RecyclerView) a.findViewById(R.id.recyclerFeatured)).getAdapter() != null
                && ((RecyclerView) a.findViewById(R.id.recyclerNew)).getAdapter() != null);
        return c;
    }

    /** Home's drawer entry 0, then the tabs with both categories' lists loaded. */
    static ProductTabsActivity tabs() {
        NavigationActivity home = home().get();
        tap((ListView) home.findViewById(R.id.drawerList), 0);
        ProductTabsActivity tabs = open(home, ProductTabsActivity.class);
        ViewPager pager = tabs.findViewById(R.id.pager);
        await(() -> products(pager, 0) != null && products(pager, 1) != null);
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

    /** Home's "View all" button of a product list tapped, and the screen it opens, with its first page loaded. */
    static ViewAllProdActivity viewAll(NavigationActivity home, int button) {
        home.findViewById(button).performClick();
        ViewAllProdActivity all = open(home, ViewAllProdActivity.class);
        await(() -> ((GridView) all.findViewById(R.id.productList)).getAdapter() != null);
        return all;
    }

    /** A home product list's row tapped, and the product screen it opens, loaded. */
    static ProductDetailActivity detail(NavigationActivity home, int listId, int position) {
        row((RecyclerView) home.findViewById(listId), position).findViewById(R.id.android_custom_gridview_layout).performClick();
        ProductDetailActivity detail = open(home, ProductDetailActivity.class);
        await(() -> text(detail, R.id.productName).length() > 0);
        return detail;
    }

    /** Picks the payment mode in row {@code mode} of the payment screen and taps Pay. */
    static void payBy(PaymentActivity pay, int mode) {
        ListView modes = pay.findViewById(R.id.list);
        modes.performItemClick(row(modes, mode), mode, mode);
        pay.findViewById(R.id.pay).performClick();
    }

    /** The class name of the activity {@code from} started next, or null. */
    static String next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The activity {@code from} started next, which must be {@code next}, set up. */
    static <T extends Activity> T open(Activity from, Class<T> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The trimmed text of view {@code id} in each of the grid's rows. */
    static List<String> names(GridView grid, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(text(row(grid, i), id).trim());
        }
        return names;
    }

    /** The adapter's items, as a list's text. */
    static String items(AdapterView<?> view) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) items.add(view.getAdapter().getItem(i));
        return items.toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Types each text into the view of the id before it: id, text, id, text... */
    static void fill(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            ((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
    }

    /** The latest toast's text, also when the app shows it in its custom toast layout; null if none. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null || t.getView() == null ? ShadowToast.getTextOfLatestToast() : text(t.getView(), R.id.text);
    }
}
