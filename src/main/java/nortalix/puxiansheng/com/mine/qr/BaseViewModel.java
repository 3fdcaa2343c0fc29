/*
 * Holds two LiveData fields that subclasses post to, an integer status and an error message, both
 * created empty here.
 */
package nortalix.puxiansheng.com.mine.qr;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {

    public MutableLiveData<Integer> viewStatus;
    public MutableLiveData<String> viewErrorMsg;

    public BaseViewModel() {
        viewStatus = new MutableLiveData<>();
        viewErrorMsg = new MutableLiveData<>();
    }

}
