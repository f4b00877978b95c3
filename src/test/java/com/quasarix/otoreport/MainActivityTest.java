/*
 * Robolectric tests for MainActivity, run after storeMember has saved one member record through
 * AppRepository. Each test opens the screen through start(), which builds the activity, sets it up
 * and drains the main looper. The tests check the three tabs and the member fields the wallet tab
 * shows, the balance mask toggle, and how actions and the active flag on the shared MenuViewModel
 * are handled. They also click every toolbar menu item and check logging out.
 * forgetViewModelFactory runs both before and after each test.
 */
package com.quasarix.otoreport;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.otoreport.multichipreload.R;
import com.quasarix.otoreport.library.AppRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import app.attrs.HomeFragment;
import app.attrs.HomeMenuFragment;
import app.attrs.MenuViewModel;
import app.attrs.WalletFragment;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** AndroidX keeps its first view-model factory, and with it that test's Application, for later tests. */
    @After
    public void forgetViewModelFactory() throws Exception {
        // Setting the private static field to null drops the cached factory, so the next test's
        // view models are built for that test's Application. If the library renames the field,
        // getDeclaredField throws NoSuchFieldException and every test in this class fails.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("_instance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    @Before
    public void storeMember() throws Exception {
        // Clearing before the member is stored, as well as after the test, drops a factory left by
        // any earlier test, including tests in other classes.
        forgetViewModelFactory();
        // The assertions below read these arguments back. AG001 is the agent code and "2" is the
        // level passed to the wallet tab. The bracketed template becomes the flash news, "150.000"
        // the balance, "5.000" the commission, and "Budi" (not "BUDI") the displayed name.
        AppRepository.getInstance(RuntimeEnvironment.getApplication()).insertUser("AG001", "BUDI", "2", "",
                "Halo [nama] ([idmember]) saldo [saldo]", "150.000", "", "", "", "", "", "5.000", "10", "Budi", "tok");
    }

    private MainActivity start(Intent intent) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Work posted to the paused main looper during setup runs only when the looper is idled.
        // Every test reads views right after start, so each one depends on this step.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private String text(Fragment f, int id) {
        // Throws if the fragment has no view yet or the id is not a TextView, so the test fails
        // instead of reading a null text.
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheThreeTabsWithTheStoredMember() {
        MainActivity a = start(new Intent());
        assertEquals(3, ((TabLayout) a.findViewById(R.id.tabLayout)).getTabCount());
        List<Fragment> tabs = a.getSupportFragmentManager().getFragments();
        assertEquals(3, tabs.size());
        // get() throws if no WalletFragment is attached, so a missing wallet tab fails here before
        // any text check.
        Fragment wallet = tabs.stream().filter(f -> f instanceof WalletFragment).findFirst().get();
        assertTrue(tabs.stream().anyMatch(f -> f instanceof HomeFragment));
        assertTrue(tabs.stream().anyMatch(f -> f instanceof HomeMenuFragment));
        assertEquals("2", wallet.requireArguments().getString("level"));
        assertEquals("AG001", text(wallet, R.id.infokodeagen));
        assertEquals("Budi", text(wallet, R.id.infonama));
        assertEquals("5.000", text(wallet, R.id.infokomisi));
        // The template is filled in by replacing [nama] with Budi, [idmember] with AG001 and
        // [saldo] with 150.000.
        assertEquals("Halo Budi (AG001) saldo 150.000", text(wallet, R.id.flashnews1));
        // No entry lists level 2 among the levels it is hidden for, so every entry shows.
        assertEquals(View.VISIBLE, wallet.requireView().findViewById(R.id.menu87194).getVisibility());
    }

    @Test
    public void tabsDestroyedBeforeTheirViewsWereMadeGoQuietly() {
        MainActivity a = start(new Intent());
        for (Fragment tab : new Fragment[]{WalletFragment.newInstance(0, "AG001", "2"),
                HomeFragment.newInstance(1, "AG001", "2"), HomeMenuFragment.newInstance(2, "AG001", "2")}) {
            // Capping the lifecycle at CREATED keeps each tab from ever creating its view.
            // Removing it then runs the tab's teardown with no view, and the test only needs both
            // commits to complete without throwing.
            a.getSupportFragmentManager().beginTransaction().add(tab, "tab").setMaxLifecycle(tab, Lifecycle.State.CREATED).commitNow();
            assertNull(tab.getView());
            a.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
            assertFalse(tab.isAdded());
        }
    }

    @Test
    public void balanceEyeTogglesTheMask() {
        MainActivity a = start(new Intent());
        TextView saldo = a.findViewById(R.id.infosaldo);
        assertEquals("150.000", saldo.getText().toString());
        // The first click masks the balance as six asterisks and the second brings back 150.000.
        // Idling after each click lets any posted update run before the text is read.
        saldo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("******", saldo.getText().toString());
        saldo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("150.000", saldo.getText().toString());
    }

    @Test
    public void actionSetOnTheMenuViewModelRunsOnceAndInactiveReturnsAfterThreeSeconds() {
        MainActivity a = start(new Intent());
        MenuViewModel vm = new ViewModelProvider(a).get(MenuViewModel.class);
        ShadowActivity sa = shadowOf(a);
        // Setting the action starts exactly one activity; the null from the second
        // getNextStartedActivity shows there was no second start. Afterwards the action holds an
        // empty string, so the same key is not handled again.
        vm.setAction("87206");
        assertEquals(CekSaldoActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        assertNull(sa.getNextStartedActivity());
        assertEquals("", vm.getAction().getValue());

        vm.setActive(false);
        // After 2900 ms of looper time the flag is still false; after another 200 ms (3100 in
        // total) it is true. The reset delay therefore lies between 2.9 and 3.1 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(false, vm.getActive().getValue());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(true, vm.getActive().getValue());
    }

    @Test
    public void everySideMenuItemRunsItsKey() {
        MainActivity a = start(new Intent());
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        // Each of the 14 items must start an activity. getNextStartedActivity consumes the intent,
        // so each check sees only its own click, and the item title is the failure message.
        assertEquals(14, menu.size());
        for (int i = 0; i < menu.size(); i++) {
            shadowOf(a).clickMenuItem(menu.getItem(i).getItemId());
            assertNotNull(menu.getItem(i).getTitle().toString(), shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void sideMenuLogoutFinishesTheOldScreenAndOpensMainLoggedOutAndKeluarLeaves() throws Exception {
        MainActivity old = start(new Intent());
        // The logout item finishes the current screen before home is opened again.
        shadowOf(old).clickMenuItem(R.id.sidemenu8735);
        assertTrue(old.isFinishing());
        // ServerRule.restartedHome returns the MainActivity started by the logout. Once the looper
        // is idled, its session has an empty account number and the agent code view is blank.
        MainActivity a = (MainActivity) ServerRule.restartedHome(old);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AppRepository.getInstance(a).loadSession().getAccountNo());
        assertEquals("", ((TextView) a.findViewById(R.id.infokodeagen)).getText().toString());

        // When the keluar extra is true, the activity is already finishing right after setup.
        assertTrue(start(new Intent().putExtra("keluar", true)).isFinishing());
    }
}
