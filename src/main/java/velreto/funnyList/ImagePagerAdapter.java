/*
 * Pager adapter whose item list holds ready-made Views. Each page object is the View itself, added
 * to the ViewPager when shown and removed when destroyed. No state is saved or restored, and the
 * update hooks do nothing.
 */
package velreto.funnyList;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter {
	final ViewPageActivity activity;
	
	private List items;
	
	public ImagePagerAdapter(ViewPageActivity activity, List items){
		this.activity = activity;
		this.items = items;
	}
	
	public final void destroyItem(View container, int position, Object object) {

		if(container != null && items.get(position) != null)
        	((ViewPager)container).removeView((View)items.get(position));

	}

	public final void finishUpdate(View container) {
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * Adds the View at index 0 and returns that same View as the key, which isViewFromObject then
	 * matches by identity.
	 */
	public final Object instantiateItem(View container, int position) {
		((ViewPager)container).addView((View)items.get(position), 0);
		return items.get(position);
	}

	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public final void restoreState(Parcelable state, ClassLoader loader) {
	}

	public final Parcelable saveState() {
		return null;
	}

	public final void startUpdate(View container) {
	}

}
