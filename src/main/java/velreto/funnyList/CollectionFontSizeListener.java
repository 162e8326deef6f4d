/*
 * Applies a font size picked from a list in the collection reader. The index selects an entry of
 * DisplayOptions.fontSizes, both text views are resized and the size is saved through the
 * database.
 */
package velreto.funnyList;

import android.content.DialogInterface;
import android.util.TypedValue;

import velreto.funnyList.options.DisplayOptions;

final class CollectionFontSizeListener implements DialogInterface.OnClickListener {
	final CollectionContentActivity activity;
	
	CollectionFontSizeListener(CollectionContentActivity collectionContentActivity){
		activity = collectionContentActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.textSize = Float.valueOf(DisplayOptions.fontSizes[which]);
                
        // The title is two dip larger than the body; an entry of 16 gives an 18 dip title.
        activity.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activity.textSize + 2);

        activity.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activity.textSize); 
        
        activity.database.setFontSize(activity, activity.textSize);
	}

}
