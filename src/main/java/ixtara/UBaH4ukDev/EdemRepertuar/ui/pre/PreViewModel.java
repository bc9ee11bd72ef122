/*
 * Holds the placeholder text that PreFragment shows. On creation it removes the floating action
 * button from the layout and makes the toolbar visible, so MainActivity's static views must
 * already exist, since nothing here catches a failure.
 */
package ixtara.UBaH4ukDev.EdemRepertuar.ui.pre;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ixtara.UBaH4ukDev.EdemRepertuar.MainActivity;

public class PreViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public PreViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("В разработке..");
        MainActivity.fab.setVisibility(View.GONE);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
    }

    public LiveData<String> getText() {
        return mText;
    }
}
