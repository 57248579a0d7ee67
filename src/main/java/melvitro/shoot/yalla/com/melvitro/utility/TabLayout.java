package melvitro.shoot.yalla.com.melvitro.utility;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The design library's TabLayout under the app's own name, which the layouts use.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
