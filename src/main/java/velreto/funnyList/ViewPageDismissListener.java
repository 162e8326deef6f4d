/*
 * Dialog button on the pager screen that simply dismisses its dialog, with no change to the
 * activity.
 */
package velreto.funnyList;

import android.content.DialogInterface;

final class ViewPageDismissListener implements DialogInterface.OnClickListener {
	final ViewPageActivity activity;
	
	ViewPageDismissListener(ViewPageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
