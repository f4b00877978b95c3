package app.attrs;

import androidx.lifecycle.g0_2;
import androidx.lifecycle.s_2;

/**
 * The held value starts as false in the constructor rather than being unset.
 */
public class BooleanViewModel extends g0_2 {
    private s_2 liveData = new s_2();

    public BooleanViewModel() {
        liveData.l(false); // Explicitly set the value to false
    }

    public s_2 getLiveData() {
        return liveData;
    }

    public void setValue(Boolean status) {
        liveData.l(status);
    }
}
