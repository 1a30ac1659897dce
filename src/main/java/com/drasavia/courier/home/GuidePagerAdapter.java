/*
 * Supplies the three pages of the first-install guide, each a full-size ImageView showing the
 * splash drawable. Views are cached in the activity's imageViews map, keyed by position.
 * instantiateItem creates a view and adds it to the container only when the map has no entry for
 * that position. destroyItem removes the entry from the map and detaches the view, so the next
 * request for that position builds a fresh one.
 */
package com.drasavia.courier.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drasavia.courier.R;

import java.util.HashMap;

class GuidePagerAdapter extends PagerAdapter {
    final FirstInstallGuideActivity activity;

    GuidePagerAdapter(FirstInstallGuideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(activity.imageViews.remove(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(activity.imageViews == null) {
            activity.imageViews = new HashMap();
        }

        ImageView imageView;
        if(activity.imageViews.containsKey(position))
            imageView = activity.imageViews.get(position);
        else {
            imageView = new ImageView(activity);
            // The view is only added to the container when it is first created.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            activity.imageViews.put(position, imageView);
            container.addView(imageView);
        }

        imageView.setImageResource(R.drawable.splash);

        return imageView;
    }
}
