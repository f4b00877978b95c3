package app.attrs;

import androidx.fragment.app.Fragment;

import com.otoreport.multichipreload.R;

/** A page of FilterBottomSheet; it shows nothing of its own yet. */
public class PriceFragment extends Fragment {
    public PriceFragment() {
        super(R.layout.filterpage);
    }
}
