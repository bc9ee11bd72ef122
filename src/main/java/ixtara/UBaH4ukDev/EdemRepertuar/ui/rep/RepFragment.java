/*
 * Shows the film schedule for one day. It downloads the cinema's page for a date, parses each
 * listed film into a Movie and shows the films in a RecyclerView. The chosen day lives in the
 * calendar field and becomes both a URL path in dtFilm and a dd.MM.yyyy title. The previous and
 * next buttons, the calendar picker and the floating action button change or reload that day, and
 * each starts a new ProgressTask. The toolbar buttons and root are static, so other fragments can
 * hide the buttons and a return from the detail screen can reuse the view.
 */
package ixtara.UBaH4ukDev.EdemRepertuar.ui.rep;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

import ixtara.UBaH4ukDev.EdemRepertuar.MainActivity;
import ixtara.UBaH4ukDev.EdemRepertuar.Movie;
import ixtara.UBaH4ukDev.EdemRepertuar.R;
import ixtara.UBaH4ukDev.EdemRepertuar.RecyclerViewAdapter;

public class RepFragment extends Fragment {
    /**
     * Static, so a later onCreateView can return the same view after the detail screen, and
     * ProgressTask can anchor its snackbar to it.
     */
    public static View root=null;
    private MovieViewModel movieViewModel;
    public RecyclerView recyclerView;
    /**
     * The day being shown. The arrow buttons step it and the calendar picker sets it, and dtFilm
     * and the title are built from it.
     */
    Calendar  calendar;
    /**
     * The date field in the toolbar, holding dd.MM.yyyy text. Its being non-null marks that a full
     * build ran, which the return branch needs.
     */
    EditText CalendChange;

     /**
      * Path part of the page URL, in the form yearYYYY/monthMM/dayDD/ with zero-padded month and
      * day. Each ProgressTask copies it when created and compares it again when done.
      */
     String dtFilm="";
    public static CalendarView calView;
    /**
     * Looked up in MainActivity's toolbar rather than this fragment's layout, so they outlive this
     * view. DetailFragment and PreFragment hide them through these fields.
     */
    public static Button nextBtn ,prevBtn,calendarBtn;
    /**
     * The list given to the adapter. Click handlers clear it, and a finished task replaces it with
     * its own list.
     */
    ArrayList<Movie> movies;
    ProgressBar progressBar;
    View root1;
    AppCompatButton prevBtn1;
    AppCompatButton nextBtn1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        // Coming back from DetailFragment: show the toolbar controls again, put the date field
        // text back into the title and return the kept view with no new download. This branch
        // relies on fields set by an earlier full build, so a new RepFragment (the drawer's, left
        // from the detail screen) builds in full.
        if (MainActivity.CurrentFragment=="DetailFragment" && CalendChange != null){
            // Reset, so only the first return after the detail screen takes this short path.
            MainActivity.CurrentFragment = "RepFragment";

            RepFragment.prevBtn.setVisibility(View.VISIBLE);
            RepFragment.nextBtn.setVisibility(View.VISIBLE);
            RepFragment.calendarBtn.setVisibility(View.VISIBLE);

            // CalendChange still holds the last chosen date, so the title again shows the day the
            // list belongs to.
            MainActivity.toolbar.setTitle(CalendChange.getText());
            MainActivity.fab.setVisibility(View.VISIBLE);
            // Returns the view from the earlier full build with its list and adapter as they were,
            // so no task is started.
            return root;

        }
        else
        {
        // Full build: runs the first time this instance makes a view, and whenever the return
        // condition fails.
        movieViewModel = ViewModelProviders.of(this).get(MovieViewModel.class);


       root = inflater.inflate(R.layout.fragment_rep, container, false);

         // Calendar.getInstance() gives the current date and time, so every full build starts on
         // today rather than on the day last viewed.
         calendar = Calendar.getInstance();

       movies=new ArrayList<Movie>();

        root = inflater.inflate(R.layout.fragment_rep, container, false);

        recyclerView = root.findViewById(R.id.recyclerView);
        progressBar = root.findViewById(R.id.indicator);


        // Looked up again on every full build, so the static fields point at the current toolbar's
        // views.
        prevBtn = MainActivity.toolbar.findViewById(R.id.lastBtn1);
        nextBtn = MainActivity.toolbar.findViewById(R.id.nextBtn1);
        calendarBtn= MainActivity.toolbar.findViewById(R.id.calend);
        CalendChange= MainActivity.toolbar.findViewById(R.id.editTextDate);



        // The picker starts hidden. The calendar button toggles it against the list.
        calView = root.findViewById(R.id.calendarView);
        calView.setVisibility(View.GONE);

        prevBtn.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.VISIBLE);
        calendarBtn.setVisibility(View.VISIBLE);



