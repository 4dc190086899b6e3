/*
 * Static helpers that persist app state on the device in two ways. Plain strings such as names,
 * address parts, and order and invoice fields go into the default SharedPreferences file, one key
 * each, through an editor that is committed at once. Whole model objects go through
 * ComplexPreferences, each under a named store and key, and their set, get and clear methods must
 * use identical names to reach the same entry. No method keeps state of its own; every one takes a
 * Context, and all shared state lives in those stores. Four setters share the category store and
 * key, so they overwrite one another.
 */
package valbezo.in.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {
    /**
     * Opens the "my_Product_Data" store, puts the object under "Product_Data_value", then commits;
     * getProduct_Data and clearProduct_Data must use the same two names to see this entry.
     */
    public static void setProduct_Data(Product_Data Product_Data, Context context) {
        // ComplexPreferences, Product_Data, User and the slider types are not imported, so Java
        // resolves them in this package.
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_Product_Data",
                Context.MODE_PRIVATE);
        complexPreferences.putObject("Product_Data_value", Product_Data);
        complexPreferences.commit();
    }

    public static Product_Data getProduct_Data(Context context) {
        // Reads back whatever was last committed under this store and key as a Product_Data; what
        // comes back when nothing was saved depends on ComplexPreferences.getObject.
        return ComplexPreferences.getComplexPreferences(context, "my_Product_Data", Context.MODE_PRIVATE).getObject("Product_Data_value", Product_Data.class);
    }

    /**
     * Clears the store the setter wrote and commits, following the same put-or-clear then commit
     * order as every object method here.
     */
    public static void clearProduct_Data(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_Product_Data",
                Context.MODE_PRIVATE);
        complexPreferences.clearObject();
        complexPreferences.commit();
    }


    /**
     * Clears the store that setproduct_info_data and getproduct_info_data use; all three must keep
     * the name "my_product_info_data" identical to act on one entry.
     */
    public static void clearproduct_info_data(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_product_info_data",
                Context.MODE_PRIVATE);
        complexPreferences.clearObject();
        complexPreferences.commit();
    }

    /**
     * Writes the value under "Cat_ID" in the default preferences file; commit writes synchronously
     * before returning, unlike apply.
     */
    public static void setCat_ID(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Cat_ID", uid);
        editor.commit();
    }

    /**
     * The getter's name differs from the setter's, but both use the key "Cat_ID"; an unset key
     * reads back as the default given here.
     */
    public static String geteCat_ID(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Cat_ID",""
        );
    }

    /**
     * Same pattern as setCat_ID, with key "Pro_ID"; any other code using the default preferences
     * file shares this key space.
     */
    public static void setPro_ID(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Pro_ID", uid);
        editor.commit();
    }

    /**
     * Returns the stored "Pro_ID" or the default, so a caller cannot tell a key that was never set
     * from one set to that same value.
     */
    public static String getePro_ID(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Pro_ID",""
        );
    }



    /**
     * Writes to "my_category_Data" under "category_Data_value", the same store and key used by the
     * Category_DataArray overload and both slider setters, so each call replaces what any of the
     * others saved.
     */
    public static void setcategory_Data(Category_Data category_Data, Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_category_Data",
                Context.MODE_PRIVATE);
        complexPreferences.putObject("category_Data_value", category_Data);
        complexPreferences.commit();
    }

    /**
     * Reads the shared category entry as Category_Data; if the last write came from another of the
     * four setters, the stored data is of another type, and how it converts is up to
     * ComplexPreferences.
     */
    public static Category_Data getcategory_Data(Context context) {
        return ComplexPreferences.getComplexPreferences(context, "my_category_Data", Context.MODE_PRIVATE).getObject("category_Data_value", Category_Data.class);
    }

    /**
     * Calls clearObject on the shared category store, the same store the Category_DataArray and
     * slider setters write to.
     */
    public static void clearcategory_Data(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_category_Data",
                Context.MODE_PRIVATE);
        complexPreferences.clearObject();
        complexPreferences.commit();
    }

    /**
     * Takes valbezo.in.CartListArray, not the CartListArray in this package. getCartList
     * reads back the same type.
     */
    public static void setCartList(valbezo.in.CartListArray cartListArray, Context context) {
        // Cart data gets its own store, "my_catlist", under the key "value_catlist"; getCartList
        // and clearCartListArray must use the same names.
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_catlist",
                Context.MODE_PRIVATE);
        complexPreferences.putObject("value_catlist", cartListArray);
        complexPreferences.commit();
    }

    public static valbezo.in.CartListArray getCartList(Context context) {
        // Uses the store and key of setCartList; a cart never saved here comes back as whatever
        // getObject yields for a missing key.
        return ComplexPreferences.getComplexPreferences(context, "my_catlist", Context.MODE_PRIVATE).getObject("value_catlist", valbezo.in.CartListArray.class);
    }

    /**
     * Clears through the "my_catlist" store and commits, in the same order as the other clear
     * methods.
     */
    public static void clearCartListArray(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_catlist",
                Context.MODE_PRIVATE);
        complexPreferences.clearObject();
        complexPreferences.commit();
    }







    /**
     * From here on, each contact and address field is a separate string key in the default
     * preferences file; most setters name the parameter uid, but it carries the field's value.
     */
    public static void setfname(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("fname", uid);
        editor.commit();
    }

    /**
     * Every plain getter passes a default, so reading before any save returns that default rather
     * than null.
     */
    public static String getfname(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("fname","");
    }

    /**
     * Stored under "mnumber"; setshmnumber writes a separate key, "shmnumber", so the two values
     * are kept apart.
     */
    public static void setmnumber(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("mnumber", uid);
        editor.commit();
    }

    public static String getmnumber(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("mnumber","");
    }
    /**
     * The address is spread over several keys (address, doorno, flat, landmark, zip, area, city,
     * Country); each setter commits on its own, so saving all of them takes one disk write per
     * field.
     */
    public static void setaddress(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("address", uid);
        editor.commit();
    }

    public static String getaddress(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("address","");
    }

    public static void setdoorno(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("doorno", uid);
        editor.commit();
    }

    public static String getdoorno(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("doorno","");
    }
    public static void setflat(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("flat", uid);
        editor.commit();
    }

    public static String getflat(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("flat","");
    }

    public static void setlandmark(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("landmark", uid);
        editor.commit();
    }

    public static String getlandmark(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("landmark","");
    }

    public static void setzip(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("zip", uid);
        editor.commit();
    }

    public static String getzip(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("zip","");
    }


    /**
     * Same pattern under the key "area"; only this setter names its parameter vid.
     */
    public static void setArea(String vid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("area", vid);
        editor.commit();
    }

    public static String getArea(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("area","");
    }

    public static void setcity(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("city", uid);
        editor.commit();
    }

    public static String getcity(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("city","");
    }

    /**
     * Stored under "Country" with a capital C; keys are case sensitive, so a read of "country"
     * would not find it.
     */
    public static void setCountry(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Country", uid);
        editor.commit();
    }

    public static String getCountry(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Country","");
    }


    public static void setemail(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("email", uid);
        editor.commit();
    }

    public static String getemail(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("email","");
    }

    public static void setlname(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("lname", uid);
        editor.commit();
    }

    public static String getlname(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("lname","");
    }


    /**
     * The sh-prefixed setters from here to setshCountry keep a second, parallel set of name,
     * phone, address, zip, city and country values under their own keys, untouched by the
     * unprefixed setters.
     */
    public static void setshfname(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("shfname", uid);
        editor.commit();
    }

    public static String getshfname(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("shfname","");
    }

    public static void setshlname(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("shlname", uid);
        editor.commit();
    }

    public static String getshlname(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("shlname","");
    }

    public static void setshmnumber(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("shmnumber", uid);
        editor.commit();
    }

    public static String getshmnumber(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("shmnumber","");
    }

    /**
     * Unlike the unprefixed group, this set has no door, flat, landmark or area counterpart.
     */
    public static void setshaddress(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("shaddress", uid);
        editor.commit();
    }

    public static String getshaddress(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("shaddress","");
    }

    public static void setshzip(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("shzip", uid);
        editor.commit();
    }

    public static String getshzip(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("shzip","");
    }

    public static void setshcity(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("shcity", uid);
        editor.commit();
    }

    public static String getshcity(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("shcity","");
    }

    public static void setshCountry(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("shCountry", uid);
        editor.commit();
    }

    public static String getshCountry(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("shCountry","");
    }


    /**
     * Saves the order history under "my_hisory_order" with the key "hisory_order_value";
     * gethisory_order and clearhisory_order must use these exact spellings, or the entry will not
     * be found.
     */
    public static void sethisory_order(Hisory_Order Hisory_Order, Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_hisory_order",
                Context.MODE_PRIVATE);
        complexPreferences.putObject("hisory_order_value", Hisory_Order);
        complexPreferences.commit();
    }

    public static Hisory_Order gethisory_order(Context context) {
        return ComplexPreferences.getComplexPreferences(context, "my_hisory_order", Context.MODE_PRIVATE).getObject("hisory_order_value", Hisory_Order.class);
    }

    public static void clearhisory_order(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_hisory_order",
                Context.MODE_PRIVATE);
        complexPreferences.clearObject();
        complexPreferences.commit();
    }

    /**
     * Order_ID goes in the default preferences file with commit, apart from the stored
     * Hisory_Order object; nothing here ties the two together.
     */
    public static void setOrder_ID(String Order_ID,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Order_ID", Order_ID);
        editor.commit();
    }

    public static String geteOrder_ID(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Order_ID",""
        );
    }


    /**
     * The User object has its own store, "my_user", and getUser and clearUser use the same store
     * and key.
     */
    public static void setuser(User User, Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_user",
                Context.MODE_PRIVATE);
        complexPreferences.putObject("user_value", User);
        complexPreferences.commit();
    }

    public static User getUser(Context context) {
        return ComplexPreferences.getComplexPreferences(context, "my_user", Context.MODE_PRIVATE).getObject("user_value", User.class);
    }

    public static void clearUser(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_user",
                Context.MODE_PRIVATE);
        complexPreferences.clearObject();
        complexPreferences.commit();
    }

    /**
     * Stores the login value as a string under "login" in the default file, apart from the User
     * object in the "my_user" store.
     */
    public static void setlogin(String uid,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("login", uid);
        editor.commit();
    }

    public static String getlogin(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("login","");
    }



    /**
     * Contact info has set and get only; no method here clears "my_con_info".
     */
    public static void setcon_info(Con_info Con_info, Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_con_info",
                Context.MODE_PRIVATE);
        complexPreferences.putObject("con_info_value", Con_info);
        complexPreferences.commit();
    }

    public static Con_info getcon_info(Context context) {
        return ComplexPreferences.getComplexPreferences(context, "my_con_info", Context.MODE_PRIVATE).getObject("con_info_value", Con_info.class);
    }



    /**
     * Invoice_ID, OrderStatus, Invoice_Date and Invoice_Total are each written and committed
     * alone, so updating all four takes four commits, and a reader in between can see a mix of old
     * and new values.
     */
    public static void setInvoice_ID(String Invoice_ID,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Invoice_ID", Invoice_ID);
        editor.commit();
    }

    public static String getInvoice_ID(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Invoice_ID",""
        );
    }




    public static void setOrderStatus(String OrderStatus,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("OrderStatus", OrderStatus);
        editor.commit();
    }

    public static String getOrderStatus(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("OrderStatus",""
        );
    }
    public static void setInvoice_Date(String Invoice_Date,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Invoice_Date", Invoice_Date);
        editor.commit();
    }

    public static String getInvoice_Date(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Invoice_Date",""
        );
    }
    /**
     * The total is kept as a string; no number parsing or formatting happens here.
     */
    public static void setInvoice_Total(String Invoice_Total,Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("Invoice_Total", Invoice_Total);
        editor.commit();
    }

    public static String getInvoice_Total(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getString("Invoice_Total",""
        );
    }

    /**
     * Clears "my_order_history_detail", the same store setorder_history_detail writes and
     * getorder_history_detail reads.
     */
    public static void clearorder_history_detail(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_order_history_detail",
                Context.MODE_PRIVATE);
        complexPreferences.clearObject();
        complexPreferences.commit();
    }

    /**
     * Writes Product_info_Data under "my_product_info_data"; clearproduct_info_data clears the
     * same store.
     */
    public static void setproduct_info_data(Product_info_Data Product_info_Data, Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_product_info_data",
                Context.MODE_PRIVATE);
        complexPreferences.putObject("product_info_data_value", Product_info_Data);
        complexPreferences.commit();
    }

    public static Product_info_Data getproduct_info_data(Context context) {
        return ComplexPreferences.getComplexPreferences(context, "my_product_info_data", Context.MODE_PRIVATE).getObject("product_info_data_value", Product_info_Data.class);
    }

    /**
     * Saves a HistoryDetail, which holds an order's product list, under "my_order_history_detail";
     * getorder_history_detail reads it back as HistoryDetail.
     */
    public static void setorder_history_detail(HistoryDetail HistoryDetail, Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_order_history_detail",
                Context.MODE_PRIVATE);
        complexPreferences.putObject("order_history_detail_value", HistoryDetail);
        complexPreferences.commit();
    }

    public static HistoryDetail getorder_history_detail(Context context) {
        return ComplexPreferences.getComplexPreferences(context, "my_order_history_detail", Context.MODE_PRIVATE).getObject("order_history_detail_value", HistoryDetail.class);
    }

    /**
     * Overload of setcategory_Data for Category_DataArray; Java picks it by the argument's static
     * type, and it writes the same store and key as the Category_Data version.
     */
    public static void setcategory_Data(Category_DataArray category_Data, Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_category_Data",
                Context.MODE_PRIVATE);
        complexPreferences.putObject("category_Data_value", category_Data);
        complexPreferences.commit();
    }

    /**
     * Reads the shared entry as Category_DataArray; no setter shares this name, because writing
     * goes through the overloaded setcategory_Data.
     */
    public static Category_DataArray getcategory_DataArray(Context context) {
        return ComplexPreferences.getComplexPreferences(context, "my_category_Data", Context.MODE_PRIVATE).getObject("category_Data_value",
                Category_DataArray.class);
    }

    /**
     * Slider image data is also written to the category store and key, replacing any saved
     * category data; no getter here reads it back as SlidingImagesType.
     */
    public static void setSliderImageData(SlidingImagesType category_Data, Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_category_Data",
                Context.MODE_PRIVATE);
        complexPreferences.putObject("category_Data_value", category_Data);
        complexPreferences.commit();
    }

    /**
     * Same store and key again, for SlidingImageDetailType; it replaces earlier category or slider
     * data, and any later category save replaces it.
     */
    public static void setSliderImageDetail(SlidingImageDetailType category_Data, Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "my_category_Data",
                Context.MODE_PRIVATE);
        complexPreferences.putObject("category_Data_value", category_Data);
        complexPreferences.commit();
    }




}
