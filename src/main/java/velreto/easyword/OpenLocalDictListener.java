/*
 * A button handler that opens LocalDictActivity from any DictBaseActivity screen.
 */
package velreto.easyword;

import android.content.Intent;
import android.view.View;

final class OpenLocalDictListener implements View.OnClickListener {
    final DictBaseActivity activity;

    OpenLocalDictListener(DictBaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // An explicit intent with no extras, so LocalDictActivity starts with no arguments.
        Intent intent = new Intent();
        intent.setClass(this.activity, LocalDictActivity.class);
        activity.startActivity(intent);
    }
}
