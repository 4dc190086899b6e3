// Stand-in of the shop backend (not the real server): the catalogue comes from seed.json, and the
// users, one-time codes, orders and wallets that the app creates are kept in memory. Every answer
// has the form the app expects; each handler computes it from the seed data and this state.
package shopbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.logging.Logger;
import java.util.stream.Collectors;

final class Shop {
    /** A refused request: answered as {"status":"0","message":text} (and "user" on account paths). */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Refusal(String text) { super(text, null, false, false); }
    }

    private static final Logger LOG = Logger.getLogger("shopbackend");
    /** Products per page of every paged list, small so that "load more" is needed. */
    static final int PAGE = 4;

    private static final class User {
        String id, name, email, phone, password, ownCode;
        int wallet;
    }

    private static final class Order {
        String id, userId, date, total, slot, area, deliveryDate;
        // Status words are those the app knows. An order is "pending" from order.php until the shop
        // acts on it; cod.php with cash confirms it but leaves it "pending" (the shop has not yet
        // accepted it, and HistoryDetailActivity hides Cancel for accepted/shipped/delivered), an
        // online order stays "pending" once cod1.php reports it paid, and becomes "cancel" when
        // cod1.php reports the payment failed or the customer cancels it.
        String status = "pending";
        String payment = ""; // "" not chosen yet, "cash", "online" (awaiting), "paid", "failed"
        int walletUsed;
        final List<Map<String, String>> lines = new ArrayList<>();
    }

    private final JsonObject seed;
    private final List<JsonObject> products = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, reference_code}
    private final List<Order> orders = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUser = 1, nextOrder = 1001;
    private final Map<String, Function<Map<String, String>, Map<String, Object>>> routes = new HashMap<>();

    Shop(Path dataDir) throws IOException {
        try (Reader in = Files.newBufferedReader(dataDir.resolve("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement p : seed.getAsJsonArray("products")) products.add(p.getAsJsonObject());

        // Catalogue
        routes.put("/ws/category1.php", f -> ok("data", seed.get("categories")));
        routes.put("/ws/seller_slider_images.php", f -> ok("slider", names(seed, "slider", "image")));
        routes.put("/ws/first_page.php", f -> ok("product", details(section("featured"), false)));
        routes.put("/ws/new_arr.php", f -> ok("product", details(section("new"), false)));
        routes.put("/ws/product.php", f -> page(section(req(f, "category")), null));
        routes.put("/ws/product1.php", f -> page(section(req(f, "category")), req(f, "id")));
        routes.put("/ws/load_product_category_from_pcat.php", f -> page(inCategory(req(f, "category"), "", ""), null));
        routes.put("/ws/load_product_category_loadmore_from_pcat.php",
                f -> page(inCategory(req(f, "category"), "", ""), req(f, "id")));
        routes.put("/ws/lovelyproduct.php", f -> page(inCategory(req(f, "cat1"), opt(f, "cat2"), opt(f, "cat3")), null));
        routes.put("/ws/lovelyproduct1.php",
                f -> page(inCategory(req(f, "cat1"), opt(f, "cat2"), opt(f, "cat3")), req(f, "id")));
        routes.put("/ws/productdetail.php", f -> ok("detail", List.of(detail(product(req(f, "id")), true))));
        // Account
        routes.put("/ws/signup.php", this::signUp);
        routes.put("/ws/login.php", f -> {
            String email = req(f, "email_id"), password = req(f, "password");
            User u = find(x -> x.email.equalsIgnoreCase(email) && x.password.equals(password));
            if (u == null) throw new Refusal("Incorrect email address or password");
            return ok("user", List.of(view(u)));
        });
        routes.put("/ws/ekitchen/signup_try.php", this::sendCode);
        routes.put("/ws/ekitchen/signup_try_check.php", this::checkCode);
        routes.put("/ws/signup_new_google.php", f -> {
            String email = email(req(f, "email_id"));
            req(f, "signup_type");
            User u = find(x -> x.email.equalsIgnoreCase(email));
            if (u == null) u = newUser(email.substring(0, email.indexOf('@')), email, "", opt(f, "password"), opt(f, "reference_code"));
            return ok("user", List.of(view(u)));
        });
        routes.put("/ws/give_wallet_amount.php", f -> wallet(req(f, "customer_email"), false));
        routes.put("/ws/give_wallet_amount_by_phone.php", f -> wallet(req(f, "customer_email"), true));
        // Checkout and orders
        routes.put("/ws/ekitchen/delivery_area_name.php", f -> ok("list", areas(a -> true)));
        routes.put("/ws/ekitchen/area_list.php", f -> ok("list", areas(a -> a.getAsJsonArray("stores").size() > 0)));
        routes.put("/ws/ekitchen/shop_list_by_area.php", f -> ok("list", names(area(req(f, "area")), "stores", "store")));
        routes.put("/ws/ekitchen/slot_list_today_tomorrow.php", f -> {
            JsonObject a = area(req(f, "area_name"));
            Map<String, Object> m = ok("message", "ok");
            m.put("today", names(a, "today", "time_range"));
            m.put("tomorrow", names(a, "tomorrow", "time_range"));
            return m;
        });
        routes.put("/ws/ekitchen/time_slot_limit.php", f -> merge(ok("message", "ok"), seed.getAsJsonObject("express")));
        routes.put("/ws/ekitchen/give_promo_code.php", f -> merge(ok(null, null), seed.getAsJsonObject("promo")));
        routes.put("/ws/ekitchen/order.php", this::placeOrder);
        routes.put("/ws/cod.php", this::choosePayment);
        routes.put("/ws/cod1.php", this::paymentResult);
        routes.put("/firebase/order_notification.php", f -> {
            LOG.info("Push to the seller: new order notification");
            return ok(null, null);
        });
        routes.put("/ws/oh.php", f -> {
            User u = user(req(f, "uid"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = orders.size() - 1; i >= 0; i--) { // newest first
                Order o = orders.get(i);
                if (o.userId.equals(u.id)) list.add(map("invoice_id", o.id, "date", o.date, "total", o.total, "status", o.status));
            }
            return ok("invoice", list);
        });
        routes.put("/ws/ohd.php", f -> {
            Order o = order(req(f, "oid"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> l : o.lines) {
                Map<String, Object> m = new LinkedHashMap<>(l);
                m.putAll(map("slot", o.slot, "delivery_area", o.area, "order_status", o.status, "delivery_date", o.deliveryDate));
                list.add(m);
            }
            return ok("product", list);
        });
        routes.put("/ws/ekitchen/customer_cancel_order.php", f -> {
            Order o = order(req(f, "oid"));
            String text = opt(f, "text").trim();
            if (text.isEmpty()) throw new Refusal("Please enter a reason for cancellation");
            if (o.status.equals("cancel")) throw new Refusal("Order is already cancelled");
            if (!o.status.equals("pending")) throw new Refusal("Order is " + o.status + " and can no longer be cancelled");
            cancel(o, text);
            return ok("message", "Order cancelled");
        });
        routes.put("/ws/contactus.php", f -> ok("user", List.of(seed.getAsJsonObject("contact"))));
    }

    /** Answers one request; the path is already stripped of "/admin". Throws Refusal. */
    synchronized Map<String, Object> answer(String path, Map<String, String> f) {
        Function<Map<String, String>, Map<String, Object>> h = routes.get(path);
        if (h == null) throw new Refusal("Unknown path " + path);
        String key = f.get("key");
        if (!"go".equals(key) && !"start".equals(key)) throw new Refusal("Invalid key");
        return h.apply(f);
    }

    // ---- catalogue ----

    private List<JsonObject> section(String name) {
        if (name.equalsIgnoreCase("featured")) return filter(p -> p.get("featured").getAsBoolean());
        if (!name.equalsIgnoreCase("new")) throw new Refusal("Unknown section " + name);
        List<JsonObject> list = filter(p -> p.get("new").getAsBoolean());
        java.util.Collections.reverse(list); // newest (highest id) first
        return list;
    }

    /** Products under category cat1, narrowed by sub-category cat2 and child cat3 when given. */
    private List<JsonObject> inCategory(String cat1, String cat2, String cat3) {
        JsonObject c = named(seed.getAsJsonArray("categories"), "pcat", cat1, "category");
        if (!cat2.isEmpty()) {
            JsonObject s = named(c.getAsJsonArray("subcategory"), "pcat11", cat2, "sub-category");
            if (!cat3.isEmpty()) named(s.getAsJsonArray("childsubcategory"), "pacat2", cat3, "child category");
        } else if (!cat3.isEmpty()) throw new Refusal("A child category needs its sub-category");
        return filter(p -> text(p, "pcat").equals(cat1) && (cat2.isEmpty() || text(p, "pcat11").equals(cat2))
                && (cat3.isEmpty() || text(p, "pacat2").equals(cat3)));
    }

    /** The first page of a list (after == null), or the page after product id {@code after}. */
    private Map<String, Object> page(List<JsonObject> all, String after) {
        int from = 0;
        if (after != null) {
            while (from < all.size() && !text(all.get(from), "product_id").equals(after)) from++;
            if (from == all.size()) throw new Refusal("Unknown product id " + after + " in this list");
            from++;
        }
        Map<String, Object> m = ok("total", String.valueOf(all.size()));
        m.put("product", details(all.subList(from, Math.min(all.size(), from + PAGE)), false));
        return m;
    }

    private List<Map<String, Object>> details(List<JsonObject> list, boolean images) {
        return list.stream().map(p -> detail(p, images)).collect(Collectors.toList());
    }

    private Map<String, Object> detail(JsonObject p, boolean images) {
        Map<String, Object> m = map("product_id", text(p, "product_id"), "product_name", text(p, "product_name"),
                "category_name", text(p, "pcat11"), "price", text(p, "price"), "mrp", text(p, "mrp"),
                "image1", text(p, "image1"), "description", text(p, "description"),
                "stock", Integer.parseInt(text(p, "quantity")) > 0 ? "0" : "1", "quantity", text(p, "quantity"),
                "dVar", text(p, "dVar"));
        JsonArray units = p.getAsJsonArray("units");
        for (int i = 0; i < 5; i++) {
            JsonArray u = i < units.size() ? units.get(i).getAsJsonArray() : null;
            m.put("unit" + (i + 1), u == null ? "" : u.get(0).getAsString());
            m.put("price" + (i + 1), u == null ? "" : u.get(1).getAsString());
        }
        if (images) m.putAll(map("image2", text(p, "image2"), "image3", text(p, "image3")));
        return m;
    }

    private JsonObject product(String id) {
        for (JsonObject p : products) if (text(p, "product_id").equals(id)) return p;
        throw new Refusal("Product not found");
    }

    private List<JsonObject> filter(Predicate<JsonObject> keep) {
        return products.stream().filter(keep).collect(Collectors.toList());
    }

    // ---- account ----

    private Map<String, Object> signUp(Map<String, String> f) {
        String email = email(req(f, "email_id")), password = req(f, "password"), name = req(f, "name").trim();
        if (find(x -> x.email.equalsIgnoreCase(email)) != null) throw new Refusal("Email id already registered");
        return ok("user", List.of(view(newUser(name, email, opt(f, "phone"), password, ""))));
    }

    private Map<String, Object> sendCode(Map<String, String> f) {
        String phone = phone(req(f, "phone"));
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, new String[] {code, opt(f, "reference_code")});
        LOG.info("SMS to " + phone + ": your code is " + code);
        return ok(null, null);
    }

    private Map<String, Object> checkCode(Map<String, String> f) {
        String phone = phone(req(f, "phone"));
        String otp = opt(f, "otp").trim();
        if (otp.isEmpty()) throw new Refusal("Please enter the OTP");
        String[] sent = codes.get(phone);
        if (sent == null || !sent[0].equals(otp)) throw new Refusal("Invalid OTP");
        codes.remove(phone); // one use only
        User u = find(x -> x.phone.equals(phone));
        if (u == null) u = newUser("", "", phone, "", sent[1]);
        return ok("user", List.of(view(u)));
    }

    private Map<String, Object> wallet(String who, boolean byPhone) {
        User u = find(x -> byPhone ? x.phone.equals(who) : x.email.equalsIgnoreCase(who));
        if (u == null) throw new Refusal("No customer with " + (byPhone ? "phone " : "e-mail ") + who);
        return ok("wallet_amount", String.valueOf(u.wallet));
    }

    private User newUser(String name, String email, String phone, String password, String referenceCode) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.name = name; u.email = email; u.phone = phone; u.password = password;
        u.wallet = wallet("new_user");
        do u.ownCode = "DM" + (1000 + random.nextInt(9000)); while (find(x -> x.ownCode.equals(u.ownCode)) != null);
        // A referrer arrives as "<user_id>_<own_code>" (DialogRefer) or as the bare own code; an
        // unknown one (e.g. a store's default install referrer) credits no one.
        String code = referenceCode.substring(referenceCode.lastIndexOf('_') + 1);
        User referrer = code.isEmpty() ? null : find(x -> x.ownCode.equals(code));
        if (referrer != null) referrer.wallet += wallet("referral_bonus");
        users.add(u);
        return u;
    }

    private Map<String, Object> view(User u) {
        return map("user_id", u.id, "name", u.name, "email_id", u.email, "phone", u.phone, "password", u.password,
                "own_code", u.ownCode);
    }

    private User user(String id) {
        User u = find(x -> x.id.equals(id));
        if (u == null) throw new Refusal("Unknown user");
        return u;
    }

    private User find(Predicate<User> p) {
        return users.stream().filter(p).findFirst().orElse(null);
    }

    private static String email(String s) {
        s = s.trim();
        if (!s.matches("[^@\\s]+@[^@\\s]+")) throw new Refusal("Please enter a valid email id");
        return s;
    }

    private static String phone(String s) {
        s = s.trim();
        if (!s.matches("\\+?\\d{7,15}")) throw new Refusal("Please enter a valid phone number");
        return s;
    }

    private int wallet(String what) {
        return seed.getAsJsonObject("wallet").get(what).getAsInt();
    }

    // ---- checkout and orders ----

    private List<Map<String, Object>> areas(Predicate<JsonObject> keep) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement a : seed.getAsJsonArray("areas"))
            if (keep.test(a.getAsJsonObject())) list.add(map("area", text(a.getAsJsonObject(), "area")));
        return list;
    }

    private JsonObject area(String name) {
        return named(seed.getAsJsonArray("areas"), "area", name, "area");
    }

    private static List<Map<String, Object>> names(JsonObject o, String array, String key) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(array)) list.add(map(key, e.getAsString()));
        return list;
    }

    private Map<String, Object> placeOrder(Map<String, String> f) {
        User u = user(req(f, "user_id"));
        JsonArray info = array(req(f, "order_info"), "order_info");
        if (info.size() == 0) throw new Refusal("Your cart is empty");
        // PaymentActivity puts the delivery date, slot and area in billing_array; delivery_array
        // holds the shipping address. Both are searched, billing first.
        JsonArray bill = array(opt(f, "billing_array"), "billing_array"), ship = array(opt(f, "delivery_array"), "delivery_array");
        Order o = new Order();
        o.userId = u.id;
        o.total = amount(req(f, "total"), "total");
        for (JsonElement e : info) {
            if (!e.isJsonObject()) throw new Refusal("Bad order_info");
            JsonObject l = e.getAsJsonObject();
            if (text(l, "pn").isEmpty()) throw new Refusal("Bad order_info: a line has no name");
            String qty = text(l, "qt");
            if (!qty.matches("\\d+") || Integer.parseInt(qty) < 1) throw new Refusal("Bad order_info: quantity " + qty);
            o.lines.add(strings("name", text(l, "pn"), "price", amount(text(l, "pr"), "price"), "qty", qty,
                    "unit", text(l, "unit")));
        }
        String type = first(bill, ship, "delivery_type");
        o.slot = first(bill, ship, "delivery_time"); // "" for express delivery
        o.deliveryDate = first(bill, ship, "delivery_date");
        o.area = type.equals("pickup")
                ? ("Pickup at " + first(bill, ship, "pickup_shop_name") + ", " + first(bill, ship, "pickup_shop_area"))
                : first(bill, ship, "delivery_area");
        if ("1".equals(opt(f, "iswalletused"))) {
            int use = wallet("per_order");
            if (u.wallet < use) throw new Refusal("Not enough money in the wallet");
            u.wallet -= use;
            o.walletUsed = use;
        }
        o.id = String.valueOf(nextOrder++);
        o.date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        orders.add(o);
        return ok(null, null);
    }

    /** cod "1": cash, confirms the latest unconfirmed order (oid "0"); cod "0": online, its id. */
    private Map<String, Object> choosePayment(Map<String, String> f) {
        User u = user(req(f, "user_id"));
        String cod = req(f, "cod");
        if (!cod.equals("1") && !cod.equals("0")) throw new Refusal("Choose the payment mode");
        Order o = latest(u, x -> x.status.equals("pending") && x.payment.isEmpty());
        if (o == null) throw new Refusal("No order waiting for a payment mode");
        o.payment = cod.equals("1") ? "cash" : "online";
        return ok("oid", cod.equals("1") ? "0" : o.id);
    }

    /** status "1": paid; any other (the app sends "2"): failed, the order is cancelled. */
    private Map<String, Object> paymentResult(Map<String, String> f) {
        User u = user(req(f, "user_id"));
        String status = req(f, "status");
        Order o = latest(u, x -> true);
        if (o == null || !o.payment.equals("online")) throw new Refusal("No order waiting for an online payment");
        if (status.equals("1")) o.payment = "paid";
        else {
            o.payment = "failed";
            cancel(o, "Payment failed");
        }
        return ok(null, null);
    }

    private void cancel(Order o, String reason) {
        o.status = "cancel";
        user(o.userId).wallet += o.walletUsed; // the wallet money taken by the order goes back
        o.walletUsed = 0;
        LOG.fine("Order " + o.id + " cancelled: " + reason);
    }

    private Order latest(User u, Predicate<Order> p) {
        for (int i = orders.size() - 1; i >= 0; i--)
            if (orders.get(i).userId.equals(u.id)) return p.test(orders.get(i)) ? orders.get(i) : null;
        return null;
    }

    private Order order(String id) {
        for (Order o : orders) if (o.id.equals(id)) return o;
        throw new Refusal("Order not found");
    }

    // ---- helpers ----

    private static String req(Map<String, String> f, String name) {
        String v = f.get(name);
        if (v == null || v.trim().isEmpty()) throw new Refusal("Missing " + name);
        return v;
    }

    private static String opt(Map<String, String> f, String name) {
        String v = f.get(name);
        return v == null ? "" : v;
    }

    /** A non-negative amount as plain text without grouping (the app may send "1,200"). */
    private static String amount(String s, String what) {
        String t = s.replace(",", "").trim();
        try {
            double d = Double.parseDouble(t);
            if (d >= 0 && !Double.isInfinite(d)) return t;
        } catch (NumberFormatException e) { /* refused below */ }
        throw new Refusal("Bad " + what + ": " + s);
    }

    private static JsonArray array(String json, String what) {
        if (json.isEmpty()) return new JsonArray();
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Refusal("Bad " + what);
        }
    }

    private static String first(JsonArray a, JsonArray b, String key) {
        for (JsonArray arr : List.of(a, b))
            for (JsonElement e : arr)
                if (e.isJsonObject() && !text(e.getAsJsonObject(), key).isEmpty()) return text(e.getAsJsonObject(), key);
        return "";
    }

    private static JsonObject named(JsonArray list, String key, String value, String what) {
        for (JsonElement e : list) if (text(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        throw new Refusal("Unknown " + what + " " + value);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> m = map("status", "1");
        if (key != null) m.put(key, value);
        return m;
    }

    private static Map<String, Object> merge(Map<String, Object> m, JsonObject o) {
        for (String k : o.keySet()) m.put(k, text(o, k));
        return m;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> strings(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
