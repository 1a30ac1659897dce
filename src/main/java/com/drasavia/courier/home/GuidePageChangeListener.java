/*
 * Keeps the first-install guide's indicator dots in step with the ViewPager. On each page
 * selection, the dot at the selected index gets the checked image and every other dot gets the
 * unchecked one. On page index 2 the dots are hidden and the enter button is shown, and any other
 * page reverses this.
 */
package com.drasavia.courier.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.drasavia.courier.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final FirstInstallGuideActivity activity;

    GuidePageChangeListener(FirstInstallGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        int count=activity.indicatorLayout.getChildCount();
        // Child i of the indicator layout is taken as the dot for page i, and every child is cast
        // to ImageView.
        for(int i=0;i<count;i++)
        {
            ImageView indicator=(ImageView) activity.indicatorLayout.getChildAt(i);
            if(i==position)
                indicator.setImageResource(R.drawable.iv_select_check);
            else
                indicator.setImageResource(R.drawable.iv_select_uncheck);
        }

        // Index 2 is the last page, since GuidePagerAdapter reports three pages.
        if(position == 2) {
            activity.indicatorLayout.setVisibility(View.GONE);
            activity.enterButton.setVisibility(View.VISIBLE);
        }
        else {
            activity.indicatorLayout.setVisibility(View.VISIBLE);
            activity.enterButton.setVisibility(View.GONE);
        }
    }
}
