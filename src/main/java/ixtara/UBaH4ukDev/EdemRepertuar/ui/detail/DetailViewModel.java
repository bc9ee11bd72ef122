/*
 * Hides MainActivity's floating action button when the detail screen's view model is created, and
 * ignores any exception.
 */
package ixtara.UBaH4ukDev.EdemRepertuar.ui.detail;

import android.view.View;

import androidx.lifecycle.ViewModel;

import ixtara.UBaH4ukDev.EdemRepertuar.MainActivity;

public class DetailViewModel extends ViewModel {


    public DetailViewModel() {
        try {

        MainActivity.fab.setVisibility(View.INVISIBLE);

        } catch (Exception e) {

        }

    }


}
