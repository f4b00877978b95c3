/*
 * Holds a String in LiveData, exposed read-only; setValue posts values, so it can be called from
 * any thread.
 */
package app.attrs;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class StringViewModel extends ViewModel {
    private final MutableLiveData liveData = new MutableLiveData();

    public LiveData getLiveData() {
        return liveData;
    }

    public void setValue(String value) {
        liveData.postValue(value);
    }
}