        // Calendar.MONTH is zero-based (January is 0), hence the +1, so the path and title use 1
        // to 12.
        int labDay = calendar.get(Calendar.DAY_OF_MONTH) ;
        int labMonth = calendar.get(Calendar.MONTH) + 1;
        int labYear = calendar.get(Calendar.YEAR);




        recyclerView.setVisibility(View.VISIBLE);

        String ss_year= String.valueOf(labYear);
        dtFilm = "year"+ String.valueOf(labYear) + "/month";
        String ss_month="";
        String ss_day="";
        // Month and day are padded to two digits. For March 5th dtFilm ends in month03/day05/ and
        // the title starts with 05.03. For November 20th nothing is padded: month11/day20/ and
        // 20.11.
        if (labMonth < 10)
        {
            dtFilm = dtFilm + "0" + String.valueOf(labMonth) + "/day";
            ss_month = "0" +String.valueOf(labMonth);
        }
        else
        {
            dtFilm = dtFilm + String.valueOf(labMonth) + "/day";
            ss_month =String.valueOf(labMonth);
        }

        if (labDay < 10) {
            dtFilm = dtFilm + "0" + String.valueOf(labDay) + "/";
            ss_day = "0" +String.valueOf(labDay);
        }
        else
        {
            dtFilm = dtFilm + String.valueOf(labDay) + "/";
            ss_day =String.valueOf(labDay);
        }


        // The field and the toolbar title get the same text. The return branch later copies the
        // field back into the title.
        CalendChange.setText( ss_day + "." +ss_month + "." + ss_year);
        MainActivity.toolbar.setTitle(ss_day+ "." +ss_month + "." + ss_year);

