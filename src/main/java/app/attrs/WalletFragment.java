/*
 * Shows a wallet screen: a card with account number, name, balance and commission, a scrolling
 * news line, and twenty menu views that are shown or hidden by level. newInstance stores the level
 * and other values as arguments, onCreate reads them and gets the activity-scoped UserViewModel,
 * onCreateView inflates the layout and sets padding, and onViewCreated wires the rest. Each
 * session update from UserViewModel fills the card and news text, stores the session in data and
 * level, then re-filters the menu through prosesView. Button taps and actions posted to
 * MenuViewModel both reach MenuDispatcher.runAction as id strings. onResume redraws the card from
 * the stored session.
 */
package app.attrs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.tabs.FragmentTab1Binding;

import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TukarKomisiActivity;
import com.quasarix.otoreport.library.AppDialogs;
import com.quasarix.otoreport.library.AppSession;
import com.quasarix.otoreport.library.IconDrawable;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.setting;
import com.otoreport.multichipreload.R;

import java.util.ArrayList;

public class WalletFragment extends Fragment implements View.OnClickListener {

    private MenuViewModel viewModel;
    private UserViewModel userViewModel;
    /**
     * The system display scale factor truncated to an int: a density of 2.75 is stored as 2, so 30
     * * density gives 60 px of padding.
     */
    private int density;
    private MenuDispatcher adapter;
    private boolean resumed=false,loaded=false;
    /**
     * Starts as an empty session and is replaced by each session that has a non-empty account
     * number; onResume reads only this field.
     */
    private AppSession data = new AppSession();
    private TextView flashNews1;
    private TextView infoKodeAgen,infoNama,infoSaldo,infoKomisi;
    private boolean showBalance = true;
    private String filterInfo = "", filterInfoAlt = "", filterKomisi = "", filterPoin = "", filterSaldo = "", filterNama = "",
            memberId="",level;
    private LinearLayout viewSaldoBiasa;
    private Handler handler,hideHandler;
    private IconDrawable rightDrawable,rightDrawable2,rightDrawable3,rightDrawable4,rightDrawable5,rightDrawable6;
    /**
     * Raw list of MenuEntry, one per menu view, filled in onViewCreated in the order the views are
     * wired; prosesView casts each element back.
     */
    private ArrayList menuObj;
    private FragmentTab1Binding binding;
    private int homeTab,screenWidth,columnWidth;

    /**
     * Sets every registered entry to either GONE or VISIBLE, so one call also undoes hiding left
     * by an earlier call with another level. The level is wrapped in pipes, so "3" becomes "|3|",
     * and that token is tested against each entry's level list. With an empty list nothing
     * changes.
     */
    private void prosesView(String lvl){
       if(menuObj.isEmpty()!=true) {
           for(int x=0;x<menuObj.size();x++) {
               MenuEntry wallet = (MenuEntry) menuObj.get(x);
               if (AppDialogs.containsText(wallet.getLevels(), "|" + lvl + "|")) {
                   wallet.getView().setVisibility(View.GONE);
               } else {
                   wallet.getView().setVisibility(View.VISIBLE);
               }
           }
       }

    }

