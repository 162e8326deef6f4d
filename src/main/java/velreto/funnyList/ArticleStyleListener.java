/*
 * Applies a read mode picked from a dialog list. The chosen index is kept on the activity and
 * saved through its data helper, and then applyReadMode draws it.
 */
package velreto.funnyList;

import android.content.DialogInterface;

final class ArticleStyleListener implements DialogInterface.OnClickListener {
	final ArticleContentActivity activity;
	
	ArticleStyleListener(ArticleContentActivity articleContentActivity){
		activity = articleContentActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.readMode = which;
		
		activity.dataHelper.setReadMode(activity, which);
		
		activity.applyReadMode();
		
	}

}
