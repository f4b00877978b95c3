package com.quasarix.otoreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.otoreport.multichipreload.R;
import com.quasarix.otoreport.library.AppSession;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.setting;

import app.attrs.HomeFragment;
import app.attrs.HomeMenuFragment;
import app.attrs.MenuViewModel;
import app.attrs.UserViewModel;
import app.attrs.WalletFragment;
import base.BaseActivity;

/**
 * The start: the three home tabs for the stored member, and the side menu in the options menu
 * (each item's id is its MenuDispatcher key, handed to the tabs through MenuViewModel). The
 * "logout" extra logs the member out and restarts the home alone; the "keluar" extra leaves.
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("keluar", false)) {
            finish();
            return;
        }
        ((GlobalVariables) getApplicationContext()).setCurrentActivity(this);
        new setting(this);
        UserViewModel userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        if (getIntent().getBooleanExtra("logout", false)) {
            userViewModel.logout();
            // The screens below still show the old member: the logged-out home starts alone in a
            // cleared task.
            startActivity(Intent.makeRestartActivityTask(getComponentName()));
            finish();
            return;
        }
        AppSession session = userViewModel.getUserInfo();
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        ViewPager2 viewPager = findViewById(R.id.viewPager);
        // All three tabs stay alive, so each one observes the shared MenuViewModel.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    return WalletFragment.newInstance(position, session.getAccountNo(), session.getLevel());
                } else if (position == 1) {
                    return HomeFragment.newInstance(position, session.getAccountNo(), session.getLevel());
                }
                return HomeMenuFragment.newInstance(position, session.getAccountNo(), session.getLevel());
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        int[] titles = {R.string.tabsaldo, R.string.tabberanda, R.string.tabakun};
        new TabLayoutMediator(findViewById(R.id.tabLayout), viewPager,
                (tab, position) -> tab.setText(titles[position])).attach();
    }

    /** Back at the front, the home shows the stored session again (a payment may have changed the balance). */
    @Override
    protected void onRestart() {
        super.onRestart();
        new ViewModelProvider(this).get(UserViewModel.class).syncUserInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sidemenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        new ViewModelProvider(this).get(MenuViewModel.class).setAction(getResources().getResourceEntryName(item.getItemId()));
        return true;
    }
}
