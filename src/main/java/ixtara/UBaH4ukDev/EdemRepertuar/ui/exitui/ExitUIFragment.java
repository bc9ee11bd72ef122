/*
 * Shows an exit confirmation screen with two buttons. OK ends the process through System.exit(0),
 * and Cancel navigates to the repertoire destination through MainActivity's shared navController.
 * It records itself in MainActivity.CurrentFragment, and creating ExitUIViewModel hides the
 * toolbar and the floating action button.
 */
package ixtara.UBaH4ukDev.EdemRepertuar.ui.exitui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import ixtara.UBaH4ukDev.EdemRepertuar.MainActivity;
import ixtara.UBaH4ukDev.EdemRepertuar.R;

public class ExitUIFragment extends Fragment {

    private ExitUIViewModel exitUIViewModel;
    private Button btnExitOk;
    private Button btnExitCancel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

       View root= null;

        try {
            // Any value other than "DetailFragment" makes RepFragment take its full build path.
            MainActivity.CurrentFragment = "ExitUIFragment";

            exitUIViewModel =
                ViewModelProviders.of(this).get(ExitUIViewModel.class);
        root =
                inflater.inflate(R.layout.fragment_exitui, container, false);


        btnExitOk= root.findViewById(R.id.btnExit_Ok);
        btnExitCancel= root.findViewById(R.id.btnExit_Cancel);





            View.OnClickListener OkListener = new View.OnClickListener() {
                //Обработчик
                @Override
                public void onClick(View v) {
                    // Stops the whole process with status 0 rather than finishing the activity, so
                    // no code after this runs.
                    System.exit(0);

                }
            };

        View.OnClickListener CancelListener = new View.OnClickListener() {
            //Обработчик
            @Override
            public void onClick(View v) {
                MainActivity.navController.navigate(R.id.nav_rep);

            }
        };


        btnExitOk.setOnClickListener(OkListener);
        btnExitCancel.setOnClickListener(CancelListener);


        } catch (Exception e) {

        }

        // Null if inflation threw. If a button lookup fails, root is still set but the listeners
        // are not attached.
        return root;
    }


}
