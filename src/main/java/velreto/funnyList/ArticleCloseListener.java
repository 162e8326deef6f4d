/*
 * Dialog button handler for the article screen that only dismisses the dialog it belongs to and
 * leaves the activity untouched.
 */
package velreto.funnyList;

import android.content.DialogInterface;

final class ArticleCloseListener implements DialogInterface.OnClickListener {
	final ArticleContentActivity activity;
	
	ArticleCloseListener(ArticleContentActivity articleContentActivity){
		activity = articleContentActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
