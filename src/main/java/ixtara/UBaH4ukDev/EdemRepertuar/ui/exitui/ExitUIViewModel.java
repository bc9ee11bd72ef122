/*
 * Holds a fixed text in LiveData for the exit screen. On creation it hides the floating action
 * button and removes the toolbar from the layout.
 */
package ixtara.UBaH4ukDev.EdemRepertuar.ui.exitui;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ixtara.UBaH4ukDev.EdemRepertuar.MainActivity;

public class ExitUIViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public ExitUIViewModel() {
        try {
            mText = new MutableLiveData<>();
            mText.setValue("This is exitui fragment");
            MainActivity.fab.setVisibility(View.INVISIBLE);
            // GONE rather than INVISIBLE, so the toolbar takes no space. PreViewModel and
            // MovieViewModel make it visible again.
            MainActivity.toolbar.setVisibility(View.GONE);
        } catch (Exception e) {

        }

    }

    public LiveData<String> getText() {
        return mText;
    }
}
