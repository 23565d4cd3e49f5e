package com.android.tanqin.viewpageindicator.utils;

/**
 * Page adapter that also supplies an icon resource id per page.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index}.
	 */
	int getIconResId(int index);
	/**
	 * Page count; valid indices for getIconResId run from 0 below this.
	 */
	int getCount();

}
