/*
 * Stand-in for androidx.percentlayout's PercentRelativeLayout, which no served package holds.
 * It is a plain RelativeLayout with the constructors that layout inflation calls; percent-based
 * sizes are not supported.
 */
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Children get plain RelativeLayout params in this stub, while the library class gives them its
 * own LayoutParams carrying percent values.
 */
public class PercentRelativeLayout extends RelativeLayout {
    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
