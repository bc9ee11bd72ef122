/*
 * Shows a placeholder screen. It creates PreViewModel, whose constructor hides the floating action
 * button and shows the toolbar, then binds the view model's text to a TextView. The observer also
 * hides RepFragment's three toolbar date buttons each time it fires, including the first delivery
 * when the view starts.
 */
package ixtara.UBaH4ukDev.EdemRepertuar.ui.pre;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import ixtara.UBaH4ukDev.EdemRepertuar.R;
import ixtara.UBaH4ukDev.EdemRepertuar.ui.rep.RepFragment;

public class PreFragment extends Fragment {

    private PreViewModel preViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        preViewModel =
                ViewModelProviders.of(this).get(PreViewModel.class);
        View root = inflater.inflate(R.layout.fragment_pre, container, false);
        final TextView textView = root.findViewById(R.id.text_gallery);
        preViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                textView.setText(s);
                // These statics are set only by RepFragment's full build. If that never ran they
                // are null and this throws, since nothing here catches it.
                RepFragment.prevBtn.setVisibility(View.GONE);
                RepFragment.nextBtn.setVisibility(View.GONE);
                RepFragment.calendarBtn.setVisibility(View.GONE);

            }
        });
        return root;
    }
}
