/*
 * Applies a theme picked from a list in the collection reader. The index is kept as the activity's
 * theme, stored through setReadMode, and then applied.
 */
package velreto.funnyList;

import android.content.DialogInterface;

final class CollectionStyleListener implements DialogInterface.OnClickListener {
	final CollectionContentActivity activity;
	
	CollectionStyleListener(CollectionContentActivity collectionContentActivity){
		activity = collectionContentActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		activity.theme = which;
		
		activity.database.setReadMode(activity, which);
		
		activity.applyTheme();
		
	}

}
