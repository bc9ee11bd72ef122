/*
 * Stand-in for a phone: Robolectric creates MainActivity, with Site serving the cinema's pages, and this
 * prints what the first screen shows: the toolbar's title and the rows of the list.
 * README's start command runs it (mvn test -Dtest=Start); the tests drive the app through it too.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixtara.UBaH4ukDev.EdemRepertuar.MainActivity;
import ixtara.UBaH4ukDev.EdemRepertuar.R;
import ixtara.UBaH4ukDev.EdemRepertuar.ui.rep.RepFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        launch();
        System.out.println(MainActivity.toolbar.getTitle());
        for (String row : rows()) {
            System.out.println("\n" + row);
        }
    }

    /** Starts the site's stand-in and the app, and waits for the first list. */
    public static MainActivity launch() throws Exception {
        Site.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForLoad();
        return activity;
    }

    /** Runs the main looper until ProgressTask has hidden the progress bar. */
    public static void waitForLoad() throws InterruptedException {
        View bar = RepFragment.root.findViewById(R.id.indicator);
        for (int i = 0; i < 3000 && bar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's rows as its adapter shows them: the title, then the details. */
    public static List<String> rows() {
        RecyclerView list = RepFragment.root.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            rows.add(((TextView) row.itemView.findViewById(R.id.movie_item_title)).getText() + "\n"
                    + ((TextView) row.itemView.findViewById(R.id.movie_item_info)).getText());
        }
        return rows;
    }
}
