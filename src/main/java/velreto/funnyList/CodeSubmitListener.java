/*
 * Handles the submit button of the code dialog. It hides the keyboard and rejects malformed codes
 * with an error; otherwise it opens a cancelable progress dialog and hands the check to
 * CodeCheckThread.
 */
package velreto.funnyList;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import velreto.oral.R;

final class CodeSubmitListener implements DialogInterface.OnClickListener {
	final ViewPageActivity activity;
	
	CodeSubmitListener(ViewPageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.codeInput.getWindowToken(), 0);
		
		// Accepted input is at least three characters after trimming and holds no \, /, * or ?,
		// since the check thread appends it to a request path; e.g. " 12 " and "a/b" are rejected.
		if(activity.codeInput == null || activity.codeInput.getText().toString().trim().length() >= 3 == false || activity.codeInput.getText().toString().trim().contains("\\") || activity.codeInput.getText().toString().trim().contains("/") || activity.codeInput.getText().toString().trim().contains("*") || activity.codeInput.getText().toString().trim().contains("?")){
        	activity.showCodeError(activity.messageHandler);
        		
        	return;
        }
        
        // The dialog must be on the activity before the thread starts, because the thread cancels
        // checkDialog when it finishes.
        activity.checkDialog = new ProgressDialog(activity);
        
        activity.checkDialog.setButton("ok", new CodeCancelListener(this));
        
        activity.checkDialog.setTitle(R.string.code_checking);
        
        activity.checkDialog.setIndeterminate(true);

        activity.checkDialog.setCancelable(true);

        activity.checkDialog.show();
        
        new CodeCheckThread(this).start();
		
	}

}
