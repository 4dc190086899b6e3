/*
 * Supplies a ViewPager with one inflated slide per entry of images. instantiateItem inflates
 * item_slider, starts a Glide load into its image view, adds the view to the container and returns
 * the view itself as the page's key. isViewFromObject then matches by identity, and destroyItem
 * removes that same view.
 */
package valbezo.in.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import valbezo.in.R;

/**
 * ViewPager adapter over full image URLs, one page each, for ImageSliderActivity.
 */
public class MyCustomPagerAdapter extends PagerAdapter {
    private Context context;
    private String[] images;

    public MyCustomPagerAdapter(Context context, String[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_slider, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageViewSlider);
        // A null or empty entry gets no load, so the layout's own image stays.
        if (images[position] != null && !images[position].equals("")) {
            Glide.with(context)
                    .load(images[position])
                    .placeholder(R.mipmap.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
        // Inserted at index 0; the pager finds its pages through isViewFromObject, not by child
        // index.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
