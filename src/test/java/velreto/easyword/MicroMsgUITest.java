/*
 * Checks that the two save buttons on the screen opened by the home screen's micro-message button
 * each write their drawable as a PNG file to external storage and confirm it with a toast.
 * assertSaved reads each file back and compares its pixels with the drawable, so a saved image
 * must match its resource exactly.
 */
package velreto.easyword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import velreto.AppTestBase;
import velreto.oral.R;

public class MicroMsgUITest extends AppTestBase {
	/**
	 * Decoding gives null for a missing or unreadable file, and the not-null check turns that into
	 * a failure named after the file before any pixel comparison.
	 */
	private static void assertSaved(MicroMsgUI ui, String name, int drawable) {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		assertNotNull(name, saved);
		Bitmap art = BitmapFactory.decodeResource(ui.getResources(), drawable);
		assertTrue(name, art.sameAs(saved));
		assertEquals("已保存到SD卡\n“" + name + "”", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bothPicturesAreSavedToStorage() {
		EasyWordActivity home = open(EasyWordActivity.class);
		click(home, R.id.ew_btnMicroMsg);
		MicroMsgUI ui = Robolectric.buildActivity(MicroMsgUI.class, shadowOf(home).getNextStartedActivity())
				.setup().get();

		click(ui, R.id.mm_btnSaveEng);
		assertSaved(ui, "简易背单词_eng360.png", R.drawable.eng);
		click(ui, R.id.mm_btnSaveJoke);
		assertSaved(ui, "简易背单词_joke991.png", R.drawable.joke);
	}
}
