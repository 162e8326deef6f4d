/*
 * Shows one saved article from the local article table and lets the reader change font size and
 * colour theme, remove it from the collection, or share it. onCreate binds the menu views to this
 * activity as click listener, reads the stored font size and read mode from WordDatabase, applies
 * them, and takes the article id from the launching intent. onResume then queries the row for that
 * id and fills the title and body, so the text is reloaded each time the activity returns to the
 * foreground. The font-size and style dialogs report choices to listener classes built with this
 * activity, and the database helper opened in onCreate is closed in onDestroy.
 */
package velreto.funnyList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a;

import velreto.crypto.TextCipher;
import velreto.database.WordDatabase;
import velreto.funnyList.options.DisplayOptions;
import velreto.oral.R;

public class CollectionContentActivity extends Activity implements
		View.OnClickListener {
	private TextView fontSizeButton = null;
	private TextView themeButton = null;
	private TextView favoriteButton = null;
	private TextView shareButton = null;
	TextView titleView = null;
	TextView contentView = null;

	private Button closeButton = null;
	WordDatabase database = null;

	/**
	 * Base body size in dip, read from the database; the title is drawn 2 dip larger, and the font
	 * dialog compares its integer part against the offered sizes.
	 */
	float textSize;
	/**
	 * Selects one of the three palettes in applyTheme (0, 1 or 2) and is the checked item in the
	 * style dialog; any other value leaves the colours unchanged.
	 */
	int theme;
	/**
	 * Comes from the "articleId" intent extra and is used both to load the row in onResume and to
	 * remove it from the collection.
	 */
	private long articleId;

	/**
	 * Needs titleView and contentView bound and theme already read, which is why onCreate calls it
	 * only after findViewById and getReadMode.
	 */
	public final void applyTheme() {
		View view = null;
		if (this.theme == 0) {
			view = this.findViewById(R.id.content_view);
			view.setBackgroundResource(R.drawable.bg2);
			this.titleView.setTextColor(0xFF202020);
			this.contentView.setTextColor(0xFF202020);
			view = findViewById(R.id.menu_bar1);
			view.setBackgroundColor(0xFF888888);
			view = findViewById(R.id.menu_bar2);
			view.setBackgroundColor(0xFF888888);
		} else if (theme == 1) {
			view = this.findViewById(R.id.content_view);
			view.setBackgroundResource(R.drawable.bg3);
			this.titleView.setTextColor(0xFF101010);
			this.contentView.setTextColor(0xFF101010);
			view = findViewById(R.id.menu_bar1);
			view.setBackgroundColor(0xFFA0A088);
			view = findViewById(R.id.menu_bar2);
			view.setBackgroundColor(0xFFA0A088);
		} else if (theme == 2) {
			view = this.findViewById(R.id.content_view);
			view.setBackgroundResource(R.drawable.bg4);
			this.titleView.setTextColor(0xFF808080);
			this.contentView.setTextColor(0xFF808080);
			view = findViewById(R.id.menu_bar1);
			view.setBackgroundColor(0xFF484858);
			view = findViewById(R.id.menu_bar2);
			view.setBackgroundColor(0xFF484858);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		int id = v.getId();
		if (id == R.id.menu_font_size) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.str_choose_font_size);
			// preselect the entry matching the current font size, if any
			int selectedId = -1;
			for (int i = 0; i < DisplayOptions.fontSizes.length; i++) {
				int size = Integer.valueOf(DisplayOptions.fontSizes[i]);
				// The cast truncates, so a size of 16.7 matches the entry "16"; with no match
				// selectedId stays -1 and no entry is checked.
				if ((int) this.textSize == size) {
					selectedId = i;
					break;
				}
			}
			builder.setSingleChoiceItems(DisplayOptions.fontSizes, selectedId,
					new CollectionFontSizeListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		} else if (id == R.id.menu_style) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.str_choose_style);
			builder.setSingleChoiceItems(DisplayOptions.styles, this.theme,
					new CollectionStyleListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		} else if (id == R.id.menu_delete) {
			// Delete and share act only when a title is shown; the title stays empty when onResume
			// finds no row for articleId.
			if (this.titleView.getText().length() != 0) {
				database.removeCollection(this, this.articleId);
				Toast.makeText(this, R.string.str_removed_collection, Toast.LENGTH_SHORT).show();
				// Closing right after removal keeps the screen from showing an entry that is no
				// longer stored.
				finish();
			}
		} else if (id == R.id.menu_share) {
			if (this.titleView.getText().length() != 0) {
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, this.titleView.getText());
				intent.putExtra(Intent.EXTRA_TEXT, this.contentView.getText());
				startActivity(Intent.createChooser(intent, "请选择分享笑话的方式"));
			}
		} else if (id == R.id.button_close) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.collection_content);
		this.fontSizeButton = (TextView) this
				.findViewById(R.id.menu_font_size);
		this.themeButton = (TextView) this.findViewById(R.id.menu_style);
		this.favoriteButton = (TextView) this
				.findViewById(R.id.menu_delete);
		this.shareButton = (TextView) this.findViewById(R.id.menu_share);
		this.titleView = (TextView) this.findViewById(R.id.article_title);
		this.contentView = (TextView) this.findViewById(R.id.article_text);
		this.closeButton = (Button) this.findViewById(R.id.button_close);
		this.fontSizeButton.setOnClickListener(this);
		this.themeButton.setOnClickListener(this);
		this.favoriteButton.setOnClickListener(this);
		this.shareButton.setOnClickListener(this);
		// Their ids match no branch in onClick, so taps on the title or body do nothing.
		this.titleView.setOnClickListener(this);
		this.contentView.setOnClickListener(this);
		this.closeButton.setOnClickListener(this);
		

		this.database = new WordDatabase();
		this.textSize = this.database.getFontSize(this);
		this.theme = this.database.getReadMode(this);
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize + 2);
		this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
		applyTheme();
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing.
		this.articleId = intent.getLongExtra("articleId", 0);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.database.closeAll();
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

		String sql = "SELECT articleId,title,content,articleType"
				+ " FROM article" + " WHERE articleId = " + this.articleId;
		Cursor cursor = this.database.getDatabase().rawQuery(sql, null);
		// With no cursor or no row, the views keep whatever text they already had.
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					try {
						this.setTitle(cursor.getString(cursor
								.getColumnIndex("title")));
						// The title is set before the content, so if decryption fails below the
						// title is shown with an empty body.
						this.titleView.setText(cursor.getString(cursor
								.getColumnIndex("title")));
						// Stored content goes through TextCipher.decrypt before display, and
						// carriage returns are stripped so CRLF text shows single line breaks.
						this.contentView.setText(TextCipher.decrypt(
								cursor.getString(cursor
										.getColumnIndex("content")), "<content-key>")
								.replaceAll("\r", ""));
					} catch (Exception e) {
						// Any failure reading a column or decrypting is only printed; the activity
						// stays open.
						e.printStackTrace();
					}
				}
			}
			// The cursor is closed whether or not a row was read.
			cursor.close();
		}
	}
}
