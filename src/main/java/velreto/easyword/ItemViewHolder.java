/*
 * Holds the three text views and the checkbox of one download row, stored as the row view's tag.
 */
package velreto.easyword;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * @Description: Item组件的缓存类
 */
public final class ItemViewHolder {
	public TextView titleView = null;
    public TextView bodyView = null;
    public TextView footerView = null;
    public CheckBox checkBox = null;
}
