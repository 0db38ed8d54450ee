/*
 * Data access contract for the checked_episodes rows, each keyed by series id, season number and
 * episode number. The two query methods return LiveData, not direct values.
 */
package com.sollano.ixbenia.models.db;

import androidx.lifecycle.LiveData;

import com.sollano.ixbenia.models.entities.CheckedEpisode;

import java.util.List;

public interface CheckedEpisodeDao {

    void insertCheckedEpisode(CheckedEpisode episode);

    void deleteCheckedEpisode(CheckedEpisode episode);

    LiveData<List<CheckedEpisode>> getCheckedEpisodesForSeries(int seriesId);

    /**
     * Yields the matching row, or null when the episode has no row, rather than a boolean.
     */
    LiveData<CheckedEpisode> isEpisodeChecked(int seriesId, int seasonNumber, int episodeNumber);
}
