/*
 * Applies the font size picked in the size dialog. which indexes DisplayOptions.fontSizes, the
 * title is set two dip larger than the body, and the value is saved to the store.
 */
package velreto.oral;

import android.content.DialogInterface;
import android.util.TypedValue;

import velreto.funnyList.options.DisplayOptions;

final class FontSizeListener implements DialogInterface.OnClickListener {
	final OralContentActivity activity;

	FontSizeListener(OralContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.fontSize = Float.valueOf(DisplayOptions.fontSizes[which]);
		// Example: picking "16" sets the body to 16 dip and the title to 18 dip.
		activity.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				activity.fontSize + 2);
		activity.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				activity.fontSize);
		activity.store.setFontSize(activity, activity.fontSize);
	}
}
