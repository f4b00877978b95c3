/*
 * Shows a home menu of five entries whose clicks run fixed action codes through a MenuDispatcher,
 * and hides entries by user level. onCreate reads the arguments set by newInstance and gets the
 * activity-scoped UserViewModel; onCreateView inflates the binding and pads the content by
 * orientation; onViewCreated wires the entries, the tinted eye icons and three observers. The
 * observers adopt a new session's level, run actions queued in MenuViewModel, and flip an active
 * flag that returns to true three seconds after going false. onViewCreated relies on onCreate and
 * onCreateView having run first.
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
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.tabs.FragmentTab3Binding;

import com.quasarix.otoreport.library.IconDrawable;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.AppSession;
import com.quasarix.otoreport.library.AppDialogs;
import com.quasarix.otoreport.library.setting;
import com.otoreport.multichipreload.R;

import java.util.ArrayList;

public class HomeMenuFragment extends Fragment implements View.OnClickListener {

    // Core fields
    private FragmentTab3Binding binding;
    /**
     * Activity-scoped, so it sees the same user data as other fragments of the activity.
     */
    private UserViewModel sharedViewModel;

    // UI icons
    IconDrawable saldoIconShown, saldoIconHidden;
    IconDrawable infoIconShown, infoIconHidden;
    IconDrawable ewalletIconShown, ewalletIconHidden;

    // Config & state
    private String level;
    /**
     * True while resumed or marked active through MenuViewModel; pause, stop, destroy and an
     * inactive signal set it false.
     */
    private boolean isActive;
    private boolean loadingFlag;
    /**
     * Replaced by the first observed session with a non-empty account number.
     */
    private AppSession userSession;
    private boolean showAll;

    private String memberId;
    private String senderFilter;
    private String statusFilter;
    private String typeFilter;
    private String dateFilter;
    private String searchText;
    /**
     * Filled in onCreate from the arguments and the screen width; density is set in onCreateView.
     */
    private int homeMode, screenWidth, columnWidth, density;
    String idMem;

    // Handlers
    private Handler mainHandler, delayHandler;
    private MenuViewModel viewModel;

    /**
     * One MenuEntry per clickable item, built in onViewCreated and walked by updateMenuVisibility.
     */
    private ArrayList menuEntries;

    {
        // The instance initializer runs before the constructor body, so these strings start empty
        // rather than null; onCreate later overwrites idMem from the arguments, which leaves it
        // null if the key is absent.
        memberId = senderFilter = statusFilter = typeFilter = dateFilter = searchText = idMem = "";

        isActive = false;
        loadingFlag = false;
        userSession = new AppSession();
        showAll = true;
    }

    // Hides every menu entry whose level list contains the given level
    private void updateMenuVisibility(String value) {
        // A null value is concatenated as "|null|". Every entry made in onViewCreated passes an
        // empty levels string, and this runs only after onViewCreated has filled menuEntries.
        if (!menuEntries.isEmpty()) {
            for (int i = 0; i < menuEntries.size(); i++) {
                MenuEntry menuEntry = (MenuEntry) menuEntries.get(i);

                if (AppDialogs.containsText(menuEntry.getLevels(), "|" + value + "|")) {
                    menuEntry.getView().setVisibility(View.GONE);
                } else {
                    menuEntry.getView().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The keys "home", "idmem" and "level" must match the ones read back in onCreate.
     */
    public static HomeMenuFragment newInstance(int home, String idMem, String level) {
        HomeMenuFragment fragment = new HomeMenuFragment();
        Bundle args = new Bundle();
        args.putInt("home", home);
        args.putString("idmem", idMem);
        args.putString("level", level);
        // Arguments in the Bundle are restored with the fragment when the system recreates it,
        // unlike plain fields.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTab3Binding.inflate(inflater, container, false);
        // The cast truncates: a density of 2.75 becomes 2, giving a bottom padding of 60 px
        // instead of about 82.
        density = (int) Resources.getSystem().getDisplayMetrics().density;
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the content is inset by a quarter of the screen width on each side, so
            // a 2000 px wide screen leaves the middle 1000 px.
            int widthsc = AppDialogs.getScreenWidth(requireActivity());
            // When setting.bottomMenu is "yes" the bottom padding is the dp110 dimension;
            // otherwise it is 30 times the truncated density.
            if ("yes".equals(setting.bottomMenu)) {

                binding.linearView.setPadding(widthsc / 4, 0, widthsc / 4, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                binding.linearView.setPadding(widthsc / 4, 0, widthsc / 4, density * 30);
            }


        }else {
            if ("yes".equals(setting.bottomMenu)) {
                binding.linearView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                binding.linearView.setPadding(0, 0, 0, density * 30);
            }
        }
        return binding.getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        // mainHandler is only assigned in onViewCreated; a fragment destroyed before its view was
        // made has none.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding.getRootView().removeCallbacks(null);
        }
        // binding is dropped here and only recreated in onCreateView.
        binding = null;
    }


    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        if(userSession.getAccountNo()!=null) {
            if (userSession.getAccountNo().isEmpty()) {

            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        isActive = true;
        // Activity-scoped like sharedViewModel, so actions and active signals posted by other
        // screens reach the observers below.
        viewModel = new ViewModelProvider(requireActivity()).get(MenuViewModel.class);
        mainHandler = new Handler(Looper.getMainLooper());
        // md keeps the session object held at this point; the user observer later assigns a
        // different object to this.userSession without rebuilding md.
        MenuDispatcher md = new MenuDispatcher(requireActivity(), userSession);
        menuEntries = new ArrayList();
        // Each icon is loaded separately and mutated before tinting, so the three tints don't
        // bleed into one another through shared drawable state.
        Drawable originalEyeIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable originalHiddenEyeIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);
        Drawable originalEyeIcon2 = ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable originalHiddenEyeIcon2 = ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);
        Drawable originalEyeIcon3 = ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable originalHiddenEyeIcon3 = ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);
        if (originalEyeIcon != null && originalHiddenEyeIcon != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(originalEyeIcon.mutate(), getResources().getColor(R.color.textsaldo));
            androidx.core.graphics.drawable.DrawableCompat.setTint(originalHiddenEyeIcon.mutate(), getResources().getColor(R.color.textsaldo));
            saldoIconShown = new IconDrawable(originalEyeIcon);
            saldoIconHidden = new IconDrawable(originalHiddenEyeIcon);
            saldoIconShown.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));

            saldoIconHidden.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
        }
        if (originalEyeIcon2 != null && originalHiddenEyeIcon2 != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(originalEyeIcon2.mutate(), getResources().getColor(R.color.textinfokodeagen));
            androidx.core.graphics.drawable.DrawableCompat.setTint(originalHiddenEyeIcon2.mutate(), getResources().getColor(R.color.textinfokodeagen));
            infoIconShown = new IconDrawable(originalEyeIcon2);
            infoIconHidden = new IconDrawable(originalHiddenEyeIcon2);
            infoIconShown.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
            infoIconHidden.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
        }
        if (originalEyeIcon3 != null && originalHiddenEyeIcon3 != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(originalEyeIcon3.mutate(), getResources().getColor(R.color.saldoewallet));
            androidx.core.graphics.drawable.DrawableCompat.setTint(originalHiddenEyeIcon3.mutate(), getResources().getColor(R.color.saldoewallet));
            ewalletIconShown = new IconDrawable(originalEyeIcon3);
            ewalletIconHidden = new IconDrawable(originalHiddenEyeIcon3);
            ewalletIconShown.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
            ewalletIconHidden.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
        }

        // Each entry runs its own action code on click and is registered with an empty level list
        // for updateMenuVisibility.
        LinearLayout menu87223 = binding.menu87223;
        menu87223.setOnClickListener(v -> {
            md.runAction("87223");
        });
        menuEntries.add(new MenuEntry("87223", "", menu87223));
        LinearLayout menu87224 = binding.menu87224;
        menu87224.setOnClickListener(v -> {
            md.runAction("87224");
        });
        menuEntries.add(new MenuEntry("87224", "", menu87224));
        LinearLayout menu87218 = binding.menu87218;
        menu87218.setOnClickListener(v -> {
            md.runAction("87218");
        });
        menuEntries.add(new MenuEntry("87218", "", menu87218));
        LinearLayout menu87219 = binding.menu87219;
        menu87219.setOnClickListener(v -> {
            md.runAction("87219");
        });
        menuEntries.add(new MenuEntry("87219", "", menu87219));
        LinearLayout menu527630 = binding.menu527630;
        menu527630.setOnClickListener(v -> {
            md.runAction("527630");
        });
        menuEntries.add(new MenuEntry("527630", "", menu527630));

        // The first pass uses the level from the arguments, before any user data arrives.
        updateMenuVisibility(level);
        // Sessions with a null or empty account number are ignored; the lambda parameter shadows
        // the field, hence this.userSession.
        sharedViewModel.getUserLiveData().observe(getViewLifecycleOwner(), userSession -> {
            if (!(userSession.getAccountNo() == null)) {
                if (!userSession.getAccountNo().isEmpty()) {
                    this.userSession = userSession;
                    this.level = this.userSession.getLevel();
                    updateMenuVisibility(this.level);
                }
            }

        });


        viewModel.getAction().observe(getViewLifecycleOwner(), aksi -> {
            if (aksi != null) {
                if (!aksi.isEmpty()) {
                    // Resetting to "" first means a redelivered value, as when the view is
                    // recreated, doesn't run the action again; the empty value this triggers is
                    // skipped.
                    viewModel.setAction("");
                    md.runAction(aksi);
                }
            }
        });

        viewModel.getActive().observe(getViewLifecycleOwner(), status -> {
            // An active signal cancels a pending return and drops the handler so a later inactive
            // signal can schedule a fresh one.
            if (status) {

                isActive = true;
                if (delayHandler != null) {
                    delayHandler.removeCallbacksAndMessages(null);
                    delayHandler = null;
                }
            } else {
                isActive = false;
                // Switch back to active after three seconds
                if (delayHandler == null) {
                    delayHandler = new Handler(Looper.getMainLooper());
                    delayHandler.postDelayed(() -> {
                        viewModel.setActive(true);
                    }, 3000);
                }
            }
        });
    }

    boolean hasEnoughMemory() {
        ActivityManager actManager = (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // False on a low-RAM device or when the per-app memory class is under 128 MB; a memory
        // class of 96 gives false.
        return !(actManager.isLowRamDevice() || actManager.getMemoryClass() < 128);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // density keeps the truncated value set in onCreateView.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Same padding rules as onCreateView, but the orientation comes from newConfig and the
            // binding must still exist.
            int widthsc = AppDialogs.getScreenWidth(requireActivity());
            if ("yes".equals(setting.bottomMenu)) {
                binding.linearView.setPadding(widthsc / 4, 0, widthsc / 4, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                binding.linearView.setPadding(widthsc / 4, 0, widthsc / 4, density * 30);
            }
        } else {
            if ("yes".equals(setting.bottomMenu)) {
                binding.linearView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp110));
            } else {
                binding.linearView.setPadding(0, 0, 0, density * 30);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments from newInstance; a fragment created without them has null
        // arguments and fails here.
        homeMode = getArguments().getInt("home");
        idMem = getArguments().getString("idmem");
        level = getArguments().getString("level");
        screenWidth = AppDialogs.getScreenWidth(requireActivity());
        // With enough memory the column is half the screen; otherwise screenWidth itself is halved
        // first, so 1080 becomes 540 and columnWidth 270.
        if (hasEnoughMemory()) {
            columnWidth = screenWidth / 2;
        } else {
            columnWidth = (screenWidth /= 2) / 2;
        }
        // onViewCreated observes sharedViewModel, so it has to be assigned here first.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);
    }
}
