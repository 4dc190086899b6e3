package valbezo.in;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.robolectric.shadows.ShadowToast;

import valbezo.in.models.PrefUtils;
import valbezo.in.models.User;

/** Shared helpers of the tcheckout tests: the stand-in's HTTP API, a phone sign-in, a stored cart. */
final class TcheckoutShop {
    private static long next = System.nanoTime() % 1000000;
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    // Held strongly, so that the logger keeping the handler is the one the stand-in logs to.
    private static final Logger LOG = Logger.getLogger("shopbackend");

    static {
        LOG.addHandler(new Handler() {
            @Override public void publish(LogRecord r) {
                String[] w = r.getMessage().split(" ");
                if (w[0].equals("SMS")) codes.put(w[2].replace(":", ""), w[w.length - 1]);
            }
            @Override public void flush() { }
            @Override public void close() { }
        });
    }

    private TcheckoutShop() {
    }

    static String post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder("key=go");
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://shop.example/admin" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Signs a new phone user in as ReadOTPActivity does; returns the user id. */
    static synchronized String signIn(Context context) throws Exception {
        String phone = "824" + String.format("%07d", next++ % 10000000);
        post("/ws/ekitchen/signup_try.php", "phone", phone, "reference_code", "");
        String answer = post("/ws/ekitchen/signup_try_check.php", "phone", phone, "otp", codes.get(phone));
        User user = new Gson().fromJson(answer, User.class);
        PrefUtils.setuser(user, context);
        PrefUtils.setlogin("0", context);
        PrefUtils.setmnumber(phone, context);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("prefphoneno", phone).apply();
        return user.getUser().get(0).getUser_id();
    }

    /** Stores cart lines as the grid adapters do; each line is name, unit price, quantity, stock. */
    static void cart(Context context, String... lines) {
        CartListArray cart = new CartListArray();
        cart.cartListArrayList = new ArrayList<>();
        for (int i = 0; i < lines.length; i += 4) {
            double total = Double.parseDouble(lines[i + 1]) * Integer.parseInt(lines[i + 2]);
            cart.cartListArrayList.add(new CartList("" + i, lines[i], "" + total, lines[i + 1], "images/p1.png",
                    "", "", lines[i + 2], "", lines[i + 3], "1 kg"));
        }
        PrefUtils.setCartList(cart, context);
    }

    /** The latest toast's text, also when the app shows it in its custom toast layout. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        return v == null ? ShadowToast.getTextOfLatestToast() : ((TextView) v.findViewById(R.id.text)).getText().toString();
    }

    static String items(AdapterView<?> view) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) items.add(view.getAdapter().getItem(i));
        return items.toString();
    }

    static String next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static String orders(String userId) throws Exception {
        return post("/ws/oh.php", "uid", userId);
    }
}
