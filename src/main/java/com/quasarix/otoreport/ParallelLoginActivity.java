/*
 * Shows the devices tied to the user's session, with actions to refresh the list, log a device out
 * and open the add-device screen. The token comes from UserViewModel's user LiveData. The first
 * update with a non-empty token triggers loadDevices, and the hasLoaded flag stops later updates
 * from fetching again. Requests go through ScanApi with DeviceLoadCallback or LogoutCallback,
 * which write results back into this activity's package-private views and strings. The step
 * strings start empty, so tapping add-device before the first reply arrives passes empty extras.
 */
package com.quasarix.otoreport;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.attrs.UserViewModel;

import com.quasarix.otoreport.library.AppSession;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.setting;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.otoreport.multichipreload.R;

import base.BaseActivity;

import api.ScanApi;

import w3.DeviceItem;

public class ParallelLoginActivity extends BaseActivity {


    private setting settings;
    private GlobalVariables globalVariables;

    /**
     * Package-private so both callbacks can save profile fields through it; it is assigned in
     * onCreate before any request can start.
     */
    UserViewModel viewModel;

    /**
     * Starts as a blank AppSession and is replaced on each LiveData update. Every request reads
     * the token from it at the moment the call is made.
     */
    private AppSession session = new AppSession();
    private androidx.recyclerview.widget.RecyclerView deviceList;
    DeviceAdapter adapter;
    TextView infoText, cardTitleText, cardDescText, noDataText;
    MaterialCardView infoCard;
    /**
     * Set after the first non-empty token has triggered a load. After that, only the refresh menu
     * and a "00" logout reply reload the list.
     */
    boolean hasLoaded = false;
    /**
     * Filled from the "1011" object of a device-list reply; the step pairs are only forwarded as
     * extras to the add-device screen.
     */
    String infoPageText = "";
    String cardTitle = "", cardDesc = "";
    String stepOneTitle = "", stepOneDesc = "", stepTwoTitle = "", stepTwoDesc = "", stepThreeTitle = "", stepThreeDesc = "";


    /**
     * Confirming sends a logout for item.deviceId with the current token, and LogoutCallback
     * reloads the list on code "00". The negative button just dismisses the dialog.
     */
    private void showLogoutDialog(DeviceItem item) {
        new AlertDialog.Builder(this)
                .setTitle(getApplicationContext().getString(com.otoreport.multichipreload.R.string.logoutkanperangkat))
                .setMessage(getApplicationContext().getString(com.otoreport.multichipreload.R.string.logoutkan) + " " + item.name + "?")
                .setPositiveButton(getApplicationContext().getString(com.otoreport.multichipreload.R.string.logoutkan), (dialog, which) -> ScanApi.logoutDevice(this, session.getToken(), item.deviceId, new LogoutCallback(this)))
                .setNegativeButton("Batal", null)
                .show();
    }

    /**
     * Each call starts a separate request with its own DeviceLoadCallback. It is called on the
     * first token, from the refresh menu and after a logout.
     */
    final void loadDevices() {
        ScanApi.fetchDevices(this, session.getToken(),  new DeviceLoadCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate and only on API 35 or later; the inset
        // listener further down uses the same version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            EdgeToEdge.enable(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paired_devices);
        Window window = this.getWindow();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The cast requires the application object to be a GlobalVariables and throws
        // ClassCastException otherwise.
        globalVariables = (GlobalVariables) getApplicationContext();
        globalVariables.setCurrentActivity(this);
        settings = new setting(this);

        toolbar.setNavigationIcon(R.mipmap.ic_home_white);

        toolbar.setNavigationOnClickListener(v -> startActivity(new Intent(getApplicationContext(),MainActivity.class)));
        noDataText = findViewById(R.id.txtnodata);
        infoText =  findViewById(R.id.txtPLinfohalaman);
        infoCard =  findViewById(R.id.cardview);
        cardTitleText = findViewById(R.id.txtPLtitlecardinfo);
        cardDescText = findViewById(R.id.txtPLdesccardinfo);
        // Setup RecyclerView
        deviceList = findViewById(R.id.recyclerView);
        deviceList.setLayoutManager(new LinearLayoutManager(this));

        // Tapping a device opens the logout confirmation instead of acting on the device directly.
        adapter = new DeviceAdapter(device -> showLogoutDialog(device));
        deviceList.setAdapter(adapter);

        MaterialButton btnAddDevice = findViewById(R.id.btnAddDevice);
        btnAddDevice.setOnClickListener(v -> {

            Intent i = new Intent(getApplicationContext(), ParalelLoginAddDevice.class);
            i.putExtra("titlestep1", stepOneTitle);
            i.putExtra("descstep1", stepOneDesc);
            i.putExtra("titlestep2", stepTwoTitle);
            i.putExtra("descstep2", stepTwoDesc);
            i.putExtra("titlestep3", stepThreeTitle);
            i.putExtra("descstep3", stepThreeDesc);
            startActivity(i);
        });

        viewModel = new ViewModelProvider(this).get(UserViewModel.class);

        // Observed with this activity as the lifecycle owner, so updates arrive only while it is
        // started. invalidateOptionsMenu rebuilds the refresh menu once the first load begins.
        viewModel.getUserLiveData().observe(this, user -> {
            session = user;

            if (!session.getToken().isEmpty() && !hasLoaded) {
                loadDevices();
                invalidateOptionsMenu();
                hasLoaded = true;
            }

        });


        // Disabling itself before calling onBackPressed lets the dispatcher reach the next handler
        // instead of re-entering this callback. Re-enabling afterwards keeps the override for the
        // next back press, and setUnlocked runs after the navigation has been dispatched.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Matikan callback dulu
                setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true); // Pasang ulang jika kamu ingin tetap override
                globalVariables.setUnlocked(true);
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);


        LinearLayout mainLayout = findViewById(R.id.layoututama);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && mainLayout != null) {

            WindowCompat.setDecorFitsSystemWindows(window, false);

            ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (v, insets) -> {
                // The system bars and the display cutout are combined so content also clears a
                // notch. In landscape the larger of the left and right insets pads both sides; for
                // example, left 0 and right 96 gives 96 on each side. Portrait pads only the
                // bottom.
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

                Configuration configuration = getResources().getConfiguration();

                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int side = Math.max(systemBars.left, systemBars.right);
                    v.setPadding(side, 0, side, systemBars.bottom);
                    toolbar.setPadding(side, 0, side, 0);
                } else {
                    v.setPadding(0, 0, 0, systemBars.bottom); // bawah aja jika portrait
                    toolbar.setPadding(0, 0, 0, 0);
                }

                // Returning CONSUMED stops these insets from reaching child views, so this
                // listener does all the inset handling for the layout.
                return WindowInsetsCompat.CONSUMED;
            });

        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menurefresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuid = item.getItemId();
        // Refresh reloads whatever the value of hasLoaded, using the token currently in session;
        // other items fall through to the default handling.
        if (menuid == R.id.refresh) {
            loadDevices();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
