/*
 * Shows a home screen of twelve menu tiles; a tap hands the tile's fixed id to a MenuDispatcher,
 * and tiles are hidden or shown by the user's level. onCreate reads the arguments and takes the
 * activity-scoped UserViewModel, which onViewCreated needs when it starts observing. onViewCreated
 * builds the tinted eye icons, registers the tiles in menuItems and applies the argument level. It
 * then observes the user session, posted actions and the active flag. Side and bottom padding
 * depend on orientation and setting.bottomMenu, applied at view creation and again on
 * configuration changes.
 */
package app.attrs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.tabs.FragmentTab2Binding;

import com.quasarix.otoreport.library.AppDialogs;
import com.quasarix.otoreport.library.AppSession;
import com.quasarix.otoreport.library.IconDrawable;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.setting;
import com.otoreport.multichipreload.R;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements View.OnClickListener{

    /**
     * Set true in onViewCreated, onResume and when the active flag turns true; set false in
     * onPause, onStop, onDestroy and when the flag turns false.
     */
    private boolean isResumed=false;
    private boolean isLoading = false;

    private FragmentTab2Binding binding;
    private UserViewModel userViewModel;

    private MenuViewModel statusViewModel;

    private int homeType;

    /**
     * Replaced by each session the user observer accepts; until then it is an empty AppSession.
     */
    private AppSession userData  = new AppSession();

    private int screenWidth; // Lebar layar
    private  int itemWidth;

    /* ---------- simpan sebagai field ---------- */
    IconDrawable eyeOnBalance,eyeOffBalance, eyeOnCode,eyeOffCode;

    IconDrawable eyeOnEwallet,eyeOffEwallet;


    private boolean isFirstLoad = true;

    private String balanceText = "";
    private String codeText   = "";

    private String ewalletText = "";
    private String ewallet2Text = "";
    private String ewallet3Text = "";
    private String pointText = "";

    /**
     * Non-null only while a delayed setActive(true) is pending; the active observer checks it to
     * keep at most one pending.
     */
    private Handler delayHandler;
    private Handler uiHandler;

    /**
     * Holds MenuEntry objects, one per tile, in the order added in onViewCreated; it is created
     * there, so updateMenuVisibility must not run earlier.
     */
    private ArrayList menuItems;

    String idMember =  "";
    /**
     * Density truncated to an int: at 2.75 it holds 2, so the 30-unit bottom padding comes to 60
     * px.
     */
    private  int density;
    private String level;

    /**
     * Hides each entry whose menu id AppDialogs.containsText matches against the level wrapped in
     * pipes and shows the rest, so a later call with another level can bring tiles back.
     */
    private void updateMenuVisibility(String currentLevel) {
        if(menuItems.isEmpty()){
            return;
        }
        for (int i = 0; i < menuItems.size(); i++) {
            MenuEntry menuEntry = (MenuEntry) menuItems.get(i);
            String menuID = menuEntry.getMenuId();
            // For level "3" the target is "|3|"; a null level becomes "|null|" through string
            // concatenation.
            String targetAgen = "|" + currentLevel + "|";
            if (AppDialogs.containsText(menuID, targetAgen)) {
                menuEntry.getView().setVisibility(View.GONE);
            } else {
                menuEntry.getView().setVisibility(View.VISIBLE);
            }
        }
    }

    /* ---------- Lifecycle ---------- */

    public static HomeFragment newInstance(int homeType, String iduser, String agenlevel) {
        // Arguments use the keys "home", "idmem" and "level", which onCreate reads back; a
        // fragment made without this method has no arguments there.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("home", homeType);
        args.putString("idmem", iduser);
        args.putString("level", agenlevel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left and right padding is a quarter of the screen width in landscape and zero in portrait;
     * bottom padding is dp110 when setting.bottomMenu is "yes", else 30 times the truncated
     * density. Example: a 2400 px wide landscape screen gets 600 px on each side.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // ViewBinding inflate
        binding = FragmentTab2Binding.inflate(inflater, container, false);

         density = (int) Resources.getSystem().getDisplayMetrics().density;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // layar landscape
            int width = AppDialogs.getScreenWidth(requireActivity());
            if ("yes".equals(setting.bottomMenu)) {
                binding.linearView.setPadding(width / 4, 0, width / 4, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                binding.linearView.setPadding(width / 4, 0, width / 4, density * 30);
            }
        } else {
            // layar portrait
            if ("yes".equals(setting.bottomMenu)) {
                binding.linearView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                binding.linearView.setPadding(0, 0, 0, density * 30);
            }
        }

        // Wajib return root View
        return binding.getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isResumed = false;
        // uiHandler is made in onViewCreated; a fragment destroyed before its view was made has none.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the binding lets the destroyed view tree be collected; the next onCreateView
        // builds a new one.
        if (binding != null) {
            binding.getRootView().removeCallbacks(null);
        }
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {


        super.onResume();
        isResumed = true;
        if (userData.getAccountNo()!=null){
            if (userData.getAccountNo().isEmpty()){
                return;
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        isResumed = true;
        // Both view models come from the activity's ViewModelProvider, so fragments that ask that
        // provider share these instances.
        statusViewModel = new ViewModelProvider(requireActivity()).get(MenuViewModel.class);
        uiHandler = new Handler(Looper.getMainLooper());
        MenuDispatcher menuDispatcher = new MenuDispatcher(requireActivity(), userData);
        menuItems = new ArrayList();
        // Each eye icon gets its own drawable so the three pairs can take different tints;
        // mutate() keeps a tint from reaching other users of the same resource.
        Drawable raw = ResourcesCompat.getDrawable(getResources(), R.drawable.visible,   null); // null = no theme
        Drawable raw2 = ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);

        Drawable raw3 = ResourcesCompat.getDrawable(getResources(), R.drawable.visible,   null); // null = no theme
        Drawable raw4 = ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);

        Drawable raw5 = ResourcesCompat.getDrawable(getResources(), R.drawable.visible,   null); // null = no theme
        Drawable raw6 = ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);

        // A pair is built only when both drawables load, so its IconDrawable fields stay null
        // otherwise.
        if (raw != null && raw2 != null) {
            DrawableCompat.setTint(raw.mutate(),
                    getResources().getColor(R.color.textsaldo));

            DrawableCompat.setTint(raw2.mutate(),
                    getResources().getColor(R.color.textsaldo));

            // bungkus ke IconDrawable
            eyeOnBalance  = new IconDrawable(raw);
            eyeOffBalance = new IconDrawable(raw2);

            // Bounds are set to a dp15 square because a drawable with empty bounds draws nothing.
            eyeOnBalance.setBounds(0,0,getResources().getDimensionPixelSize(R.dimen.dp15),getResources().getDimensionPixelSize(R.dimen.dp15));
            eyeOffBalance.setBounds(0,0,getResources().getDimensionPixelSize(R.dimen.dp15),getResources().getDimensionPixelSize(R.dimen.dp15));

        }
        if (raw3 != null && raw4 != null) {
            DrawableCompat.setTint(raw3.mutate(),
                    getResources().getColor(R.color.textinfokodeagen));

            DrawableCompat.setTint(raw4.mutate(),
                    getResources().getColor(R.color.textinfokodeagen));

            // bungkus ke IconDrawable
            eyeOnCode  = new IconDrawable(raw3);
            eyeOffCode = new IconDrawable(raw4);

            eyeOnCode.setBounds(0,0,getResources().getDimensionPixelSize(R.dimen.dp15),getResources().getDimensionPixelSize(R.dimen.dp15));
            eyeOffCode.setBounds(0,0,getResources().getDimensionPixelSize(R.dimen.dp15),getResources().getDimensionPixelSize(R.dimen.dp15));

        }

        if (raw5 != null && raw6 != null) {
            DrawableCompat.setTint(raw5.mutate(),
                    getResources().getColor(R.color.saldoewallet));

            DrawableCompat.setTint(raw6.mutate(),
                    getResources().getColor(R.color.saldoewallet));

            // bungkus ke IconDrawable
            eyeOnEwallet  = new IconDrawable(raw5);
            eyeOffEwallet = new IconDrawable(raw6);

            eyeOnEwallet.setBounds(0,0,getResources().getDimensionPixelSize(R.dimen.dp15),getResources().getDimensionPixelSize(R.dimen.dp15));
            eyeOffEwallet.setBounds(0,0,getResources().getDimensionPixelSize(R.dimen.dp15),getResources().getDimensionPixelSize(R.dimen.dp15));

        }

        // Each tile is wired twice: its click sends its fixed id to menuDispatcher, and a
        // MenuEntry with the same id goes into menuItems so level changes can hide it.
        LinearLayout menu2 = binding.menu87206;
        menu2.setOnClickListener(v -> menuDispatcher.runAction("87206"));
        menuItems.add(new MenuEntry("87206", "",  menu2));

        LinearLayout menu21 = binding.menu87221;
        menu21.setOnClickListener(v -> menuDispatcher.runAction("87221"));
        menuItems.add(new MenuEntry("87221", "",  menu21));

        LinearLayout menu3 = binding.menu87208;
        menu3.setOnClickListener(v -> menuDispatcher.runAction("87208"));
        menuItems.add(new MenuEntry("87208", "",  menu3));

        LinearLayout menu4 = binding.menu87209;
        menu4.setOnClickListener(v -> menuDispatcher.runAction("87209"));
        menuItems.add(new MenuEntry("87209", "",  menu4));

        LinearLayout menu5 = binding.menu87210;
        menu5.setOnClickListener(v -> menuDispatcher.runAction("87210"));
        menuItems.add(new MenuEntry("87210", "",  menu5));

        LinearLayout menu6 = binding.menu87211;
        menu6.setOnClickListener(v -> menuDispatcher.runAction("87211"));
        menuItems.add(new MenuEntry("87211", "",  menu6));

        LinearLayout menu7 = binding.menu87212;
        menu7.setOnClickListener(v -> menuDispatcher.runAction("87212"));
        menuItems.add(new MenuEntry("87212", "",  menu7));

        LinearLayout menu8 = binding.menu87213;
        menu8.setOnClickListener(v -> menuDispatcher.runAction("87213"));
        menuItems.add(new MenuEntry("87213", "",  menu8));

        LinearLayout menu9 = binding.menu87214;
        menu9.setOnClickListener(v -> menuDispatcher.runAction("87214"));
        menuItems.add(new MenuEntry("87214", "",  menu9));

        LinearLayout menu10 = binding.menu87215;
        menu10.setOnClickListener(v -> menuDispatcher.runAction("87215"));
        menuItems.add(new MenuEntry("87215", "",  menu10));

        LinearLayout menu11 = binding.menu87216;
        menu11.setOnClickListener(v -> menuDispatcher.runAction("87216"));
        menuItems.add(new MenuEntry("87216", "",  menu11));

        LinearLayout menu12 = binding.menu87217;
        menu12.setOnClickListener(v -> menuDispatcher.runAction("87217"));
        menuItems.add(new MenuEntry("87217", "",  menu12));


        // Applies the level from the arguments at once, before the user observer has delivered any
        // session.
        updateMenuVisibility(level);


        // userViewModel is assigned only in onCreate, so onCreate must have run before this line. Sessions
        // with a null or empty account number are ignored, which leaves the previous level and
        // visibility in place.
        userViewModel.getUserLiveData().observe(getViewLifecycleOwner(), user -> {
            if (user.getAccountNo() == null) {
                return;
            }
            if (user.getAccountNo().isEmpty()) {
                return;
            }
            userData = user;
            level = userData.getLevel();

            updateMenuVisibility(level);
        });

        // Clearing the action before running it means a view recreated later, which receives the
        // last value again on observe, gets "" and runs nothing.
        statusViewModel.getAction().observe(getViewLifecycleOwner(), name -> {
            if (name != null && !name.isEmpty()) {
                statusViewModel.setAction("");
                menuDispatcher.runAction(name);
            }
        });

        // Turning false schedules one setActive(true) after 3000 ms; turning true cancels any
        // pending one and clears delayHandler. Trace: false at 0 ms posts the task; another false
        // at 1000 ms posts nothing; at 3000 ms the task sets true, and if that reaches this
        // observer the handler is cleared so the next false can schedule again.
        statusViewModel.getActive().observe(getViewLifecycleOwner(), show -> {
            if (show) {
                isResumed = true;
                if (delayHandler != null) {
                    delayHandler.removeCallbacksAndMessages(null);
                    delayHandler = null;
                }
            } else {
                isResumed = false;
                if (delayHandler == null) {
                    delayHandler = new Handler(Looper.getMainLooper());
                    delayHandler.postDelayed(() -> {
                        statusViewModel.setActive(true); // ubah status supaya trigger observer
                    }, 3000); // delay 3 detik
                }
            }
        });

    }


    /**
     * High memory means the system does not flag a low-RAM device and grants each app at least 128
     * MB of heap, as getMemoryClass reports in megabytes.
     */
    boolean isHighMemoryDevice() {
        ActivityManager am = (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);
        return !am.isLowRamDevice() && am.getMemoryClass() >= 128;
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Reapplies the padding rules of onCreateView for the new orientation, reading the screen
     * width again; it uses binding, so it relies on the view existing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // layar landscape
            int width = AppDialogs.getScreenWidth(requireActivity());
            if ("yes".equals(setting.bottomMenu)) {
                binding.linearView.setPadding(width/4, 0, width/4, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                binding.linearView.setPadding(width/4, 0, width/4, density*30);
            }


        } else {
            // layar portrait
            if ("yes".equals(setting.bottomMenu)) {
                binding.linearView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                binding.linearView.setPadding(0, 0, 0, density*30);
            }
        }

    }

    /**
     * Requires the arguments set by newInstance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mengambil argumen fragment
        homeType = getArguments().getInt("home");
        idMember = getArguments().getString("idmem");
        level = getArguments().getString("level");

        screenWidth = AppDialogs.getScreenWidth(requireActivity()); // Mendapatkan lebar layar
        // On a high-memory device an item is half the screen; otherwise screenWidth itself is
        // halved and an item is half of that. Example at 1080 px: item 540 in the first case;
        // screenWidth 540 and item 270 in the second.
        if(isHighMemoryDevice()) {
            itemWidth = screenWidth / 2; // Menentukan lebar item

        }else{
            screenWidth = screenWidth / 2;
            itemWidth = screenWidth / 2;
        }
        // Taken from the activity scope, so the session this fragment observes is the one other
        // screens of the same activity update.
        userViewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);

    }

}
