/*
 * Shows one online article handed over from the list screen as a serialized Article extra: the
 * title, the text in an editable field using an asset font, and the article's images, which an
 * ImageDownloadThread fetches. The loading flag, true from the start, is the signal that
 * releaseResources clears to make that thread stop.
 */
package velreto.funnyList;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a;

import velreto.funnyList.data.Article;
import velreto.gifview.GifView;
import velreto.oral.R;

public class DataContentActivity extends Activity {

	private Button commentButton = null;

	private TextView titleView = null;
	private EditText commentEdit = null;

	LinearLayout imageContainer = null;

	ImageLoadHandler imageLoader = new ImageLoadHandler(this);

	boolean loading = true;
	ImageView imageView = null;
	GifView gifView = null;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		this.setContentView(R.layout.data_content);
		commentButton = (Button) findViewById(R.id.button_comment);

		titleView = (TextView) findViewById(R.id.title);
		commentEdit = (EditText) findViewById(R.id.comment_text);
		imageContainer = (LinearLayout) findViewById(R.id.data_image_container);

		commentEdit.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"font/ew.ttf"));
		// The button under the comment field is wired to DataCloseListener, built with this
		// activity.
		commentButton.setOnClickListener(new DataCloseListener(this));

		this.imageLoader = new ImageLoadHandler(this);
		Intent intent = getIntent();
		Article article = (Article) intent
				.getSerializableExtra("velreto.funnyList.DataContent");
		// Without the extra nothing is filled in and no download thread starts.
		if (article != null) {
			titleView.setText(article.getTitle());
			// Carriage returns are removed so CRLF text shows single line breaks.
			commentEdit.setText(article.getText().replaceAll("\r", ""));
			this.setTitle(article.getTitle());

			// The thread starts even for an empty image list; only the hint toast depends on there
			// being at least one image.
			new ImageDownloadThread(this, article.getImages()).start();
			if (article.getImages().size() > 0)
				Toast.makeText(this, R.string.str_tap_image_to_fit_theuis, Toast.LENGTH_SHORT)
						.show();
		}
	}

	/**
	 * Stops the image download thread: it quits at its next read.
	 */
	static void releaseResources(DataContentActivity activity) {
		activity.loading = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		a.b(this);
	}
}
