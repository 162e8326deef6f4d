/*
 * Applies a font size picked from a list on the article screen. The index selects an entry of
 * DisplayOptions.fontSizes, the title is set two dip larger than the body, and the size is saved
 * through the data helper.
 */
package velreto.funnyList;

import android.content.DialogInterface;
import android.util.TypedValue;

import velreto.funnyList.options.DisplayOptions;

final class FontSizeListener implements DialogInterface.OnClickListener {
	final ArticleContentActivity activity;
	
	FontSizeListener(ArticleContentActivity articleContentActivity){
		activity = articleContentActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		 activity.fontSize = Float.valueOf(DisplayOptions.fontSizes[which]);
                
         activity.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activity.fontSize + 2);
        	
         activity.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activity.fontSize); 
        
         activity.dataHelper.setFontSize(activity, activity.fontSize);

	}

}
