/*
 * Robolectric test that loads LocalServer with today's and yesterday's daily lists, then builds
 * every launcher activity through setup. It prints the Application class, each screen's title and
 * the text of every visible TextView. It asserts nothing, so it fails only if a screen throws
 * while starting.
 */
package velreto;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: Robolectric plays the host, opens each launcher entry that the manifest
 * lists (the Application, MApplication, is set up first) and prints what each screen shows.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends AppTestBase {
	@Test
	public void start() throws Exception {
		// the daily article lists the app asks for by the phone's date: today's and yesterday's
		server.putDay(day(0), shippedDay());
		server.putDay(day(1), shippedDay());
		System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
		for (Intent launch : launcherEntries()) {
			Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			// setup drives the activity through create, start and resume, so its layout is in
			// place before printing.
			Activity activity = Robolectric.buildActivity(type, launch).setup().get();
			System.out.println("Screen: " + type.getName() + " \"" + activity.getTitle() + "\"");
			print(activity.getWindow().getDecorView(), "  ");
		}
	}

	private static void print(View view, String indent) {
		// An invisible view hides its whole subtree, so none of it is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// The same indent is passed down, so the output stays flat.
				print(group.getChildAt(i), indent);
			}
		}
	}
}
