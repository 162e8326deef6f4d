package velreto.funnyList;

import android.content.DialogInterface;

final class CollectionStyleListener implements DialogInterface.OnClickListener {
	final CollectionContentActivity activity;
	
	CollectionStyleListener(CollectionContentActivity collectionContentActivity){
		activity = collectionContentActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		activity.readMode = which;
		
		activity.dataHelper.setReadMode(activity, which);
		
		activity.applyReadMode();
		
	}

}
