/*
 * Exposes the last-watched posters as LiveData and adds new ones. Both operations go unchanged to
 * the PluginRepository fetched with the application in the constructor.
 */
package com.sollano.ixbenia.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.sollano.ixbenia.models.entities.PosterEntity;
import com.sollano.ixbenia.models.repositories.PluginRepository;

import java.util.List;

public class LastWatchedViewModel extends AndroidViewModel {
    private PluginRepository repository;

    public LastWatchedViewModel(Application application) {
        super(application);
        repository = PluginRepository.getInstance(application);
    }

    public LiveData<List<PosterEntity>> getPosters() {
        return repository.getPosters();
    }

    /**
     * This class sets no ordering or limit on stored posters; the repository call does all the
     * work.
     */
    public void insertLastWatchedPoster(PosterEntity posterEntity) {
        repository.insertLastWatchedPoster(posterEntity);
    }

}