        // Steps calendar back one day and reloads. Calendar.add rolls the month and year over, so
        // March 1st becomes the last day of February and January 1st becomes December 31st of the
        // previous year.
        View.OnClickListener lastBtnListener = new View.OnClickListener() {
            //Обработчик
            @Override
            public void onClick(View v) {
                // Cleared before the new task starts, which fills a list of its own.
                movies.clear();
                progressBar.setVisibility(View.VISIBLE);
                // dtFilm is rebuilt from empty and must be complete before the task below is
                // created, because the task copies it while being constructed.
                dtFilm = "";

                calendar.get(Calendar.DAY_OF_MONTH) ;
                calendar.get(Calendar.MONTH) ;
                calendar.get(Calendar.YEAR);


                calendar.add(Calendar.DAY_OF_MONTH, -1);

                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH) + 1;
                int year=calendar.get(Calendar.YEAR);


                dtFilm = dtFilm +"year"+ String.valueOf(year) + "/month";
                String ss_month="";
                String ss_day="";
                if (month < 10) {
                    dtFilm = dtFilm + "0" + String.valueOf(month) + "/day";
                    ss_month = "0" +String.valueOf(month);
                }
                 else
                {
                    dtFilm = dtFilm + String.valueOf(month) + "/day";
                    ss_month =String.valueOf(month);
                }

                if (day < 10) {
                    dtFilm = dtFilm + "0" + String.valueOf(day) + "/";
                    ss_day = "0" +String.valueOf(day);
                }
                else
                {
                    dtFilm = dtFilm + String.valueOf(day) + "/";
                    ss_day =String.valueOf(day);
                }




                // The unpadded year int is used here. It prints the same digits as the padded form
                // for four-digit years.
                CalendChange.setText( ss_day + "." +ss_month + "." + year);
                MainActivity.toolbar.setTitle(ss_day+ "." +ss_month + "." + year);
                // Made only after dtFilm is final, so the task's path holds the new day.
                ProgressTask task = new ProgressTask();
                task.execute();
            }
        };


        // Same steps as the previous-day handler but with +1. From December 31st, Calendar.add
        // moves to January 1st of the next year.
        View.OnClickListener nextBtnListener = new View.OnClickListener() {
            //Обработчик
            @Override
            public void onClick(View v) {

                progressBar.setVisibility(View.VISIBLE);
                movies.clear();

                dtFilm = "";

                calendar.get(Calendar.DAY_OF_MONTH) ;
                calendar.get(Calendar.MONTH) ;
                calendar.get(Calendar.YEAR);


                calendar.add(Calendar.DAY_OF_MONTH, 1);

                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH) + 1;
                int year=calendar.get(Calendar.YEAR);


                dtFilm = dtFilm +"year"+ String.valueOf(year) + "/month";
                String ss_month="";
                String ss_day="";
                if (month < 10) {
                    dtFilm = dtFilm + "0" + String.valueOf(month) + "/day";
                    ss_month = "0" +String.valueOf(month);
                }
                 else
                {
                    dtFilm = dtFilm + String.valueOf(month) + "/day";
                    ss_month =String.valueOf(month);
                }

                if (day < 10) {
                    dtFilm = dtFilm + "0" + String.valueOf(day) + "/";
                    ss_day = "0" +String.valueOf(day);
                }
                 else
                {
                    dtFilm = dtFilm + String.valueOf(day) + "/";
                    ss_day =String.valueOf(day);
                }




                CalendChange.setText( ss_day + "." +ss_month + "." + year);
                MainActivity.toolbar.setTitle(ss_day+ "." +ss_month + "." + year);
                ProgressTask task = new ProgressTask();
                task.execute();


            }
        };

        // Toggles between the calendar picker and the list. After each tap exactly one of the two
        // is visible.
        View.OnClickListener calendarBtnListener = new View.OnClickListener() {
            //Обработчик
            @Override
            public void onClick(View v) {
                if (calView.getVisibility()== View.GONE){
                    calView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                } else
                {
                    calView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        };

        // CalendarView reports the month zero-based, like Calendar.MONTH. It is shifted to 1 to 12
        // for the path and text, then shifted back before calendar.set.
        calView.setOnDateChangeListener(new CalendarView.OnDateChangeListener()
        {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth)
            {
               progressBar.setVisibility(View.VISIBLE);
                movies.clear();
                dtFilm = "";

                    month = month + 1;

                String ss_month="";
                String ss_day="";

                String ss_year= String.valueOf(year);
                dtFilm = dtFilm +"year"+ String.valueOf(year) + "/month";
                if (month < 10) {
                    dtFilm = dtFilm + "0" + String.valueOf(month) + "/day";
                    ss_month = "0" +String.valueOf(month);
                }
             else
                {
                    dtFilm = dtFilm + String.valueOf(month) + "/day";
                    ss_month =String.valueOf(month);
                }

                if (dayOfMonth < 10) {
                    dtFilm = dtFilm + "0" + String.valueOf(dayOfMonth) + "/";
                    ss_day = "0" +String.valueOf(dayOfMonth);
                }
                else
                {
                    dtFilm = dtFilm + String.valueOf(dayOfMonth) + "/";
                    ss_day =String.valueOf(dayOfMonth);
                }


                CalendChange.setText( ss_day + "." +ss_month + "." + ss_year);
                MainActivity.toolbar.setTitle(ss_day+ "." +ss_month + "." + ss_year);
                // Hides the picker at once instead of waiting for the download. onPostExecute
                // hides it again when the current task finishes.
                calView.setVisibility(View.GONE);
                month=month-1;
                // Keeps calendar in step with the picker, so the previous and next buttons then
                // step from the picked day. The time of day in calendar is left as it was.
                calendar.set(year, month, dayOfMonth);
                recyclerView.setVisibility(View.VISIBLE);
                ProgressTask task = new ProgressTask();
                task.execute();

            }
        });

        prevBtn.setOnClickListener(lastBtnListener);
        nextBtn.setOnClickListener(nextBtnListener);
        calendarBtn.setOnClickListener(calendarBtnListener);
        // Replaces whatever click listener the shared floating action button had. dtFilm is not
        // changed here, so a tap downloads the same day's page again.
        MainActivity.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               progressBar.setVisibility(View.VISIBLE);
                movies.clear();
                ProgressTask task = new ProgressTask();
                task.execute();
            }
        });



        movieViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {

            }
        });
        // First load, for today. It starts at the end of the full build, so every field the task
        // uses is already set.
        ProgressTask task = new ProgressTask();
        task.execute();

            return root;
        }
    }

     /**
      * Downloads and parses the page for dtFilm off the main thread, then shows movies on the main
      * thread. An AsyncTask runs only once, so every call site creates a new instance.
      * Each task keeps the date it was started for and fills its own list, and only the task for
      * the date still chosen shows its list, so a tap during a load does not mix two days.
      */
     class ProgressTask extends AsyncTask<Void, Integer, Void> {

        String Result = "";
        /**
         * Field initializers run when the task object is constructed on the calling thread, so
         * path is dtFilm as it was then, not when the background work starts.
         */
        String path = dtFilm;
        /**
         * Only doInBackground fills this list, and onPostExecute hands it over. movies.clear() in
         * the handlers acts on the earlier list, not this one.
         */
        ArrayList<Movie> found = new ArrayList<Movie>();

        @Override
        protected Void doInBackground(Void... voids) {
            Document doc;
            try {
                // Fetches and parses the page synchronously, which is why it runs on the
                // background thread. On IOException nothing is parsed, found stays empty, and
                // onPostExecute shows the no-sessions snackbar.
                doc = Jsoup.connect("http://edem-kinoray.ru/filmy/"+ path ).get();

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // The films are the li items inside the element with id movie_seans.
            Element div_mov = doc.getElementById("movie_seans");
            // A page without it (an error page, say) adds no film, as a failed load does.
            if (div_mov == null) {
                return null;
            }
            Elements lst = div_mov.select("li");
            // The film count, passed with each progress update so the bar's maximum can follow it.
            int s = lst.size();

            // Any exception stops the loop; films added before it stay in found.
            try {


                // Each li is read by its child nodes, counted from 0 in i. Child 0 gives link,
                // poster and title, children after index 2 are info rows, and children 1 and 2 are
                // not read.
                for (Element el : lst) {
                    // Starts at -1, so the first increment makes the first child index 0.
                    int i = -1;
                    Iterator it = el.childNodes().iterator();

                    String img = "";
                    String title = "";
                    String longtime = "";
                    String genre = "";
                    String ageLimit = "";
                    String inRoles = "";
                    String country="";
                    String link="";
                    String director="";
                    String trailer="";
                    String tb="";



                    while (it.hasNext()) {
                        Node n = (Node) it.next();

                        i = i + 1;


                        // The first child is read as an element with an href whose first child has
                        // src and title attributes. If it has no child node, childNode(0) throws.
                        if ( i==0){

                            //ссылка из li данные
                            if (n.attributes().hasKey( "href"))
                            {
                                link=n.attributes().get( "href" ).toString();
                            }


                            //картинка
                            if (n.childNode(0).attributes().hasKey( "src"))
                            {
                                img=n.childNode(0).attributes().get( "src" ).toString();
                            }

                            //заглавная тайтл
                            if (n.childNode(0).attributes().hasKey( "title"))
                            {
                                title=n.childNode(0).attributes().get( "title" ).toString();
                            }

                        }

    // An info row. childn joins the row's first child with the first node inside its second child,
    // and the label checks below search that text. If either child is missing, childn stays empty
    // and this row sets no field.
    if (i>2) {
        String childn="";
        try {
            childn = n.childNode(0).toString()+ n.childNode(1).childNode(0).toString();
        }
        catch (Exception e){
            childn = "";
        }

        // Страна
        if (childn.indexOf("Страна")> 0) {
            country = n.childNode(1).childNode(0).toString();
           }


// Длительность
        if (childn.indexOf("Продолжительность")> 0) {
            longtime = n.childNode(1).childNode(0).toString();

        }
// жанр
        if (childn.indexOf("Жанр") > 0) {
            genre = n.childNode(1).childNode(0).toString();

        }
// режиссёр
        if (childn.indexOf("Режисер")> 0) {
            director = n.childNode(1).childNode(0).toString();
               }
// в ролях
        if (childn.indexOf("В ролях")> 0) {
            inRoles = n.childNode(1).childNode(0).toString();
        }

// Трейлер
        if (childn.indexOf("Трейлер")> 0) {
            // For the trailer, the href attribute of that node is kept instead of its text.
            trailer=n.childNode(1).childNode(0).attributes().get( "href");
        }

// Возрастные ограничения
        if ((childn.indexOf("Возрастнрые"))> 0) {
           ageLimit  = n.childNode(1).childNode(0).toString();
        }
// время
        if (childn.indexOf("<tr") > 0)
        {
            for(int izs=0; izs < n.childNode(1).childNodes().size(); izs++ )
            {
                tb=tb + n.childNode(1).childNode(izs).toString();
                }

            }
        }


                    }

                    // Sends one update per film, with the total count. onProgressUpdate on the UI
                    // thread turns each into one step of the bar.
                    publishProgress(s);
                    // Fields whose row was not found stay empty strings, so a film still appears
                    // with blanks. Parsed text is trimmed, while link and img are stored as read.
                    Movie mov = new Movie();
                    mov.setTitle(title.trim());
                    mov.setLongtime(longtime.trim());
                    mov.setGenre(genre.trim());
                    mov.setAgeLimit(ageLimit.trim());
                    mov.setInRoles(inRoles.trim());
                    mov.setCountry(country.trim());
                    mov.setLink(link);
                    mov.setImg(img);
                    mov.setDirector(director.trim());
                    mov.setTrailer(trailer.trim());
                    found.add(mov);
                }
                Result = "";
                return null;
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // With 4 films the maximum becomes 5 on the first update, and the four updates add 4
            // to the current progress.
            if (progressBar.getMax() != values[0] + 1) {
                progressBar.setMax(values[0] + 1);
            }
            progressBar.setProgress(progressBar.getProgress() + 1);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Returning here also leaves the progress bar visible, since the task for the current
            // date still has to hide it.
            if (!path.equals(dtFilm)) {
                return;
            }
            // The task's own list becomes the shown list by reference.
            movies = found;
            progressBar.setVisibility(View.INVISIBLE);
            calView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // An empty list covers a failed download, a page without the schedule element and a
            // day with no films alike.
            if (movies.size() == 0 ){
                Snackbar.make(root, "Отсутствуют сеансы на выбранную дату", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            }
            // Every shown load sets a new adapter, layout manager and animator rather than
            // updating the existing adapter.
            RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(movies);
            LinearLayoutManager layoutManager = new LinearLayoutManager(root.getContext());
            DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
            recyclerView.setAdapter(recyclerViewAdapter);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(defaultItemAnimator);
        }
    }



}
