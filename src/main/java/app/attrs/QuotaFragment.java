package app.attrs;

import androidx.fragment.app.Fragment;

import com.otoreport.multichipreload.R;

/** A page of FilterBottomSheet; it shows nothing of its own yet. */
public class QuotaFragment extends Fragment {
    public QuotaFragment() {
        super(R.layout.filterpage);
    }
}
