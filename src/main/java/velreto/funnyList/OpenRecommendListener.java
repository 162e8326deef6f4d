/*
 * Dialog button on the article screen that opens RecommendActivity through an explicit intent and
 * then dismisses the dialog it came from; the article activity stays beneath it on the back stack.
 */
package velreto.funnyList;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenRecommendListener implements DialogInterface.OnClickListener {
	final ArticleContentActivity activity;
	
	OpenRecommendListener(ArticleContentActivity articleContentActivity){
		activity = articleContentActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final Intent intent = new Intent();
		
		intent.setClass(activity, RecommendActivity.class);

		activity.startActivity(intent);
		
		dialog.dismiss();
		
		
	}

}
