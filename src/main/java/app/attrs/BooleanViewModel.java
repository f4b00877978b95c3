/*
 * Holds a Boolean in LiveData that starts as false; setValue posts new values, which observers
 * receive on the main thread.
 */
package app.attrs;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class BooleanViewModel extends ViewModel {
    private MutableLiveData liveData = new MutableLiveData();

    public BooleanViewModel() {
        liveData.postValue(false); // Explicitly set the value to false
    }

    public MutableLiveData getLiveData() {
        return liveData;
    }

    public void setValue(Boolean status) {
        liveData.postValue(status);
    }
}
