/*
 * Robolectric tests of the category, complaint and sender list adapters. Each adapter is fed
 * HashMap rows built by row, and the tests inspect the views its getView returns: texts,
 * visibilities, text colours and the resource each row's parentlist background came from. The
 * category tests also check the request Glide tags on the image and the results of the adapter's
 * filter.
 */
package app.attrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.otoreport.multichipreload.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@After
	public void tearDownGlide() {
		// Resets Glide's singleton so image requests from one test don't reach the next.
		Glide.tearDown();
	}

	/**
	 * Takes the arguments as key then value: row("a", "1", "b", "2") gives {a=1, b=2}; an odd
	 * count would index past the end.
	 */
	private static HashMap<String, String> row(String... keyValues) {
		HashMap<String, String> map = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	private static int background(View row) {
		// The resource id the row's parentlist background was made from, read through its
		// Robolectric shadow.
		return shadowOf(row.findViewById(R.id.parentlist).getBackground()).getCreatedFromResId();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void categoryRowsShowImageMarkAndAlternateBackground() {
		CategoryListAdapter adapter = new CategoryListAdapter(activity, new ArrayList<>(Arrays.asList(
				row("itemId", "1", "nama", "Telkomsel", "keterangan", "Pulsa", "gambar", "IC_HOME_WHITE", "baru", "1"),
				row("itemId", "2", "nama", "XL", "keterangan", "Data", "gambar", "http://localhost:1/img/XL.png?v=A"),
				row("itemId", "3", "nama", "Tri", "keterangan", "Data", "gambar", "tidakada"))));
		// The category image must be 70 dp tall, compared in pixels: at density 1.5 that is 105.
		float density = activity.getResources().getDisplayMetrics().density;

		View first = adapter.getView(0, null, null);
		assertEquals("Telkomsel", text(first, R.id.provider));
		// A baru of "1" shows the new mark; the second row, which has no baru, must hide it.
		assertEquals(View.VISIBLE, first.findViewById(R.id.imagebaru).getVisibility());
		assertEquals(R.drawable.bgrow, background(first));
		View image = first.findViewById(R.id.gambarprovider);
		assertEquals((int) (70 * density), image.getLayoutParams().height);
		// A gambar that names a drawable still leaves a Glide target tag on the image view.
		assertNotNull(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));

		View second = adapter.getView(1, null, null);
		assertEquals(View.GONE, second.findViewById(R.id.imagebaru).getVisibility());
		assertEquals(R.drawable.bgrow2, background(second));
		// The URL goes to Glide as it is given: a path or query is case-sensitive.
		String request = second.findViewById(R.id.gambarprovider).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString();
		// The tag text must hold the URL unchanged, up to the comma that ends the model.
		assertTrue(request, request.contains("model=http://localhost:1/img/XL.png?v=A,"));

		View unknownImage = adapter.getView(2, null, null).findViewById(R.id.gambarprovider);
		// A gambar of "tidakada" must start no Glide request.
		assertNull(unknownImage.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
	}

	private static void filter(Filter filter, String text) throws InterruptedException {
		// Filtering runs off the main thread and reports back on the main looper. This loop polls
		// up to 500 times at 5 ms each, about 2.5 s, idling the looper until the listener sets
		// done. On timeout it simply returns, and the asserts that follow fail.
		boolean[] done = {false};
		filter.filter(text, count -> done[0] = true);
		for (int i = 0; !done[0] && i < 500; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void categoryFilterMatchesNamaOrKeterangan() throws InterruptedException {
		CategoryListAdapter adapter = new CategoryListAdapter(activity, new ArrayList<>(Arrays.asList(
				row("nama", "Telkomsel", "keterangan", "Pulsa reguler"),
				row("nama", "Indosat", "keterangan", "Paket data"),
				row("nama", "XL", "keterangan", "Transfer PULSA"))));

		// Matching ignores case and reaches keterangan: the first and third rows match and keep
		// their order, so the third row is now at index 1.
		filter(adapter.getFilter(), "pulsa");
		assertEquals(2, adapter.getCount());
		assertEquals("XL", adapter.getItem(1).get("nama"));

		// Matching also covers nama: only the second row's nama contains "indo".
		filter(adapter.getFilter(), "INDO");
		assertEquals(1, adapter.getCount());
		assertEquals("Indosat", adapter.getItem(0).get("nama"));

		// An empty text brings all three rows back.
		filter(adapter.getFilter(), "");
		assertEquals(3, adapter.getCount());
	}

	@Test
	public void complaintRowsShowEachStatus() {
		ComplaintListAdapter adapter = new ComplaintListAdapter(activity, new ArrayList<>(Arrays.asList(
				row("status", "0", "notiket", "T1"),
				row("status", "2"),
				row("status", "3"),
				row("status", "1", "dibaca", "0"),
				row("status", "1", "dibaca", "1"),
				row("judul", "tanpa status"))));
		// Expected texts: status 0, 2 and 3 give the open, hold and closed strings; status 1 gives
		// statusdibalas whatever dibaca is; a row without a status shows nothing.
		String[] texts = {"(" + activity.getString(R.string.statusopen) + ")",
				"(" + activity.getString(R.string.statushold) + ")",
				"(" + activity.getString(R.string.statusclosed) + ")",
				"(" + activity.getString(R.string.statusdibalas) + ")",
				"(" + activity.getString(R.string.statusdibalas) + ")", ""};
		// For status 1, dibaca decides the look: dibaca 0 gets the warnatextstatusgagal colour on
		// menunggu, and dibaca 1 the content colour on bgrow. A row with no status gets the gagal
		// background.
		int[] colors = {R.color.warnatextstatussukses, R.color.warnatextstatusproses, R.color.warnatextkonten,
				R.color.warnatextstatusgagal, R.color.warnatextkonten, R.color.warnatextkonten};
		int[] backgrounds = {R.drawable.bgrow, R.drawable.bgrow2, R.drawable.bgrow, R.drawable.menunggu,
				R.drawable.bgrow, R.drawable.gagal};
		for (int i = 0; i < texts.length; i++) {
			View row = adapter.getView(i, null, null);
			TextView status = row.findViewById(R.id.belumdibaca);
			assertEquals(texts[i], status.getText().toString());
			assertEquals(activity.getColor(colors[i]), status.getCurrentTextColor());
			assertEquals(backgrounds[i], background(row));
		}
		assertEquals("T1", text(adapter.getView(0, null, null), R.id.notiket));
	}

	@Test
	public void complaintShowMoreRowIsCenteredAndResetWhenRecycled() {
		ComplaintListAdapter adapter = new ComplaintListAdapter(activity, new ArrayList<>(Arrays.asList(
				row("iddata", "showmore", "notiket", "Lihat lagi"),
				row("status", "0", "notiket", "T1"))));
		View row = adapter.getView(0, null, null);
		TextView noTiket = row.findViewById(R.id.notiket);
		// A row whose iddata is "showmore" centres its notiket text, recolours it and takes
		// bgshowmore; a CENTER_HORIZONTAL layout rule is added as well.
		assertEquals(Gravity.CENTER, noTiket.getGravity());
		assertEquals(activity.getColor(R.color.warnatextshowmore), noTiket.getCurrentTextColor());
		assertEquals(R.drawable.bgshowmore, background(row));
		int[] rules = ((RelativeLayout.LayoutParams) noTiket.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);

		// Reusing the showmore view for an ordinary row must return the same view with the rule
		// cleared, bold text and the content colour, so no showmore styling leaks into the next
		// row.
		assertSame(row, adapter.getView(1, row, null));
		rules = ((RelativeLayout.LayoutParams) noTiket.getLayoutParams()).getRules();
		assertEquals(0, rules[RelativeLayout.CENTER_HORIZONTAL]);
		assertEquals(Typeface.BOLD, noTiket.getTypeface().getStyle());
		assertEquals(activity.getColor(R.color.warnatextkonten), noTiket.getCurrentTextColor());
	}

	@Test
	public void senderRowsNameEachSenderType() {
		SenderListAdapter adapter = new SenderListAdapter(activity, new ArrayList<>(Arrays.asList(
				row("tipe_pengirim", "S", "pengirim", "08123"),
				row("tipe_pengirim", "Y", "pengirim", "agen"),
				row("tipe_pengirim", "G", "pengirim", "agen@gmail.com"),
				row("tipe_pengirim", "G", "pengirim", "chat.facebook.com"),
				row("tipe_pengirim", "G", "pengirim", "agen@jabber.org"),
				row("tipe_pengirim", "X", "pengirim", "lain"))));
		// S and Y map to fixed names, and G is named from the pengirim address in three ways
		// across these rows; an unknown type shows "-".
		String[] types = {"SMS", "YM", "GTalk/Hangout", "Facebook", "Jabber", "-"};
		for (int i = 0; i < types.length; i++) {
			View row = adapter.getView(i, null, null);
			assertEquals(types[i], text(row, R.id.jenis));
			// Backgrounds alternate with the position's parity, whatever the type.
			assertEquals(i % 2 == 0 ? R.drawable.bgrow : R.drawable.bgrow2, background(row));
		}
		assertEquals("08123", text(adapter.getView(0, null, null), R.id.pengirim));
	}
}
