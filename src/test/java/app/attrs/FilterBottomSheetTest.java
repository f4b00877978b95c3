/*
 * Checks under Robolectric that a FilterBottomSheet made with a tab key opens its pager on that
 * key's page inside a PriceListActivity host.
 */
package app.attrs;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.otoreport.multichipreload.R;
import com.quasarix.otoreport.PriceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterBottomSheetTest {
    @Test
    public void opensOnTheHargaKuotaAndMasaaktifPages() {
        FragmentActivity host = Robolectric.buildActivity(PriceListActivity.class).setup().get();
        String[] tabs = {"harga", "kuota", "masaaktif"};
        // A key's index in tabs is the page it must open: harga 0, kuota 1, masaaktif 2.
        for (int page = 0; page < tabs.length; page++) {
            FilterBottomSheet sheet = FilterBottomSheet.newInstance(tabs[page]);
            sheet.show(host.getSupportFragmentManager(), tabs[page]);
            // Idling the main looper runs the pending fragment transaction, so the sheet's view
            // exists before requireView is called.
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager2 pages = sheet.requireView().findViewById(R.id.viewPager);
            TabLayout titles = sheet.requireView().findViewById(R.id.tabLayout);
            assertEquals(page, pages.getCurrentItem());
            // Whichever page is selected, the second tab must carry the filterkuota title.
            assertEquals(host.getString(R.string.filterkuota), titles.getTabAt(1).getText().toString());
            // Dismissed so that each pass shows only one sheet.
            sheet.dismiss();
        }
    }
}
