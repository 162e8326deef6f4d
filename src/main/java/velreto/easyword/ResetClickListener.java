/*
 * Clears the word marks for the activity's category, then jumps back to the first word of the
 * current lesson. It shows a toast when done.
 */
package velreto.easyword;

import android.content.DialogInterface;

import velreto.toast.Toaster;

final class ResetClickListener implements DialogInterface.OnClickListener {
    final AllWordsActivity activity;

    ResetClickListener(AllWordsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.database.resetMarks(this.activity, this.activity.category);

        // If there is no current word, word id 1 of the category is loaded.
        if (this.activity.currentWord == null) {
            this.activity.currentWord = this.activity.database.getBookWordById(this.activity, 1,
                    this.activity.category);
        }

        if (this.activity.currentWord == null) {
            this.activity.finish();
        }
        // Lessons are 60 words long and 1-based. For example, lesson 3 gives 1 + 60 × 2 = 121.
        this.activity.lessonStartIndex = (1 + 60 * (-1 + this.activity.lesson));
        this.activity.showWordFrom(this.activity.lessonStartIndex);
        Toaster.showText(this.activity, "Reset finish.", Toaster.durationLong);
    }
}
