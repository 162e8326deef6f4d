/*
 * Turns a tap on the content text into a dictionary lookup. ContentTouchListener has already
 * stored the tapped offset in pageFlags, and onClick widens it to the run of ASCII letters around
 * it, looks that word up in lower case and writes the result to titleView. The lookup result is
 * also kept in ui.wordLookup.
 */
package velreto.rss.activity;

import android.database.sqlite.SQLiteException;
import android.view.View;

/**
 * Looks up the English word at the tapped offset (pageFlags) in the dictionary and shows it with
 * its phonetic and explanation in the title view; an unknown word, or any word before the
 * dictionary is downloaded, is shown alone.
 */
final class ContentClickListener implements View.OnClickListener
{
	final RssPageUI ui;
	
	ContentClickListener(RssPageUI ui)
	{
		this.ui = ui;
	}
	
	private static boolean isWordChar(char c)
	{
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}
	
	@Override
	public void onClick(View v)
	{
		String text = ui.contentEditor.getText().toString();
		// Clamps pageFlags into 0..length, so the charAt calls below stay in range.
		int start = Math.max(0, Math.min(ui.pageFlags, text.length()));
		int end = start;
		while(start > 0 && isWordChar(text.charAt(start - 1))) start--;
		while(end < text.length() && isWordChar(text.charAt(end))) end++;
		// A tap on a space, a digit or a non-ASCII letter gives an empty range and changes
		// nothing.
		if(start == end) return;
		
		String word = text.substring(start, end);
		try {
			ui.wordLookup = ui.wordDatabase.findWord(ui, word.toLowerCase());
		} catch (SQLiteException e) {
			// no dictionary downloaded yet
			ui.wordLookup = null;
		}
		if(ui.wordLookup == null)
		{
			ui.titleView.setText(word);
		}
		else
		{
			// findWord gives the phonetic as getPhonetic() and the explanation as getExplain().
			ui.titleView.setText(ui.wordLookup.getWord() + "  " + ui.wordLookup.getPhonetic()
					+ "\n" + ui.wordLookup.getExplain());
		}
	}
}