    /**
     * Carries its inputs as arguments rather than through a constructor, because the system
     * rebuilds fragments from their arguments after recreation.
     */
    public static WalletFragment newInstance(int home,String idmem,String lvl) {
        WalletFragment fragment = new WalletFragment();
        Bundle data=new Bundle();
        // Keys read back in onCreate as home, idmem and level.
        data.putInt("home",home);
        data.putString("idmem",idmem);
        data.putString("level",lvl);
        fragment.setArguments(data);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
        binding = FragmentTab1Binding.inflate(inflater, container, false);
        // Metrics come from the system resources, not the activity, so the value is the device's
        // display density.
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        density = (int) metrics.density;
        // In landscape the content is squeezed into the middle half of the screen: a 2000 px width
        // gives 500 px of padding on each side and leaves a 1000 px band.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // landscape
            int width = AppDialogs.getScreenWidth(requireActivity());

            // A larger bottom inset is used only when setting.bottomMenu is exactly "yes"; any
            // other value, null included, gets 30 * density.
            if ("yes".equals(setting.bottomMenu) ) {
                binding.linearView.setPadding(width/4,0,width/4,getResources().getDimensionPixelSize(R.dimen.dp110));
            }else{
                binding.linearView.setPadding(width/4,0,width/4, 30 * density);
            }
        }else{
            if ("yes".equals(setting.bottomMenu) ) {
                binding.linearView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp110));
            }else{
                binding.linearView.setPadding(0, 0, 0, 30 * density);
            }
        }
        // Each of the twenty blocks below tests the pipe-wrapped level against an empty string,
        // not against a level list as prosesView does. level here holds the argument read in
        // onCreate, so a null argument yields "|null|".
        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu87194.setVisibility(View.GONE);
        }else{
            binding.menu87194.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu87195.setVisibility(View.GONE);
        }else{
            binding.menu87195.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu126964.setVisibility(View.GONE);
        }else{
            binding.menu126964.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu87196.setVisibility(View.GONE);
        }else{
            binding.menu87196.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu87198.setVisibility(View.GONE);
        }else{
            binding.menu87198.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu87197.setVisibility(View.GONE);
        }else{
            binding.menu87197.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu87199.setVisibility(View.GONE);
        }else{
            binding.menu87199.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu87200.setVisibility(View.GONE);
        }else{
            binding.menu87200.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu87201.setVisibility(View.GONE);
        }else{
            binding.menu87201.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu199208.setVisibility(View.GONE);
        }else{
            binding.menu199208.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu240229.setVisibility(View.GONE);
        }else{
            binding.menu240229.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu87204.setVisibility(View.GONE);
        }else{
            binding.menu87204.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu87205.setVisibility(View.GONE);
        }else{
            binding.menu87205.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu89561.setVisibility(View.GONE);
        }else{
            binding.menu89561.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu89416.setVisibility(View.GONE);
        }else{
            binding.menu89416.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu89553.setVisibility(View.GONE);
        }else{
            binding.menu89553.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu199207.setVisibility(View.GONE);
        }else{
            binding.menu199207.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu420996.setVisibility(View.GONE);
        }else{
            binding.menu420996.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu89663.setVisibility(View.GONE);
        }else{
            binding.menu89663.setVisibility(View.VISIBLE);
        }

        if(AppDialogs.containsText("","|"+level+"|")) {
            binding.menu126327.setVisibility(View.GONE);
        }else{
            binding.menu126327.setVisibility(View.VISIBLE);
        }

        // The root view is what the fragment manager attaches; binding keeps it until
        // onDestroyView clears it.
        return binding.getRootView();
               }

    @Override
    public void onDestroy(){
        super.onDestroy();
        resumed=false;
        // A null token removes every pending callback and message on handler, which is made in
        // onViewCreated: a fragment destroyed before its view was made has none.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
        binding.getRootView().removeCallbacks(null);
        }
        // From here until the next onCreateView, binding is null, so anything that reads it has to
        // run while the view exists.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed=false;
    }

    @Override
    public void onResume(){
        super.onResume();
        resumed=true;
        // Redraws from the stored session only, without fetching anything, so the screen shows the
        // last session the observer accepted.
        if(data.getAccountNo() != null) {
            if(!data.getFlashNews().isEmpty()){
                String formatString = data.getFlashNews();
                // No tag is a substring of another ("[saldoewallet]" ends before the "2" in
                // "[saldoewallet2]"), so the order of replacements doesn't change the result. For
                // example, "ID [idmember] saldo [saldo]" with account "A1" and balance "50.000"
                // becomes "ID A1 saldo 50.000". Every getter must return non-null or replace
                // throws.
                String output = formatString.replace("[idmember]", data.getAccountNo())
                        .replace("[saldo]", data.getSaldo())
                        .replace("[saldoewallet]", data.getSaldoEwallet())
                        .replace("[saldoewallet2]", data.getSaldoEwallet2())
                        .replace("[saldoewallet3]", data.getSaldoEwallet3())
                        .replace("[saldoewallet4]", data.getSaldoEwallet4())
                        .replace("[saldoewallet5]", data.getSaldoEwallet5())
                        .replace("[komisi]", data.getKomisi())
                        .replace("[nama]", data.getNama())
                        .replace("[poin]", data.getPoin());
                flashNews1.setText(output);
                // A TextView set to marquee ellipsizing scrolls only while selected, so selection
                // is set again after each new text.
                flashNews1.setSelected(true);
                flashNews1.setText(output);
                flashNews1.setSelected(true);
                // An empty level leaves the previous one in place. prosesView isn't called here,
                // so the new level takes effect at the next session update.
                if(data.getLevel().isEmpty()!=true) {
                    level = data.getLevel();
                }
            }
        }
        // Unlike the news branch above, an empty account number is skipped here as well as a null
        // one.
        if (data.getAccountNo() != null && !data.getAccountNo().isEmpty()) {
            infoKodeAgen.setText(data.getAccountNo());
            infoNama.setText(data.getNama());
            infoSaldo.setText(data.getSaldo());
            if (data.isBalanceHideable()) {
                // "******" is the masked form of the balance: an unmasked balance gets the visible
                // icon, a masked one the visible_off icon, both from the pair tinted with
                // textinfokodeagen.
                if (!data.getSaldo().equals("******")) {
                    infoSaldo.setCompoundDrawablesWithIntrinsicBounds(rightDrawable3, null, null, null);
                    infoSaldo.setCompoundDrawablePadding(20);
                } else {
                    infoSaldo.setCompoundDrawablesWithIntrinsicBounds(rightDrawable4, null, null, null);
                    infoSaldo.setCompoundDrawablePadding(20);
                }
            }else{
                // A balance that can't be hidden gets no icon, and any icon left from an earlier
                // session is removed.
                infoSaldo.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
            infoKomisi.setText(data.getKomisi());
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        resumed=false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        resumed=true;
        // Scoped to the activity, so this fragment shares one MenuViewModel with others in the
        // same activity that ask for it.
        viewModel = new ViewModelProvider(requireActivity()).get(MenuViewModel.class);
        // Bound to the main looper, so anything posted through it runs on the UI thread; onDestroy
        // clears it.
        handler = new Handler(Looper.getMainLooper());
        adapter = new MenuDispatcher(requireActivity(), data);
        // A new list on each view creation keeps entries tied to an earlier view's bindings out of
        // the filter.
        menuObj = new ArrayList();

        // Three visible/visible_off pairs are loaded separately, so each pair can carry its own
        // tint.
        Drawable icon = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable icon2 = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);
        Drawable icon3 = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable icon4 = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);
        Drawable icon5 = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.visible, null);
        Drawable icon6 = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.visible_off, null);

        // ResourcesCompat.getDrawable may return null; if either icon of a pair is missing, both
        // fields of that pair stay null, which the balance click path checks for.
        if (icon != null && icon2 != null) {
            // Ganti warna di sini
            androidx.core.graphics.drawable.DrawableCompat.setTint(icon.mutate(), getResources().getColor(R.color.textsaldo));
            androidx.core.graphics.drawable.DrawableCompat.setTint(icon2.mutate(), getResources().getColor(R.color.textsaldo));

            // Wrap untuk kontrol ukuran
            rightDrawable = new IconDrawable(icon);
            rightDrawable2 = new IconDrawable(icon2);

            // Set ukuran tetap
            rightDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
            rightDrawable2.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
        }

        if (icon3 != null && icon4 != null) {
            // Ganti warna di sini
            androidx.core.graphics.drawable.DrawableCompat.setTint(icon3.mutate(), getResources().getColor(R.color.textinfokodeagen));
            androidx.core.graphics.drawable.DrawableCompat.setTint(icon4.mutate(), getResources().getColor(R.color.textinfokodeagen));

            // Wrap untuk kontrol ukuran
            rightDrawable3 = new IconDrawable(icon3);
            rightDrawable4 = new IconDrawable(icon4);

            // Set ukuran tetap
            rightDrawable3.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
            rightDrawable4.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
        }

        if (icon5 != null && icon6 != null) {
            // Ganti warna di sini
            androidx.core.graphics.drawable.DrawableCompat.setTint(icon5.mutate(), getResources().getColor(R.color.saldoewallet));
            androidx.core.graphics.drawable.DrawableCompat.setTint(icon6.mutate(), getResources().getColor(R.color.saldoewallet));

            // Wrap untuk kontrol ukuran
            rightDrawable5 = new IconDrawable(icon5);
            rightDrawable6 = new IconDrawable(icon6);

            // Set ukuran tetap
            rightDrawable5.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
            rightDrawable6.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp15));
        }
        // menuObj was only just created and holds no entries yet, so this first call changes
        // nothing; the twenty entries are filtered by the call inside the session observer.
        prosesView(level);
        this.infoKodeAgen = binding.infoKodeAgen;
        this.infoNama = binding.infoNama;
        this.infoSaldo = binding.infoSaldo;
        viewSaldoBiasa = binding.viewSaldoBiasa;
        this.infoKomisi = binding.infoKomisi;
        // The view lifecycle owner isn't STARTED yet, so LiveData delivers after onViewCreated
        // returns, by which time all menu entries are registered and flashNews1's binding exists.
        userViewModel.getUserLiveData().observe(this.getViewLifecycleOwner(), user -> {
            // Only a session with a non-null, non-empty member id is applied; any other leaves the
            // fields as they were. Storing it in data lets onResume redraw from it later.
            if(user.getAccountNo() != null) {
                if (!user.getAccountNo().isEmpty()) {
                    // data keeps the same session object the view model holds, not a copy, so
                    // changes made through toggleBalance are visible through data as well.
                    data = user;
                    level = user.getLevel();
                    infoKodeAgen.setText(user.getAccountNo());
                    infoNama.setText(user.getNama());
                    infoSaldo.setText(user.getSaldo());
                    if (user.isBalanceHideable()) {
                        if (!user.getSaldo().equals("******")) {
                            infoSaldo.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
                            infoSaldo.setCompoundDrawablePadding(20);
                        } else {
                            infoSaldo.setCompoundDrawablesWithIntrinsicBounds(rightDrawable2, null, null, null);
                            infoSaldo.setCompoundDrawablePadding(20);
                        }
                    }else{
                        infoSaldo.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                    }

                    // The listener holds the session the view model keeps, and each update installs
                    // a new listener. toggleBalance flips that same session, so the icon chosen below
                    // follows the balance as it is after the toggle.
                    infoSaldo.setOnClickListener(v -> {
                        infoSaldo.setText(user.getSaldo());

                        if (user.isBalanceHideable()) {
                            userViewModel.toggleBalance();
                            if (rightDrawable != null && rightDrawable2 != null) {
                                if (!user.getSaldo().equals("******")) {
                                    infoSaldo.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
                                    infoSaldo.setCompoundDrawablePadding(20);

                                } else {
                                    infoSaldo.setCompoundDrawablesWithIntrinsicBounds(rightDrawable2, null, null, null);
                                    infoSaldo.setCompoundDrawablePadding(20);
                                }
                            }
                        } else {
                            infoSaldo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }


                    });
                    infoKomisi.setText(user.getKomisi());

                    // onResume also writes to flashNews1, so it depends on this assignment having run.
                    flashNews1 = binding.flashNews1;
                    if (!user.getFlashNews().isEmpty()) {
                        String formatString = user.getFlashNews();
                        // Keep this expansion in step with the one in onResume. The tags are the same,
                        // and so is the rule that no getter may return null.
                        String output = formatString.replace("[idmember]", user.getAccountNo())
                                .replace("[saldo]", user.getSaldo())
                                .replace("[saldoewallet]", user.getSaldoEwallet())
                                .replace("[saldoewallet2]", user.getSaldoEwallet2())
                                .replace("[saldoewallet3]", user.getSaldoEwallet3())
                                .replace("[saldoewallet4]", user.getSaldoEwallet4())
                                .replace("[saldoewallet5]", user.getSaldoEwallet5())
                                .replace("[komisi]", user.getKomisi())
                                .replace("[poin]", user.getPoin())
                                .replace("[nama]", user.getNama());

                        flashNews1.setText(output);

                        flashNews1.setSelected(true);
                        if (!user.getLevel().isEmpty()) {
                            level = user.getLevel();
                        }
                    }
                    // Runs on every accepted session, so the menu always matches the latest level,
                    // whether it came from the session or from the arguments.
                    prosesView(level);
                }
            }
        });



        // These two open screens directly instead of going through MenuDispatcher.
        binding.menuTukarKomisi.setOnClickListener(v-> this.startActivity(new Intent(this.requireActivity(), TukarKomisiActivity.class)));
        binding.menuTambahSaldo.setOnClickListener(v-> this.startActivity(new Intent(this.requireActivity(), TiketDepositActivity.class)));

        MenuEntry wallet;
        // Each menu view gets a click listener that sends its id to runAction and a MenuEntry
        // under the same id for prosesView. A new item needs both lines with one id string and a
        // matching visibility block in onCreateView.
        binding.menu87194.setOnClickListener(v-> this.adapter.runAction("87194"));
        wallet = new MenuEntry("87194","",binding.menu87194);
        this.menuObj.add(wallet);
        binding.menu87195.setOnClickListener(v-> this.adapter.runAction("87195"));
        wallet = new MenuEntry("87195","",binding.menu87195);
        this.menuObj.add(wallet);
        binding.menu126964.setOnClickListener(v-> this.adapter.runAction("126964"));
        wallet = new MenuEntry("126964","",binding.menu126964);
        this.menuObj.add(wallet);
        binding.menu87196.setOnClickListener(v-> this.adapter.runAction("87196"));
        wallet = new MenuEntry("87196","",binding.menu87196);
        this.menuObj.add(wallet);
        binding.menu87198.setOnClickListener(v-> this.adapter.runAction("87198"));
        wallet = new MenuEntry("87198","",binding.menu87198);
        this.menuObj.add(wallet);
        binding.menu87197.setOnClickListener(v-> this.adapter.runAction("87197"));
        wallet = new MenuEntry("87197","",binding.menu87197);
        this.menuObj.add(wallet);
        binding.menu87199.setOnClickListener(v-> this.adapter.runAction("87199"));
        wallet = new MenuEntry("87199","",binding.menu87199);
        this.menuObj.add(wallet);
        binding.menu87200.setOnClickListener(v-> this.adapter.runAction("87200"));
        wallet = new MenuEntry("87200","",binding.menu87200);
        this.menuObj.add(wallet);
        binding.menu87201.setOnClickListener(v-> this.adapter.runAction("87201"));
        wallet = new MenuEntry("87201","",binding.menu87201);
        this.menuObj.add(wallet);
        binding.menu199208.setOnClickListener(v-> this.adapter.runAction("199208"));
        wallet = new MenuEntry("199208","",binding.menu199208);
        this.menuObj.add(wallet);
        binding.menu240229.setOnClickListener(v-> this.adapter.runAction("240229"));
        wallet = new MenuEntry("240229","",binding.menu240229);
        this.menuObj.add(wallet);
        binding.menu87204.setOnClickListener(v-> this.adapter.runAction("87204"));
        wallet = new MenuEntry("87204","",binding.menu87204);
        this.menuObj.add(wallet);
        binding.menu87205.setOnClickListener(v-> this.adapter.runAction("87205"));
        wallet = new MenuEntry("87205","",binding.menu87205);
        this.menuObj.add(wallet);
        binding.menu89561.setOnClickListener(v-> this.adapter.runAction("89561"));
        wallet = new MenuEntry("89561","",binding.menu89561);
        this.menuObj.add(wallet);
        binding.menu89416.setOnClickListener(v-> this.adapter.runAction("89416"));
        wallet = new MenuEntry("89416","",binding.menu89416);
        this.menuObj.add(wallet);
        binding.menu89553.setOnClickListener(v-> this.adapter.runAction("89553"));
        wallet = new MenuEntry("89553","",binding.menu89553);
        this.menuObj.add(wallet);
        binding.menu199207.setOnClickListener(v-> this.adapter.runAction("199207"));
        wallet = new MenuEntry("199207","",binding.menu199207);
        this.menuObj.add(wallet);
        binding.menu420996.setOnClickListener(v-> this.adapter.runAction("420996"));
        wallet = new MenuEntry("420996","",binding.menu420996);
        this.menuObj.add(wallet);
        binding.menu89663.setOnClickListener(v-> this.adapter.runAction("89663"));
        wallet = new MenuEntry("89663","",binding.menu89663);
        this.menuObj.add(wallet);
        binding.menu126327.setOnClickListener(v-> this.adapter.runAction("126327"));
        wallet = new MenuEntry("126327","",binding.menu126327);
        this.menuObj.add(wallet);

        // Actions posted by other screens sharing this MenuViewModel run here through the same
        // dispatcher as the buttons.
        viewModel.getAction().observe(this.getViewLifecycleOwner(), action -> {
            if(action != null && !action.isEmpty()) {
                // Resetting to "" before running means a redelivered value, such as the one
                // LiveData sends to a new view's observer, doesn't run the action twice. The empty
                // reset is itself ignored by the check above.
                viewModel.setAction("");
                this.adapter.runAction(action);
            }

        });

        // A false value counts as an inactive screen that turns active again on its own after
        // three seconds unless true arrives first.
        viewModel.getActive().observe(this.getViewLifecycleOwner(), visible -> {
            if(visible) {
                // Batalkan tugas yang tertunda
                resumed = true;
                // Clearing the handler on true lets the next false schedule a fresh timer.
                if(hideHandler != null) {
                    hideHandler.removeCallbacksAndMessages(null);
                    hideHandler = null;
                }
            } else {
                // Jadwalkan tugas setelah 3 detik
                resumed = false;
                // Only one timer is pending at a time: false at 0 ms schedules true for 3000 ms,
                // and another false at 1000 ms is ignored, so true still arrives at 3000 ms.
                if(hideHandler == null) {
                    hideHandler = new Handler(Looper.getMainLooper());
                    hideHandler.postDelayed(() -> viewModel.setActive(true), 3000);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Called only when the activity handles orientation changes itself; otherwise the view is
        // rebuilt and onCreateView sets the padding. The orientation comes from newConfig because
        // the resources may not reflect the change yet.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // landscape
            int width = AppDialogs.getScreenWidth(requireActivity());

            if ("yes".equals(setting.bottomMenu) ) {
                binding.linearView.setPadding(width/4,0,width/4,getResources().getDimensionPixelSize(R.dimen.dp110));
            }else{
                // density is the value stored in onCreateView, not read again here.
                binding.linearView.setPadding(width/4,0,width/4, 30 * density);
            }
        }else {
            if ("yes".equals(setting.bottomMenu) ) {
                binding.linearView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp110));
            }else{
                binding.linearView.setPadding(0, 0, 0, 30 * density);
            }
        }

    }

    /**
     * getMemoryClass is the per-app heap limit in megabytes, so a device counts as high-end only
     * if it isn't flagged low-RAM and allows at least 128 MB.
     */
    boolean isHighMemoryDevice() {
        ActivityManager am = (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);
        return !am.isLowRamDevice() && am.getMemoryClass() >= 128;
    }

    @Override
    public void onCreate(Bundle data) {
        super.onCreate(data);
        // homeTab falls back to 0 when there are no arguments; newInstance always supplies them.
        homeTab=getArguments()!=null?getArguments().getInt("home"):0;
        memberId=getArguments().getString("idmem");
        level=getArguments().getString("level");
        screenWidth = AppDialogs.getScreenWidth(requireActivity());
        boolean isHighEndDevice = isHighMemoryDevice();
        // Pada perangkat biasa lebar layar ikut dibagi dua
        columnWidth = isHighEndDevice ? screenWidth / 2 : (screenWidth /= 2) / 2;
        // Fetched here so it exists before onViewCreated subscribes to it; the activity scope lets
        // it outlive view recreation.
        userViewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);
    }

}
