package app.task

import android.graphics.Typeface

import androidx.room.TransactionExecutor

import androidx.core.content.res.ResourcesCompat.FontCallback
import com.google.android.gms.tasks.TaskCompletionSource
import com.sollano.ixbenia.models.entities.CheckedEpisode
import com.sollano.ixbenia.models.entities.PosterEntity
import com.sollano.ixbenia.models.repositories.PluginRepository

// Runs one of several small deferred actions, selected by kind.
class DispatchRunnable(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    /**
     * Every branch casts target and payload to the types it expects, so a kind paired with the
     * wrong objects fails here with ClassCastException rather than at construction.
     */
    override fun run() {
        when (kind) {
            6 -> {
                PluginRepository.markEpisodeCheckedTask(
                    target as PluginRepository,
                    payload as CheckedEpisode,
                )
            }
            7 -> {
                PluginRepository.insertLastWatchedPosterTask(
                    target as PluginRepository,
                    payload as PosterEntity,
                )
            }
            10 -> {
                (target as FontCallback).onFontRetrieved(payload as Typeface)
            }
            11 -> {
                val source = target as TaskCompletionSource<Any?>
                val result = payload
                // trySetResult, unlike setResult, does not throw if the source is already
                // complete, so a late or duplicate delivery is dropped.
                source.trySetResult(result)
            }
            14 -> {
                val task = target as Runnable
                val payloadObject = payload as TransactionExecutor
                try {
                    task.run()
                } finally {
                    payloadObject.scheduleNext()
                }
            }
        }
    }
}
