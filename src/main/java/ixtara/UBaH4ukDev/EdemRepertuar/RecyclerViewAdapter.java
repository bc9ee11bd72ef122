/*
 * Rows are built from a snapshot of the day's films. onCreateViewHolder inflates movie_item and
 * caches its two TextViews in ViewHolder. onBindViewHolder fills them for a position and sets a
 * tap that navigates to nav_detail with the film's title. getItemCount bounds positions by the
 * snapshot's size.
 */
package ixtara.UBaH4ukDev.EdemRepertuar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The day's list: one row a film, with its title and details; a tap opens the film's detail.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    // A copy: RepFragment clears the list it shows as soon as the next day starts loading.
    private final ArrayList<Movie> movies;

    public RecyclerViewAdapter(ArrayList<Movie> movies) {
        // The copy is shallow: the Movie objects are shared with the caller, and only the list
        // itself is separate.
        this.movies = new ArrayList<>(movies);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params resolve.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Movie movie = movies.get(position);
        holder.title.setText(movie.getTitle());
        // The six arguments fill R.string.movie_info in this order, so the tests see the country
        // line first and the age line last.
        holder.info.setText(holder.itemView.getContext().getString(R.string.movie_info,
                movie.getCountry(), movie.getLongtime(), movie.getGenre(), movie.getDirector(),
                movie.getInRoles(), movie.getAgeLimit()));
        // Set again on every bind, since a recycled row would otherwise open the film it showed
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("title", movie.getTitle());
                MainActivity.navController.navigate(R.id.nav_detail, args);
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView info;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.movie_item_title);
            info = itemView.findViewById(R.id.movie_item_info);
        }
    }
}
