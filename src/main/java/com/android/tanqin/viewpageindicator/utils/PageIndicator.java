/*
 * Contract for an indicator bound to a ViewPager: it hears page changes, can start at a given
 * page, switch pages and refresh.
 */
package com.android.tanqin.viewpageindicator.utils;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
