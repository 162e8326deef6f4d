/*
 * Dialog button on the article screen that starts UpdateActivity with an explicit intent carrying
 * no extras, then dismisses the dialog.
 */
package velreto.funnyList;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenUpdateListener implements DialogInterface.OnClickListener {
	final ArticleContentActivity activity;
	
	OpenUpdateListener(ArticleContentActivity articleContentActivity){
		activity = articleContentActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final Intent intent = new Intent();
		
		intent.setClass(activity, UpdateActivity.class);

		activity.startActivity(intent);
		
		dialog.dismiss();
		
	}

}
