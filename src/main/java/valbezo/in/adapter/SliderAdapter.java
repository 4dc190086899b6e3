/*
 * Feeds a ViewPager with pages, each showing one drawable resource as the background of the
 * item_slider image view. instantiateItem inflates a page, adds it to the pager and returns the
 * page itself as its key. isViewFromObject matches by identity and destroyItem removes that same
 * view, so these three methods agree only while the key is the view.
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

import java.util.List;

import valbezo.in.R;

public class SliderAdapter extends PagerAdapter {
    private Context context;
    /**
     * Each entry is a drawable resource id, not an image in memory.
     */
    private List<Integer> sliderImages;

    public SliderAdapter(Context context, List<Integer> sliderImages) {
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

        imageView.setBackgroundResource(sliderImages.get(position));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ViewPager viewPager = (ViewPager)container;
        // ViewPager expects instantiateItem to attach the page to the container itself, so this
        // add is required.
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
