package ixtara.UBaH4ukDev.EdemRepertuar;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

/**
 * The start: a toolbar with the date controls, the navigation host with the screens of ui/, a
 * drawer and the floating reload button. The screens reach these views through the statics below,
 * which are set here before the first screen's view is made.
 */
public class MainActivity extends AppCompatActivity {

    /** The screen built last; RepFragment hands back its kept view after "DetailFragment". */
    public static String CurrentFragment;
    public static TextView detail_Title_tv;
    public static FloatingActionButton fab;
    public static Toolbar toolbar;
    public static NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CurrentFragment = "RepFragment";
        toolbar = findViewById(R.id.toolbar);
        fab = findViewById(R.id.fab);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navController = ((NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment)).getNavController();

        // The toolbar is not made the action bar, which would write the app's label over the date.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_rep, R.id.nav_pre, R.id.nav_exitui).setDrawerLayout(drawer).build();
        NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
    }
}
