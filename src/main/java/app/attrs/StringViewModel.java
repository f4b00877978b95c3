package app.attrs;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.g0_2;
import androidx.lifecycle.s_2;

/**
 * setValue is the only change this class offers, while getLiveData hands out the value as
 * read-only LiveData.
 */
public class StringViewModel extends g0_2 {
    private final s_2 liveData = new s_2();

    public LiveData getLiveData() {
        return liveData;
    }

    public void setValue(String value) {
        liveData.l(value);
    }
}
