/*
 * Inflates the generated bindings of the tab layouts and checks that their fields point at the
 * expected views and roots. It also checks that bind refuses a layout with a required view
 * removed. Those tests inflate a whole layout, take one view out of its parent, and then bind the
 * root again, so the lookup by ID finds nothing. assertMissing accepts only a NullPointerException
 * whose message has a fixed prefix and ends with the resource name.
 */
package app.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

	private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

	@Test
	public void inflatesEachTabLayout() {
		FragmentTab1Binding tab1 = FragmentTab1Binding.inflate(inflater, null, false);
		assertSame(tab1.scrollView, tab1.getRootView());
		assertSame(tab1.menu89663, tab1.icon89663.getParent());

		FragmentTab2Binding tab2 = FragmentTab2Binding.inflate(inflater, null, false);
		assertSame(tab2.scrollView, tab2.getRootView());
		assertSame(tab2.menu87221, tab2.icon87221.getParent());

		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		// With attachToParent true, the inflated root is added to parent, so it must be the
		// parent's child at index 0.
		FragmentTab3Binding tab3 = FragmentTab3Binding.inflate(inflater, parent, true);
		assertSame(tab3.getRootView(), parent.getChildAt(0));
		assertSame(tab3.menu87224, tab3.icon87224.getParent());

		FragmentTabNewsBinding news = FragmentTabNewsBinding.inflate(inflater, null, false);
		assertSame(news.contentLayout, news.getRootView());
		assertSame(news.getRootView(), news.resultList.getParent());
	}

	@Test
	public void nestedBindNamesTheFirstMissingView() {
		FragmentTab1Binding tab1 = FragmentTab1Binding.inflate(inflater, null, false);
		((ViewGroup) tab1.infoNama.getParent()).removeView(tab1.infoNama);
		// infoNama sits inside a nested view group, and binding the whole root must still report
		// its ID as the missing one.
		assertMissing(() -> FragmentTab1Binding.bind(tab1.getRootView()), "id/infonama");
	}

	@Test
	public void bindNamesTheMissingView() {
		FragmentTab2Binding tab2 = FragmentTab2Binding.inflate(inflater, null, false);
		tab2.menu87221.removeView(tab2.icon87221);
		assertMissing(() -> FragmentTab2Binding.bind(tab2.getRootView()), "id/icon87221");
	}

	/**
	 * Any exception type other than NullPointerException escapes the catch and fails the test, and
	 * so does a bind that returns normally.
	 */
	private static void assertMissing(Runnable bind, String id) {
		try {
			bind.run();
			fail("bind accepted a layout without " + id);
		} catch (NullPointerException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Missing required view with ID: "));
			// The ID must come after a colon at the very end, e.g. a message ending
			// ":id/icon87221" passes for id "id/icon87221".
			assertTrue(e.getMessage(), e.getMessage().endsWith(":" + id));
		}
	}
}
