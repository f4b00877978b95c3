/*
 * A single Robolectric test that follows one flow across three screens using helpers from
 * IsiPulsaActivityTest. Tapping a schedule tile gives the intent for PilihKategoriActivity, and a
 * search narrows its two categories to one. Clicking that category opens IsiPulsaActivity, and
 * choosing a product opens JadwalTrxActivity, whose add dialog must be filled with that product
 * and number.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.otoreport.multichipreload.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ServerRule;

import static com.quasarix.otoreport.IsiPulsaActivityTest.choose;
import static com.quasarix.otoreport.IsiPulsaActivityTest.filled;
import static com.quasarix.otoreport.IsiPulsaActivityTest.openProducts;
import static com.quasarix.otoreport.IsiPulsaActivityTest.tapScheduleTile;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PilihKategoriActivityTest {
    @Rule public ServerRule server = new ServerRule();

    @Test
    public void searchedCategoryLeadsToItsProductsAndTheFilledAddDialog() throws Exception {
        Intent intent = tapScheduleTile(server, R.id.menu126964);
        PilihKategoriActivity categories = Robolectric.buildActivity(PilihKategoriActivity.class, intent).setup().get();
        assertEquals("Voucher Data Internet", categories.getTitle().toString());
        ListView list = categories.findViewById(R.id.list);
        // Categories load asynchronously, so the test waits until the adapter exists and holds
        // both entries.
        server.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ((EditText) categories.findViewById(R.id.carikategori)).setText("indosat");
        server.await(() -> list.getAdapter().getCount() == 1);
        // Passing a freshly built row view triggers the list's item-click listener for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        IsiPulsaActivity products = openProducts(server, shadowOf(categories).getNextStartedActivity());
        assertEquals(1, ((ListView) products.findViewById(R.id.list)).getAdapter().getCount());
        // choose picks the first product for number 0857, and the dialog text must carry both that
        // product and the number.
        JadwalTrxActivity schedule = choose(products, "0857", 0);
        assertEquals("INDOSAT VIS5 Voucher Data Indosat 5 GB 0857", filled(schedule.dialog));
    }
}
