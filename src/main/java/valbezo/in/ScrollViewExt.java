package valbezo.in;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView type that the product tab fragments declare.
 */
public class ScrollViewExt extends ScrollView {
    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
