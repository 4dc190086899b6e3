/*
 * Shows up to three image strings from the launching intent in a swipeable ViewPager. The img1 to
 * img3 flags pick which of the three strings go into images, keeping their order. When no flag is
 * set, the array stays empty. imagePos, counted from 1, picks the page shown first.
 */
package valbezo.in;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import valbezo.in.adapter.MyCustomPagerAdapter;

public class ImageSliderActivity extends AppCompatActivity
{
	ViewPager viewPager;
	MyCustomPagerAdapter myCustomPagerAdapter;
	private int imgPos;
	String[] images = {};

	private String imageTxt1,imageTxt2,imageTxt3;

	private boolean img1,img2,img3;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_slider);

		viewPager = findViewById(R.id.viewPager);

		imgPos = getIntent().getIntExtra("imagePos", 0);

		imageTxt1 = getIntent().getStringExtra("image");
		imageTxt2 = getIntent().getStringExtra("image2");
		imageTxt3 = getIntent().getStringExtra("image3");

		img1 = getIntent().getBooleanExtra("img1", false);
		img2 = getIntent().getBooleanExtra("img2", false);
		img3 = getIntent().getBooleanExtra("img3", false);

		// Only flagged strings are kept; with img1 false and img2 and img3 true, images becomes
		// {image2, image3}.
		if (img1 && img2 && img3){

			images =  new String [] {imageTxt1,imageTxt2,imageTxt3};
		}
		else if (img1 && img2) {
			images =  new String [] {imageTxt1,imageTxt2};
		}
		else if (img2 && img3) {
			images =  new String [] {imageTxt2,imageTxt3};
		}
		else if (img1 && img3) {
			images =  new String [] {imageTxt1,imageTxt3};
		}
		else if (img1) {
			images =  new String [] {imageTxt1};
		}
		else if (img2) {
			images =  new String [] {imageTxt2};
		}
		else if (img3) {
			images =  new String [] {imageTxt3};
		}

		myCustomPagerAdapter = new MyCustomPagerAdapter(this, images);

		viewPager.setAdapter(myCustomPagerAdapter);

		// imgPos counts from 1 over the filtered array. In the two-image case above, imgPos 2
		// opens image3, and any value other than 1 to 3 stays on the first page.
		if (imgPos == 1) {
			viewPager.setCurrentItem(0);
		}
		else if (imgPos == 2) {
			viewPager.setCurrentItem(1);
		}
		else if (imgPos == 3) {
			viewPager.setCurrentItem(2);
		}

	}
}
