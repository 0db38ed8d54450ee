/*
 * Contract for the last watched posters: insert one, observe them all, and count the existing rows
 * for a movie id and series id pair.
 */
package com.sollano.ixbenia.models.db;

import androidx.lifecycle.LiveData;

import com.sollano.ixbenia.models.entities.PosterEntity;

import java.util.List;

public interface LastWatchedDao {

    public void insertLastWatchedPoster(PosterEntity poster);

    public LiveData<List<PosterEntity>> getPosters();

    int getExistingPosterCount(int movieId, int seriesId);
}
