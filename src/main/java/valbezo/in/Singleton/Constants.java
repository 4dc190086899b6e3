/*
 * Gathers app-wide values in one place: preference key strings, the server base address, category
 * and activity codes, and a helper that checks for storage permission and requests it. All members
 * are static, so callers read them without an instance. BASE_URL and the ACTIVITY_* codes are not
 * final, so a reassignment at run time is seen by every later reader.
 */
package valbezo.in.Singleton;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class Constants extends AppCompatActivity{
    /**
     * Each key string must stay distinct, because two constants with the same text would read and
     * write the same stored entry.
     */
    public static final String PREF_CATEGORY_VAL = "prefcategoryval";
    public static final String PREF_CATEGORY_VAL_INT = "prefcategoryvalint";
    public static final String PREF_IS_WALLET_USED = "prefiswalletused";
    public static final String PREF_WALLET_AMT = "prefwalletamt";
    public static final String PREF_IS_PROMO_CODE_USED = "prefpromocodeused";
    public static final String PREF_PHONE_NO = "prefphoneno";
    public static final String PREF_AREA = "prefarea";
    public static final String PREF_STORE = "prefstore";
    public static final String PREF_DELIVERY_TIME_TYPE = "prefdeliverytimetype";
    public static final String PREF_EXPRESS_CHARGE = "prefexpresscharge";

    public static final String PREF_DELIVERY_TYPE = "prefdeliverytype";
    public static final String PREF_TIME_SLOT = "preftimeslot";
    public static final String PREF_DELIVERY_DATE = "prefdeliverydate";

    public static final String PREF_OWN_CODE = "prefowncode";
    public static final String PREF_REFER_CODE = "prefrefercode";

    /**
     * Same address as RetrofitInterface.url plus a trailing slash, so a relative path without a
     * leading slash can be appended directly.
     */
    public static String BASE_URL = "https://grocery-store.example/admin/";

    public static final String FIREBASE_TOKEN = "firebase token";

    // Category list integers
    public static final int CVEG = 0;
    /**
     * Together with CVEG above, the category codes run from 0 to 3 with no gaps.
     */
    public static final int EXVEG = 1;
    public static final int FRUITS = 2;
    public static final int VEG = 3;


    /**
     * The activity codes start at 1, so 0 matches none of them.
     */
    public static int ACTIVITY_NAVIGATION = 1;
    public static int ACTIVITY_PRODUCT_DETAIL = 2;
    public static int ACTIVITY_SUB_CAT = 3;
    public static int ACTIVITY_VIEW_BY_CAT = 4;
    public static int ACTIVITY_VIEW_ALL_PROD = 5;


        // Storage Permissions variables
        private static final int REQUEST_EXTERNAL_STORAGE = 1;
        /**
         * The request asks for all four of these permissions, although only write access is
         * checked beforehand.
         */
        private static String[] PERMISSIONS_STORAGE = {
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        //Permission method.
        public static boolean verifyStoragePermissions(Activity activity) {
            // Check if we have write permission
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // When write access is missing, this prompts and returns false at once. Any grant
            // arrives later in the activity's permission result under request code 1, so false
            // here does not mean the user refused.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
                return false;
            }
            return true;
        }

    }
