/*
 * Builds the film detail screen. It inflates the layout, shows the "title" string from the
 * fragment arguments, stores "DetailFragment" in MainActivity.CurrentFragment and hides
 * RepFragment's three toolbar date buttons. Creating DetailViewModel also hides the floating
 * action button.
 */
package ixtara.UBaH4ukDev.EdemRepertuar.ui.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import ixtara.UBaH4ukDev.EdemRepertuar.MainActivity;
import ixtara.UBaH4ukDev.EdemRepertuar.R;
import ixtara.UBaH4ukDev.EdemRepertuar.ui.rep.RepFragment;

public class DetailFragment extends Fragment {

    private DetailViewModel detailViewModel;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

         View root=null;

        try {
            // RepFragment.onCreateView tests this value when the user comes back, to reuse its
            // view instead of downloading again.
            MainActivity.CurrentFragment = "DetailFragment";

            detailViewModel =ViewModelProviders.of(this).get(DetailViewModel.class);
            root = inflater.inflate(R.layout.fragment_detail, container, false);
            MainActivity.detail_Title_tv = root.findViewById(R.id.movie_Title);
            // Needs arguments holding "title". Without them getArguments() is null and this
            // throws. The empty catch then skips the button hiding below, and root is still
            // returned.
            MainActivity.detail_Title_tv.setText(getArguments().getString("title"));

            RepFragment.prevBtn.setVisibility(View.GONE);
            RepFragment.nextBtn.setVisibility(View.GONE);
            RepFragment.calendarBtn.setVisibility(View.GONE);
        } catch (Exception e) {

        }

        return root;
    }
}
