/*
 * Keeps in-memory lists of favourite movies and favourite series. The lists are static and are
 * created only inside the first getInstance call, so every instance method depends on getInstance
 * having run first. The add methods skip an id that is already listed and put new items at the
 * front. The getters return the live lists themselves, so callers see, and can change, the same
 * data.
 */
package com.sollano.ixbenia.models;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class UserFavourite {
    private static UserFavourite instance;

    private static List<MovieDb> favMovies;
    private static List<MovieDb> favSeries;

    private UserFavourite() {
    }

    /**
     * Creates the instance and both empty lists together on the first call; later calls return the
     * same object and leave the lists as they are.
     */
    public static UserFavourite getInstance() {
        if (instance == null) {
            instance = new UserFavourite();
            favMovies = new ArrayList<>();
            favSeries = new ArrayList<>();
        }
        return instance;
    }

    public void addMovie(MovieDb movie) {
        for (final MovieDb m : favMovies) {
            // Ids are compared through their trimmed string form, so an id of 42 already in the
            // list makes a second add of 42 a no-op.
            if (String.valueOf(m.getId()).trim()
                    .equals(String.valueOf(movie.getId()).trim())) {
                return;
            }
        }
        // Inserting at index 0 keeps the most recently added favourite first.
        favMovies.add(0, movie);
    }

    public void addSeries(MovieDb series) {
        for (final MovieDb m : favSeries) {
            if (String.valueOf(m.getId()).trim()
                    .equals(String.valueOf(series.getId()).trim())) {
                return;
            }
        }
        favSeries.add(0, series);
    }

    public boolean deleteMovie(long id) {
        for (final MovieDb m : favMovies) {
            if (m.getId() == id) {
                // Returns right after removing, because continuing a for-each over the list after
                // remove would throw ConcurrentModificationException.
                favMovies.remove(m);
                return true;
            }
        }
        return false;
    }

    public boolean deleteSeries(long id) {
        for (final MovieDb m : favSeries) {
            if (m.getId() == id) {
                favSeries.remove(m);
                return true;
            }
        }
        return false;
    }

    public List<MovieDb> getFavMovies() {
        return favMovies;
    }

    public List<MovieDb> getFavSeries() {
        return favSeries;
    }

    /**
     * Clears and refills the existing list instead of replacing it, so lists obtained earlier from
     * getFavMovies stay current; a null argument leaves the list empty.
     */
    public void setFavMovies(List<MovieDb> movies) {
        favMovies.clear();
        if (movies != null) {
            favMovies.addAll(movies);
        }
    }

    public void setFavSeries(List<MovieDb> series) {
        favSeries.clear();
        if (series != null) {
            favSeries.addAll(series);
        }
    }
}
