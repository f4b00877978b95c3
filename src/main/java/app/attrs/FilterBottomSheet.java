/*
 * Shows PriceFragment, QuotaFragment and ActiveFragment as three swipeable filter pages in a
 * bottom sheet, with one titled tab each, and opens the sheet on the page named by a key.
 * newInstance stores that key in the arguments, and onViewCreated reads it back once the pager and
 * tabs are linked.
 */
package app.attrs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.otoreport.multichipreload.R;

public class FilterBottomSheet extends BottomSheetDialogFragment {


    public static FilterBottomSheet newInstance(String tab) {
        FilterBottomSheet fragment = new FilterBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putString("tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottomsheetfilter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        String tab = "";
        // With no arguments the key stays empty, so none of the branches at the end matches and
        // the pager stays on page 0.
        if (getArguments()!=null){
            tab = getArguments().getString("tab");
        }
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        ViewPager2 viewPager = view.findViewById(R.id.viewPager);

        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this);
        tabAdapter.addFragment(new PriceFragment(), requireActivity().getString(R.string.filterharga));
        tabAdapter.addFragment(new QuotaFragment(), requireActivity().getString(R.string.filterkuota));
        tabAdapter.addFragment(new ActiveFragment(), requireActivity().getString(R.string.filtermasaaktif));

        viewPager.setAdapter(tabAdapter);

        // attach needs the pager's adapter already set, so this must follow setAdapter; each tab's
        // text comes from the title given to addFragment at the same position.
        new TabLayoutMediator(tabLayout, viewPager,
                (tabItem, position) -> tabItem.setText(tabAdapter.getTitle(position))
        ).attach();

        // Keys follow the order the pages were added: "harga" to 0, "kuota" to 1, "masaaktif" to
        // 2; any other key, or null, leaves page 0.
        if ("harga".equals(tab)) {
            viewPager.setCurrentItem(0, true);
        } else if ("kuota".equals(tab)) {
            viewPager.setCurrentItem(1, true);
        } else if ("masaaktif".equals(tab)) {
            viewPager.setCurrentItem(2, true);
        }
    }


}
