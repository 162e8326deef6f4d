package velreto.easyword;

import android.content.Intent;
import android.view.View;

/**
 * Opens LocalDictActivity from the DictBaseActivity this listener was created with.
 */
final class OpenLocalDictListener implements View.OnClickListener {
    final DictBaseActivity activity;

    OpenLocalDictListener(DictBaseActivity paramDictBaseActivity) {
        this.activity = paramDictBaseActivity;
    }

    public final void onClick(View paramView) {
        Intent localIntent = new Intent();
        localIntent.setClass(this.activity, LocalDictActivity.class);
        activity.startActivity(localIntent);
    }
}
