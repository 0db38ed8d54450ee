package app.task

import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.ImageView

import androidx.profileinstaller.ProfileInstallerInitializer

import androidx.core.content.res.ResourcesCompat.FontCallback
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.sollano.ixbenia.models.entities.CheckedEpisode
import com.sollano.ixbenia.models.entities.PosterEntity
import com.sollano.ixbenia.models.repositories.PluginRepository

import java.util.HashMap
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentLinkedQueue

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
                // trySetResult, unlike setResult, does not throw if the source is already
                // complete, so a late or duplicate delivery is dropped.
                source.trySetResult(payload)
            }
        }
    }
}
