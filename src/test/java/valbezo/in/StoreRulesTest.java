/*
 * Checks PrefUtils round trips under Robolectric. Before anything is stored, the user and the cart
 * list read as null. A Gson-built user reads back with its id, and after clearUser it reads as
 * null again. Category data reads back as it was written.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valbezo.in.models.Category_Data;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.User;

/** The stored objects the order and cart screens read (ComplexPreferences through PrefUtils). */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void absentObjectsReadAsNull() {
        assertNull(PrefUtils.getUser(app));
        assertNull(PrefUtils.getCartList(app));
        // Only user_id is set in the JSON, so the other User fields stay unset; the round trip is
        // checked only through that id.
        PrefUtils.setuser(new Gson().fromJson("{\"user\":[{\"user_id\":\"7\"}]}", User.class), app);
        assertEquals("7", PrefUtils.getUser(app).getUser().get(0).getUser_id());
        PrefUtils.clearUser(app);
        assertNull(PrefUtils.getUser(app));
    }

    @Test
    public void categoryDataReadsWhatWasWritten() {
        PrefUtils.setcategory_Data(new Gson().fromJson("{\"category\":[{\"category_name\":\"Fruits\"}]}",
                Category_Data.class), app);
        assertEquals("Fruits", PrefUtils.getcategory_Data(app).getCategory().get(0).getCategory_name());
    }
}
