/*
 * Runs the app end to end under Robolectric. @Before starts the local HTTP server Site and
 * MainActivity through Start.launch, which waits for the first list. Each test taps buttons, the
 * calendar listener or drawer items, then reads state back through the static views of
 * MainActivity and RepFragment. Most actions are followed by Start.waitForLoad, which idles the
 * main looper until the progress indicator leaves VISIBLE, so assertions see the finished list.
 * Site builds each day's list from films.txt, so expected titles follow the weekday.
 */
package ixtara.UBaH4ukDev.EdemRepertuar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import ixtara.UBaH4ukDev.EdemRepertuar.ui.rep.RepFragment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.Site;
import standin.Start;

/** The nine jobs, each through MainActivity as Robolectric starts it, the site's stand-in serving the pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Compared with equals against the snackbar's text, so it must match the app's message
     * exactly.
     */
    private static final String NO_SESSIONS = "Отсутствуют сеансы на выбранную дату";
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        activity = Start.launch();
    }

    @Test
    public void startsOnTodaysRepertoireWithDateControlsAndDrawer() {
        // The toolbar title carries the shown date in the same dd.MM.yyyy pattern that date()
        // formats.
        assertEquals(date(LocalDate.now()), MainActivity.toolbar.getTitle().toString());
        assertVisible(View.VISIBLE, RepFragment.prevBtn, RepFragment.nextBtn, RepFragment.calendarBtn,
                MainActivity.fab);
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(3, drawer.size());
        assertEquals(R.id.nav_rep, drawer.getItem(0).getItemId());
        assertEquals(R.id.nav_pre, drawer.getItem(1).getItemId());
        assertEquals(R.id.nav_exitui, drawer.getItem(2).getItemId());
    }

    @Test
    public void listsTodaysFilmsWithEachParsedField() {
        // launch() already waited, so the indicator must be back to INVISIBLE here.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.indicator).getVisibility());
        // Северное сияние plays every day, so it heads every day's list.
        assertEquals("Северное сияние\nСтрана: Россия\nПродолжительность: 1 ч 52 мин\nЖанр: Драма\n"
                        + "Режиссер: Анна Белова\nВ ролях: Иван Крылов, Мария Зорина\nВозраст: 12+",
                Start.rows().get(0));
    }

    @Test
    public void previousAndNextStepTheDateOverMonthAndYearEnds() throws Exception {
        click(RepFragment.nextBtn);
        assertEquals(date(LocalDate.now().plusDays(1)), MainActivity.toolbar.getTitle().toString());
        click(RepFragment.prevBtn);
        // Two steps back from tomorrow land on yesterday, so each tap moves exactly one day.
        click(RepFragment.prevBtn);
        assertEquals(date(LocalDate.now().minusDays(1)), MainActivity.toolbar.getTitle().toString());

        pick(2026, 12, 31);
        // Next from the year's last day must roll both month and year, so the toolbar shows the
        // first of January of the following year.
        click(RepFragment.nextBtn);
        assertEquals("01.01.2027", MainActivity.toolbar.getTitle().toString());
        // Site keeps a film only when its weekday field contains the date's ISO day number (5 for
        // a Friday), so each weekday has its own titles.
        assertEquals(Arrays.asList("Северное сияние", "Последний рейс"), titles()); // a Friday
        click(RepFragment.prevBtn);
        assertEquals("31.12.2026", MainActivity.toolbar.getTitle().toString());
        assertEquals(Arrays.asList("Северное сияние", "Последний рейс", "Тайна маяка"), titles());

        pick(2027, 3, 1);
        // That year has no 29 February, so one day back from the first of March gives the 28th.
        click(RepFragment.prevBtn);
        assertEquals("28.02.2027", MainActivity.toolbar.getTitle().toString());
        assertEquals(Arrays.asList("Северное сияние", "Кот в космосе"), titles()); // a Sunday

        // No wait here: from the 28th, two taps must end on the second of March. So the first tap
        // still moves the date while a load runs, and the list shown is the last date's, not a
        // stale one.
        RepFragment.nextBtn.performClick(); // tapped again while 01.03 still loads
        click(RepFragment.nextBtn);
        assertEquals("02.03.2027", MainActivity.toolbar.getTitle().toString());
        assertEquals(Arrays.asList("Северное сияние", "Последний рейс", "Тайна маяка"), titles()); // a Tuesday
    }

    @Test
    public void calendarButtonTogglesCalendarAndPickedDayLoads() throws Exception {
        View calendar = activity.findViewById(R.id.calendarView);
        View list = activity.findViewById(R.id.recyclerView);
        // Each tap swaps the calendar and the list between VISIBLE and GONE.
        RepFragment.calendarBtn.performClick();
        assertVisible(View.VISIBLE, calendar);
        assertVisible(View.GONE, list);
        RepFragment.calendarBtn.performClick();
        assertVisible(View.GONE, calendar);
        assertVisible(View.VISIBLE, list);

        RepFragment.calendarBtn.performClick();
        // Picking a day also closes the calendar and shows the list again.
        pick(2027, 2, 28);
        assertEquals("28.02.2027", MainActivity.toolbar.getTitle().toString());
        assertVisible(View.GONE, calendar);
        assertVisible(View.VISIBLE, list);
        assertEquals(Arrays.asList("Северное сияние", "Кот в космосе"), titles());
    }

    @Test
    public void floatingButtonLoadsTheShownDateAgain() throws Exception {
        pick(2027, 2, 28);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Kept to prove the reload builds a new adapter rather than reusing the shown one.
        RecyclerView.Adapter shown = list.getAdapter();
        MainActivity.fab.performClick();
        // Checked before waiting: the indicator turns VISIBLE as soon as the reload starts.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indicator).getVisibility());
        Start.waitForLoad();
        assertNotSame(shown, list.getAdapter());
        assertEquals("28.02.2027", MainActivity.toolbar.getTitle().toString());
        assertEquals(Arrays.asList("Северное сияние", "Кот в космосе"), titles());
    }

    @Test
    public void dateWithoutFilmsOrFailedLoadShowsNoSessions() throws Exception {
        // Site stops adding films at its "opened" line when the date is earlier, so the page's
        // list is empty.
        pick(2010, 5, 3); // before the cinema opened
        assertEquals(0, titles().size());
        assertTrue(snackbarShown());
        // Five seconds of looper time are enough for the message to go away, which snackbarShown
        // reads as false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(snackbarShown());

        // With the server stopped the request fails. Site.start runs in finally so a failed pick
        // can't leave later steps without a server.
        Site.stop();
        try {
            pick(2027, 2, 28);
        } finally {
            Site.start();
        }
        assertEquals(0, titles().size());
        assertTrue(snackbarShown());
        // Site.start bound a new port and set the proxy properties again, so the reload of the
        // shown date now succeeds.
        click(MainActivity.fab);
        assertEquals(Arrays.asList("Северное сияние", "Кот в космосе"), titles());

        // The site answers with a page that has no list, an error page say.
        Site.stop();
        // Port 0 takes a free port. Only http.proxyPort changes, since Site.start already set the
        // proxy host to the loopback address.
        HttpServer errorPage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        errorPage.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html><body>Ошибка</body></html>".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        errorPage.start();
        System.setProperty("http.proxyPort", String.valueOf(errorPage.getAddress().getPort()));
        try {
            click(MainActivity.fab);
        } finally {
            // Site.stop left its field null, so Site.start makes a fresh server and resets both
            // proxy properties for what follows.
            errorPage.stop(0);
            Site.start();
        }
        assertEquals(0, titles().size());
        assertTrue(snackbarShown());
    }

    @Test
    public void tappedFilmOpensDetailAndBackReturnsTheKeptList() throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // RepFragment keeps its view, so returning must show this same adapter with no reload.
        RecyclerView.Adapter shown = list.getAdapter();
        String today = MainActivity.toolbar.getTitle().toString();

        tapRow(0);
        assertEquals(titles().get(0), ((TextView) activity.findViewById(R.id.movie_Title)).getText().toString());
        assertVisible(View.GONE, RepFragment.prevBtn, RepFragment.nextBtn, RepFragment.calendarBtn);
        assertVisible(View.INVISIBLE, MainActivity.fab);
        // System back pops the detail screen; the toolbar's up arrow is tried next.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertReturned(shown, today);

        tapRow(1);
        assertEquals(titles().get(1), ((TextView) activity.findViewById(R.id.movie_Title)).getText().toString());
        // The up arrow has no id of its own, so it is found by the toolbar's navigation content
        // description.
        ArrayList<View> up = new ArrayList<>();
        MainActivity.toolbar.findViewsWithText(up, MainActivity.toolbar.getNavigationContentDescription(),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        up.get(0).performClick();
        assertReturned(shown, today);

        tapRow(0);
        // Unlike back, the drawer item builds a fresh RepFragment, whose date starts again at
        // today.
        navigateFromDrawer(R.id.nav_rep); // a new RepFragment, which loads its list
        Start.waitForLoad();
        assertEquals(today, MainActivity.toolbar.getTitle().toString());
        assertVisible(View.VISIBLE, RepFragment.prevBtn, MainActivity.fab);
        assertEquals("Северное сияние", titles().get(0));
    }

    @Test
    public void drawerPreShowsPlaceholderWithoutDateControls() {
        navigateFromDrawer(R.id.nav_pre);
        assertEquals("В разработке..", ((TextView) activity.findViewById(R.id.text_gallery)).getText().toString());
        assertVisible(View.GONE, RepFragment.prevBtn, RepFragment.nextBtn, RepFragment.calendarBtn,
                MainActivity.fab);
    }

    @Test
    public void drawerExitHidesBarsAndCancelReturnsToRepertoire() throws Exception {
        navigateFromDrawer(R.id.nav_exitui);
        assertVisible(View.GONE, MainActivity.toolbar);
        assertVisible(View.INVISIBLE, MainActivity.fab);

        activity.findViewById(R.id.btnExit_Cancel).performClick();
        // Idle first so the navigation completes and the new RepFragment exists before waitForLoad
        // reads its indicator.
        shadowOf(Looper.getMainLooper()).idle();
        Start.waitForLoad();
        assertVisible(View.VISIBLE, MainActivity.toolbar, MainActivity.fab, RepFragment.prevBtn);
        assertEquals(date(LocalDate.now()), MainActivity.toolbar.getTitle().toString());
        assertEquals("Северное сияние", titles().get(0));
    }

    private void assertReturned(RecyclerView.Adapter shown, String date) {
        // Idle first so the pending back or up navigation has run before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.indicator).getVisibility());
        assertEquals(date, MainActivity.toolbar.getTitle().toString());
        assertVisible(View.VISIBLE, RepFragment.prevBtn, RepFragment.nextBtn, RepFragment.calendarBtn,
                MainActivity.fab);
    }

    private void tapRow(int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for a row not laid out, so only rows on
        // screen can be tapped.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void navigateFromDrawer(int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a day in RepFragment's calendar, as a tap on the day would, and waits for its list. */
    private static void pick(int year, int month, int day) throws Exception {
        // CalendarView keeps its date listener inside a delegate, so both fields are read by
        // reflection to reach the listener RepFragment set.
        Object delegate = ReflectionHelpers.getField(RepFragment.calView, "mDelegate");
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        // CalendarView months count from 0, so the one-based month is lowered: March, 3, is passed
        // as 2.
        listener.onSelectedDayChange(RepFragment.calView, year, month - 1, day);
        Start.waitForLoad();
    }

    private static void click(View button) throws Exception {
        button.performClick();
        Start.waitForLoad();
    }

    private boolean snackbarShown() {
        // Null when no snackbar is in the activity's hierarchy, which counts as not shown.
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text != null && text.isShown() && NO_SESSIONS.equals(text.getText().toString());
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (String row : Start.rows()) {
            // Every row from Start.rows holds the title, a newline, then the details, so the text
            // before the first newline is the title.
            titles.add(row.substring(0, row.indexOf('\n')));
        }
        return titles;
    }

    private static void assertVisible(int visibility, View... views) {
        for (View view : views) {
            assertEquals(visibility, view.getVisibility());
        }
    }

    private static String date(LocalDate day) {
        // Day and month are zero-padded, so the seventh of May reads 07.05 before the year.
        return day.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
    }
}
