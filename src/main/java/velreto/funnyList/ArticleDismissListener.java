/*
 * Dialog button handler for the article screen whose one action is dismissing its dialog, with no
 * change to reading state.
 */
package velreto.funnyList;

import android.content.DialogInterface;

final class ArticleDismissListener implements DialogInterface.OnClickListener {
	final ArticleContentActivity activity;
	
	ArticleDismissListener(ArticleContentActivity articleContentActivity){
		activity = articleContentActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
