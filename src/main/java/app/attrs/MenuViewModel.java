package app.attrs;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the home tabs of one activity: a pending menu action (run by the tab that sees it, then
 * cleared) and whether the tabs are active. Both are set on the main thread, so an action cleared
 * by the first observer reaches no other one.
 */
public class MenuViewModel extends ViewModel {
    private final MutableLiveData<String> action = new MutableLiveData<>();
    private final MutableLiveData<Boolean> active = new MutableLiveData<>();

    public LiveData<String> getAction() {
        return action;
    }

    public void setAction(String value) {
        action.setValue(value);
    }

    public LiveData<Boolean> getActive() {
        return active;
    }

    public void setActive(boolean value) {
        active.setValue(value);
    }
}
