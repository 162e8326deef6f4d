/*
 * Progress dialog button for the code check; pressing it cancels the dialog, which also fires any
 * cancel listener.
 */
package velreto.funnyList;

import android.content.DialogInterface;

final class CodeCancelListener implements DialogInterface.OnClickListener {
	final CodeSubmitListener owner;
	
	CodeCancelListener(CodeSubmitListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
