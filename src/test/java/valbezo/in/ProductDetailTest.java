/*
 * Drives one product's detail screen under Robolectric through the Backend helpers. It opens item
 * 5 of the home screen's featured list and checks the name, prices, stock notice and unit choices.
 * It then opens the image slider from the picture, and adds the product to the cart.
 */
package valbezo.in;

import static org.junit.Assert.assertEquals;
import static valbezo.in.Backend.*;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valbezo.in.Singleton.Constants;

/** A featured product's screen, its images in the slider, and Add to cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    @Test
    public void detailShowsProductOpensImagesAndAdds() {
        ProductDetailActivity detail = detail(home().get(), R.id.recyclerFeatured, 5);
        assertEquals("Apple", text(detail, R.id.productName));
        assertEquals("Rs 120", text(detail, R.id.price));
        assertEquals("Rs 140", text(detail, R.id.mrp));
        assertEquals(View.GONE, detail.findViewById(R.id.stock).getVisibility());
        assertEquals(2, ((Spinner) detail.findViewById(R.id.unit)).getCount());

        detail.findViewById(R.id.imageProduct).performClick();
        ImageSliderActivity slider = open(detail, ImageSliderActivity.class);
        Intent extras = slider.getIntent();
        // Each image extra is BASE_URL plus a path: "image" gets p5.png and "image3" gets p1.png,
        // and the slider's pager holds three pages.
        assertEquals(Constants.BASE_URL + "images/p5.png", extras.getStringExtra("image"));
        assertEquals(Constants.BASE_URL + "images/p1.png", extras.getStringExtra("image3"));
        assertEquals(3, ((ViewPager) slider.findViewById(R.id.viewPager)).getAdapter().getCount());

        detail.findViewById(R.id.add).performClick();
        assertEquals("Added into the cart", toast());
        // One Add gives exactly one cart line, and its last part is the price 120 shown on screen;
        // the count view then reads 1.
        assertEquals("[8/1 kg/120]", lines());
        assertEquals("1", text(detail, R.id.count));
    }
}
