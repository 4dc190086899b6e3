/*
 * Declares the Retrofit 1 form-POST requests the app makes to its server, one void method per
 * request. Each method sends its arguments as a URL-encoded form body under the names in its
 * @Field annotations, always including a key field. It passes the raw HTTP Response to the
 * supplied Callback instead of returning a value, so the call is asynchronous and the caller
 * parses the body itself. Retrofit generates the implementation at run time from an endpoint plus
 * each relative path. No method depends on another's state, but several pairs share their fields
 * and one of them adds an extra field such as id.
 */
package valbezo.in.Interface;

import org.json.JSONArray;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface RetrofitInterface {

    /**
     * Every path in the annotations below begins with a slash, so this base has none at its end;
     * Constants.BASE_URL holds the same value with a trailing slash added.
     */
    public static final String url = "https://grocery-store.example/admin";

    /**
     * Smallest request shape in the interface: only the key field goes in the body, and everything
     * the server returns is left in the Response for the callback to read.
     */
    @FormUrlEncoded
    @POST("/ws/first_page.php")
    void FeaturedProducts(@Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/new_arr.php")
    void NewArrivals(@Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/category.php")
    void Get_catlist(@Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/category1.php")
    void Get_catlist1(@Field("key") String key, Callback<Response> callback);

    /**
     * Argument order is category then key; both travel as plain strings under those exact field
     * names.
     */
    @FormUrlEncoded
    @POST("/ws/product.php")
    void Get_prolist(@Field("category") String category, @Field("key") String key, Callback<Response> callback);

    /**
     * Has exactly the same parameter list as Get_prolist1 below; only the method name and the
     * server path differ, so switching a caller between them changes nothing else.
     */
    @FormUrlEncoded
    @POST("/ws/lovelyproduct.php")
    void Get_cat_wise_prolist(@Field("category") String category, @Field("cat1") String cat1, @Field("cat2")String cat2,
                              @Field("cat3") String cat3, @Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/testlovely.php")
    void Get_prolist1(@Field("category") String category, @Field("cat1")String cat1, @Field("cat2") String cat2,
                      @Field("cat3") String cat3, @Field("key") String key, Callback<Response> callback);

    /**
     * Overloaded with the method after it, and Java chooses by argument count. A call with
     * category, cat1, cat2, cat3, id, key and a callback (seven arguments) posts here, while one
     * with category, id, key and a callback (four) posts to product1.php. Both add an id field to
     * the fields of the matching earlier category requests.
     */
    @FormUrlEncoded
    @POST("/ws/lovelyproduct1.php")
    void Get_prolist_load(@Field("category") String category, @Field("cat1")String cat1, @Field("cat2") String cat2,
                          @Field("cat3") String cat3,@Field("id") String id, @Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/product1.php")
    void Get_prolist_load(@Field("category") String category, @Field("id") String id, @Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/productdetail.php")
    void Get_pro_detail(@Field("id") String id, @Field("key") String key, Callback<Response> callback);

    /**
     * The int iswalletused is written into the form as its decimal text, so 1 becomes the field
     * value "1". total and promo_amount are already strings, so any number formatting must happen
     * before the call.
     */
    @FormUrlEncoded
    @POST("/ws/ekitchen/order.php")
    void Get_aprove_order(@Field("user_id") String user_id,
                          @Field("billing_array") JSONArray billing_array,
                          @Field("delivery_array") JSONArray delivery_array,
                          @Field("order_info") JSONArray order_info,
                          @Field("total") String total, @Field("iswalletused") int iswalletused,
                          @Field("promo_amount") String promo_amount, @Field("app_version") String app_version,
                          @Field("key") String key, Callback<Response> callback);


    @FormUrlEncoded
    @POST("/ws/fglogin.php")
    void Get_user(@Field("email") String email,
                  @Field("image") String image,
                  @Field("logintype") String logintype,
                  @Field("userid") String userid,
                  @Field("name") String name, @Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/oh.php")
    void Get_history(@Field("uid") String uid,
                     @Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/ohd.php")
    void Get_orderhistory(@Field("oid") String oid,
                          @Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/cod.php")
    void Get_order_cas(@Field("user_id") String user_id,
                       @Field("cod") String cod,
                       @Field("key") String key, Callback<Response> callback);

    /**
     * Unlike the other methods, key is not the last field here: arguments go user_id, status, key,
     * amount. Swapping key and amount still compiles but sends each value under the other's name.
     */
    @FormUrlEncoded
    @POST("/ws/cod1.php")
    void Get_order_succes(@Field("user_id") String user_id,
                          @Field("status") String status, @Field("key") String key,
                          @Field("amount") String amount,
                          Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/signup.php")
    void signUp(@Field("email_id") String email_id,
                @Field("password") String password,
                @Field("name") String name,
                @Field("otp") String otp,
                @Field("userid") String userid, @Field("phone") String phone, @Field("key") String key, Callback<Response> callback);

    /**
     * The credentials go as email_id and password fields in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("/ws/login.php")
    void Login(@Field("email_id") String email_id,
               @Field("password") String password, @Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/contactus.php")
    void Get_contact(@Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/seller_cat_image_view.php")
    void fetchCategoryImages(@Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/seller_slider_images.php")
    void LoadSlidingImages(@Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/ekitchen/area_list.php")
    void getAreaList(@Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/ekitchen/delivery_area_name.php")
    void getBillAreaList(@Field("key") String key, Callback<Response> callback);

    /**
     * Key comes first and the area filter second, the reverse of the category-first order the
     * product requests use.
     */
    @FormUrlEncoded
    @POST("/ws/ekitchen/shop_list_by_area.php")
    void getStoreList(@Field("key") String key, @Field("area") String area, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/ekitchen/slot_list_today_tomorrow.php")
    void getTimeSlotSpinner(@Field("key") String key, @Field("area_name") String area_name, Callback<Response> callback);

    /**
     * Same fields as LoadProductByCategory below plus an id field, the same pattern
     * Get_prolist_load follows.
     */
    @FormUrlEncoded
    @POST("/ws/load_product_category_loadmore_from_pcat.php")
    void LoadMoreProductByCategory(@Field("category") String category, @Field("id") String id, @Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/load_product_category_from_pcat.php")
    void LoadProductByCategory(@Field("category") String category, @Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/give_color_filter_list.php")
    void FetchColorList(@Field("key") String key, @Field("position") String position, @Field("category") String category, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/give_size_filter_list.php")
    void FetchSizeList(@Field("key") String key, @Field("position") String position, @Field("category") String category, Callback<Response> callback);

    /**
     * The server sees only the annotation names: checkbox_array is sent as checkbox_data and
     * color_array as color_data.
     */
    @FormUrlEncoded
    @POST("/ws/give_product_list_by_filter.php")
    void FetchFilteredProductList(@Field("key") String key, @Field("checkbox_data") JSONArray checkbox_array, @Field("color_data") JSONArray color_array, @Field("position") String position, @Field("category") String category, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/give_search_product_list.php")
    void LoadProductsForKeyword(@Field("key") String key, @Field("data") String data, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/time_sloat.php")
    void TimeSlot(@Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/.php")
    void TimeSlot1(@Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/give_search_list.php")
    void SearchProductList(@Field("key") String key, Callback<Response> callback);

    @FormUrlEncoded
    @POST("/ws/give_wallet_amount.php")
    void FetchWalletAmount(@Field("key") String key, @Field("customer_email") String customer_email, Callback<Response> callback);

    /**
     * Despite the by-phone path, whatever the caller passes still travels under customer_email,
     * the same field name FetchWalletAmount uses.
     */
    @FormUrlEncoded
    @POST("/ws/give_wallet_amount_by_phone.php")
    void FetchWalletAmountByPhone(@Field("key") String key, @Field("customer_email") String customer_email, Callback<Response> callback);

    /**
     * The only path outside the ws directory; it still resolves against the same base as the rest.
     */
    @FormUrlEncoded
    @POST("/firebase/order_notification.php")
    void sendNotification(@Field("key") String key, Callback<Response> callback);


    /**
     * referCode is sent as reference_code, the same field name LoginGoogle uses for its
     * referral_code argument.
     */
    @FormUrlEncoded
    @POST("/ws/ekitchen/signup_try.php")
    void signUpOTP(@Field("key") String key,
                   @Field("phone") String phone, @Field("reference_code") String referCode, Callback<Response> callback);


    @FormUrlEncoded
    @POST("/ws/ekitchen/signup_try_check.php")
    void SignUpCheck(@Field("key") String key,
                   @Field("phone") String phone, @Field("otp") String otp, Callback<Response> callback);


    @FormUrlEncoded
    @POST("/ws/ekitchen/give_promo_code.php")
    void FetchPromocode(@Field("key") String key, Callback<Response> callback);


    @FormUrlEncoded
    @POST("/ws/signup_send_otp_after_30sec.php")
    void autoSignUp(@Field("key") String key, @Field("phone") String phone, Callback<Response> callback);


    @FormUrlEncoded
    @POST("/ws/ekitchen/time_slot_limit.php")
    void getHour(@Field("key") String key, Callback<Response> callback);


    /**
     * The order id goes under oid, the same field name Get_orderhistory uses, and the free text
     * goes under text.
     */
    @FormUrlEncoded
    @POST("/ws/ekitchen/customer_cancel_order.php")
    void CancelOrder(@Field("key") String key, @Field("oid") String order_id, @Field("text") String text, Callback<Response> callback);


    @FormUrlEncoded
    @POST("/ws/signup_new_google.php")
    void LoginGoogle(@Field("email_id") String email_id,
               @Field("password") String password,
                     @Field("signup_type") String signup_type,
                     @Field("key") String key,
                     @Field("reference_code") String referral_code,Callback<Response> callback);




}
