/*
 * View model created by RepFragment's full build. Its constructor makes the floating action button
 * and toolbar visible again, undoing what the exit and detail view models hide.
 */
package ixtara.UBaH4ukDev.EdemRepertuar.ui.rep;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ixtara.UBaH4ukDev.EdemRepertuar.MainActivity;

public class MovieViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public MovieViewModel() {

        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");


        MainActivity.fab.setVisibility(View.VISIBLE);
        MainActivity.toolbar.setVisibility(View.VISIBLE);

    }

    public LiveData<String> getText() {
        return mText;
    }
}
