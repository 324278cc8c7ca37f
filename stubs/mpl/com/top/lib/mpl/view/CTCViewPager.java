// Stand-in for the MPL card library's CTCViewPager (published nowhere): the ViewPager that holds the
// pages of the card-to-card dialog.
package com.top.lib.mpl.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CTCViewPager extends ViewPager {
    public CTCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
