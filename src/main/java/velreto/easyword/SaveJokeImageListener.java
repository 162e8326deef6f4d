/*
 * Saves the bundled joke drawable as a PNG file at the root of external storage, then shows a
 * toast with the file name. Nothing happens when storage is not mounted.
 */
package velreto.easyword;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import velreto.oral.R;

import java.io.File;
import java.io.FileOutputStream;

final class SaveJokeImageListener implements View.OnClickListener {
    final MicroMsgUI activity;

    SaveJokeImageListener(MicroMsgUI activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Only the mounted state is accepted. A read-only mount is skipped as well.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                File file = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath(), "简易背单词_joke991.png");
                FileOutputStream out = new FileOutputStream(file);
                Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                        R.drawable.joke);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                bitmap.recycle();
                Toast.makeText(this.activity, "已保存到SD卡\n“简易背单词_joke991.png”", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
