/*
 * Checks the online daily list and its content screen against the test server. Lists are JSON
 * arrays stored per day through server.putDay, and refresh loads the chosen day into the list
 * adapter, which stays null until the first load. A tapped row opens DataContentActivity, whose
 * imageLoader handler places each downloaded picture in imageContainer, scaled by screen width.
 * Results arrive later than the tap, so the tests poll with waitFor.
 */
package velreto.funnyList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import velreto.AppTestBase;
import velreto.gifview.GifView;
import velreto.oral.R;

public class DataListActivityTest extends AppTestBase {
	private static int rows(DataListActivity list) {
		// -1 marks a list with no adapter yet, so it never equals an expected count.
		return list.getListAdapter() == null ? -1 : list.getListAdapter().getCount();
	}

	private static void tapRow(DataListActivity list, int position) {
		ListView view = list.getListView();
		// The row view comes straight from the adapter because the list is never laid out;
		// position serves as both position and id.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		idle();
	}

	@Test
	public void refreshListsTheDayAndATapShowsTheTextAndItsImages() throws Exception {
		server.putDay(day(0), shippedDay());
		MainActivity menu = open(MainActivity.class);
		click(menu, R.id.button_online);
		DataListActivity list = Robolectric.buildActivity(DataListActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		click(list, R.id.button_refresh);
		waitFor(() -> rows(list) == 3);

		tapRow(list, 1);
		DataContentActivity content = Robolectric.buildActivity(DataContentActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("Two pictures: a field and a light",
				((TextView) content.findViewById(R.id.title)).getText().toString());
		assertEquals("A yellow field in the sun, and a little light that blinks.",
				((TextView) content.findViewById(R.id.comment_text)).getText().toString());
		waitFor(() -> content.imageContainer.getChildCount() == 2);
		// the 48 px jpg is doubled on the 320 px screen; the gif gets its movie view
		Bitmap jpg = ((BitmapDrawable) ((ImageView) content.imageContainer.getChildAt(0)).getDrawable()).getBitmap();
		assertEquals(96, jpg.getWidth());
		assertTrue(content.imageContainer.getChildAt(1) instanceof GifView);
	}

	@Test
	public void theCacheServesTheDayAndAfterClearingItAMissingDayStepsBack() throws Exception {
		server.putDay(day(0), shippedDay());
		DataListActivity list = open(DataListActivity.class);
		click(list, R.id.button_refresh);
		waitFor(() -> rows(list) == 3);

		// With the server's file for today deleted, a second refresh still gives 3 rows, so they
		// come from what the app kept from the first refresh.
		assertTrue(new File(server.dailyDir(), day(0) + ".json").delete());
		click(list, R.id.button_refresh);
		assertEquals(3, rows(list));

		server.putDay(day(1), "[{\"id\":\"7\",\"title\":\"Yesterday\",\"date\":\"d\",\"time\":\"t\",\"text\":\"x\","
				+ "\"imgNum\":\"0\",\"imgPossion\":\"0\"}]");
		// Menu item 1 clears the cache; with today gone from both places, refresh steps back to
		// yesterday, and list.day ends equal to the digits of day(1) from its seventh character
		// on.
		shadowOf(list).clickMenuItem(1);
		click(list, R.id.button_refresh);
		waitFor(() -> rows(list) == 1);
		assertEquals("Yesterday", ((java.util.Map) list.getListAdapter().getItem(0)).get("title"));
		assertEquals(Integer.parseInt(day(1).substring(6)), list.day);
	}

	@Test
	public void aChosenDayWithoutAListSaysSoAndNextDayComesBack() throws Exception {
		server.putDay(day(1), shippedDay());
		DataListActivity list = open(DataListActivity.class);
		click(list, R.id.button_prev);
		click(list, R.id.button_refresh);
		waitFor(() -> rows(list) == 3);

		// Stepping back to day(2) finds nothing: the noData toast shows, the list empties, and day
		// stays on day(2), so one press of next returns to day(1).
		click(list, R.id.button_prev);
		click(list, R.id.button_refresh);
		String noData = list.getString(R.string.noData);
		waitFor(() -> noData.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(list));
		assertEquals(Integer.parseInt(day(2).substring(6)), list.day);

		click(list, R.id.button_next);
		click(list, R.id.button_refresh);
		waitFor(() -> rows(list) == 3);
	}

	@Test
	public void imagesAreScaledByScreenWidth() throws Exception {
		DataContentActivity content = open(DataContentActivity.class);
		// on the 320 px screen 200 px grows 1.5x (320 > 300) and 640 px shrinks to 320
		int[][] widths = { { 200, 300 }, { 640, 320 } };
		for (int i = 0; i < widths.length; i++) {
			// Builds the finished-download message the handler reads: msg set to downloadFinish,
			// plus the image bytes and their type.
			Bundle data = new Bundle();
			data.putString("msg", "downloadFinish");
			data.putByteArray("imageData", png(widths[i][0], 20));
			data.putString("imageType", "PNG");
			Message message = new Message();
			message.setData(data);
			content.imageLoader.sendMessage(message);
			idle();
			// Each message adds one child, so the i-th image is child i.
			ImageView view = (ImageView) content.imageContainer.getChildAt(i);
			assertEquals(widths[i][1], ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		}
	}

	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank RGB image written as PNG by desktop ImageIO gives real encoded bytes for the
		// Android decoder.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
