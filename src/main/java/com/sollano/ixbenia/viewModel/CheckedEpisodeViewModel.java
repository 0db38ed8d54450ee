/*
 * Records and queries which episodes of a series are checked, and hands all storage to the
 * PluginRepository obtained in the constructor.
 */
package com.sollano.ixbenia.viewModel;

import app.handlers.MultiStore;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.sollano.ixbenia.models.entities.CheckedEpisode;
import com.sollano.ixbenia.models.repositories.PluginRepository;
import java.util.concurrent.ExecutorService;

public class CheckedEpisodeViewModel extends AndroidViewModel {
    private PluginRepository pluginRepository;

    public CheckedEpisodeViewModel(Application application) {
        super(application);
        pluginRepository = PluginRepository.getInstance(application);
    }

    public void markEpisodeAsChecked(int seriesId, int seasonNumber, int episodeNumber) {
        // An episode is identified by the series id, season number and episode number together,
        // the same triple that isEpisodeChecked takes.
        CheckedEpisode checkedEpisode = new CheckedEpisode(seriesId, seasonNumber, episodeNumber);
        pluginRepository.markEpisodeAsChecked(checkedEpisode);
    }

    public LiveData<CheckedEpisode> isEpisodeChecked(int seriesId, int seasonNumber, int episodeNumber) {
        return pluginRepository.isEpisodeChecked(seriesId, seasonNumber, episodeNumber);
    }

    /**
     * Returns a raw LiveData, so observers must cast each emitted value themselves.
     */
    public LiveData getCheckedEpisodesForSeries(int seriesId) {
        return pluginRepository.getCheckedEpisodesForSeries(seriesId);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }
}
