package velreto.oral;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import android.app.AlertDialog;
import velreto.AppTestBase;
import velreto.database.DatabaseHelper;
import velreto.database.WordDatabase;

public class ScratchOralTest extends AppTestBase {
	void p(String s) {
		android.content.Context c = RuntimeEnvironment.getApplication();
		WordDatabase w = new WordDatabase();
		System.out.println(s + " exists " + new File(DatabaseHelper.funnylistPath).exists() + new File(DatabaseHelper.oralPath).exists() + " font " + w.getFontSize(c) + " mode " + w.getReadMode(c));
		w.closeAll();
	}
	@Test
	public void t() {
		p("start");
		Intent i = OralActivityTest.lessonIntent(0, 0);
		p("intent");
		ActivityController<OralContentActivity> ac = Robolectric.buildActivity(OralContentActivity.class, i).setup();
		OralContentActivity a = ac.get();
		p("created");
		click(a, R.id.oc_fontSize);
		p("fontdialog");
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(4);
		p("font set");
		click(a, R.id.oc_readMode);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
		p("mode set");
		ac.pause().stop().destroy();
		p("destroyed");
		OralContentActivity b = Robolectric.buildActivity(OralContentActivity.class, i).setup().get();
		System.out.println("B font " + b.fontSize + " mode " + b.readMode);
	}
}
