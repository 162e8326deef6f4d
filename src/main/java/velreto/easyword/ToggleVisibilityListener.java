/*
 * Shows or hides DictationActivity's meaning text as a check box changes.
 */
package velreto.easyword;

import android.widget.CompoundButton;
import android.widget.TextView;

final class ToggleVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final DictationActivity activity;

    ToggleVisibilityListener(DictationActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.meaningText.setVisibility(TextView.VISIBLE);
        } else {
            // INVISIBLE keeps the text's space in the layout, so other views do not shift when it
            // is hidden.
            this.activity.meaningText.setVisibility(TextView.INVISIBLE);
        }
    }
}
