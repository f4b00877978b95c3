/*
 * Backs a ViewPager2 with fragments added ahead of time, each paired with a tab title in a
 * parallel list. addFragment appends to both lists together, so one position picks out the same
 * page and label; the pager sizes itself from getItemCount.
 */
package app.attrs;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentTabAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the stored instance rather than building a new one. A position at or past the
        // count throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    public String getTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
