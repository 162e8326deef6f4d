/*
 * Forwards the index of each newly selected pager page to the activity's selectPage. Scroll
 * progress and scroll state changes are ignored.
 */
package velreto.funnyList;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ViewPageActivity activity;
	
	PageChangeListener(ViewPageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
			
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public final void onPageSelected(int position) {
		activity.selectPage(position);
	}

}
