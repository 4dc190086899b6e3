/*
 * Feeds a ViewPager with pages that load remote images through Glide. Each entry is a path joined
 * directly to Constants.BASE_URL. The page is inflated from item_slider, added to the pager and
 * returned as its own key. isViewFromObject compares that key by identity, and destroyItem removes
 * it.
 */
package valbezo.in.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import valbezo.in.R;
import valbezo.in.Singleton.Constants;

public class SliderAdapterFromWeb extends PagerAdapter {
    private Context context;
    private List<String> sliderImages;

    public SliderAdapterFromWeb(Context context, List<String> sliderImages) {
        this.context = context;
        this.sliderImages = sliderImages;
    }

    @Override
    public int getCount() {
        return sliderImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_slider, null);
        TextView textView = (TextView)view.findViewById(R.id.textView);
        LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.linearLayout);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageViewSlider);

        String url = sliderImages.get(position);

        // A null or empty path skips loading and leaves the image view as it was inflated, with no
        // placeholder.
        if(url!=null && !url.equals("")) {
            // No separator is added, so a path of "/img/1.jpg" gives BASE_URL + "/img/1.jpg".
            String new_url = Constants.BASE_URL + url;

            // The launcher icon shows until the image arrives, and DiskCacheStrategy.ALL keeps
            // fetched data on disk for later pages.
            Glide.with (context)
                    .load (new_url)
                    .placeholder (R.mipmap.ic_launcher)
                    .diskCacheStrategy (DiskCacheStrategy.ALL)
                    .into (imageView);
        }

        // FIT_XY stretches the image to fill the view on both axes, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ViewPager viewPager = (ViewPager)container;
        viewPager.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager viewPager = (ViewPager)container;
        View view = (View)object;
        viewPager.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
