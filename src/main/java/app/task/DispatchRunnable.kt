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
import androidx.room.A_2
import androidx.room.t_2

import app.components.PendingValueSet
import app.components.ProvidableResult
import app.concurrent.GuardedRunner
import app.concurrent.TaskSource
import app.concurrent.ThreadConfig
import app.events.StringEvent
import app.dispatch.Dispatcher
import app.fonts.FontCallback
import app.output.StringSink
import app.providers.DeferredValue
import app.registry.ListenerRegistry
import app.results.TaskResult
import app.signals.StringSignal
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.common.internal.K_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.sollano.ixbenia.models.entities.CheckedEpisode
import com.sollano.ixbenia.models.entities.PosterEntity
import com.sollano.ixbenia.models.repositories.PluginRepository
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.store.core.api.Store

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

    // Adds the provider while values are still pending, otherwise stores its value directly.
    private fun flushPending() {
        val pendingSet = target as PendingValueSet
        val provider = payload as DeferredValue
        // Checking values and adding to it happen under one lock, so a provider cannot slip
        // between the null check and the switch to stored values.
        synchronized(pendingSet) {
            if (pendingSet.values == null) {
                pendingSet.pendingProviders.add(provider)
            } else {
                // provider.get() runs while the lock is held, so a slow provider blocks every
                // other caller on this set.
                pendingSet.values.add(provider.get())
            }
        }
    }

    // Removes the listener from every registry under the shared lock.
    private fun evictEntry() {
        val manager = target as t_2
        val listener = payload
        // Runs before the lock is taken, so whatever it rejects fails before any registry is
        // touched.
        K_2.i(listener)
        // The map, the queue and the global registry are all updated under one lock, so other
        // holders of that lock never see the listener in one of them and missing from another.
        synchronized((manager.d as com.google.firebase.storage.j_2).a) {
            (manager.c as HashMap<Any?, Any?>).remove(listener)
            (manager.b as ConcurrentLinkedQueue<Any?>).remove(listener)
            ListenerRegistry.instance.unregister(listener)
        }
    }

    /**
     * Every branch casts target and payload to the types it expects, so a kind paired with the
     * wrong objects fails here with ClassCastException rather than at construction. Any kind above
     * 28 falls into the else branch.
     */
    override fun run() {
        when (kind) {
            0 -> { // Posts the delayed work on the main thread after a randomised delay
                val scheduler = target as ProfileInstallerInitializer
                val semaphore = payload as Context
                val mainThreadExecutor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    HandlerFactory.create(Looper.getMainLooper())
                } else {
                    val handler = Handler(Looper.getMainLooper())
                    handler
                }
                val threshold = 5000
                // Math.max(1000, 1) is always 1000, so nextInt returns 0..999 and the delay ranges
                // over 5000..5999 ms.
                val jitter = Random().nextInt(Math.max(1000, 1)) + threshold
                val handlerSemaphore = PlayerResultListener(semaphore, 0)
                mainThreadExecutor.postDelayed(handlerSemaphore, jitter.toLong())
            }
            1 -> { // Provides the value once and notifies the pending callback
                val result = target as ProvidableResult
                val value = payload as DeferredValue
                // This check runs outside the lock, so two threads calling at once can both pass
                // it; only the swap below is synchronized.
                if (result.state !== ProvidableResult.UNSET) throw IllegalStateException("provide() can be called only once.")
                // The callback is taken and cleared under the lock but invoked after it, so a
                // callback that reenters this object cannot deadlock on it.
                val pendingCallback = synchronized(result) {
                    val callback = result.callback
                    result.callback = null
                    result.state = value
                    callback
                }
                // If no callback was registered, pendingCallback is null and this call throws.
                pendingCallback.accept(value)
            }
            2 -> {
                flushPending()
            }
            3 -> { // Applies thread priority and strict mode policy, then runs the wrapped runnable
                val priority = target as ThreadConfig
                val originalRunnable = payload as Runnable
                // These settings are applied to the calling thread and are not restored after
                // originalRunnable returns, so they remain for later work on a pooled thread.
                Process.setThreadPriority(priority.priority)
                val strictModePolicy = priority.threadPolicy
                // A null policy leaves the thread's current StrictMode policy in place.
                if (strictModePolicy != null) StrictMode.setThreadPolicy(strictModePolicy)
                originalRunnable.run()
            }
            4 -> { // Completes the task with the callable's result or its exception
                val callable = target as Callable<*>
                val priority = payload as Dispatcher
                val result = priority.target as TaskSource
                // Only Exception is caught; an Error thrown by the callable escapes and the task
                // is never completed.
                try {
                    result.setResult(callable.call())
                } catch (exception: Exception) {
                    result.setException(exception)
                }
            }
            5 -> { // Runs the command, then releases the permit and continues
                val command = payload as Runnable
                val setting = target as GuardedRunner
                val semaphore = setting.semaphore
                try {
                    command.run()
                } finally {
                    // The permit is released before afterRun, so afterRun can take a permit for
                    // the next command.
                    semaphore.release()
                    setting.afterRun()
                }
            }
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
            8 -> {
                val stringEvent = payload as StringEvent
                val event = stringEvent.value
                val subscriber = target as StringSink
                subscriber.write(event)
            }
            9 -> {
                val event = (payload as StringSignal).value
                val subscriber = target as StringSink
                subscriber.write(event)
            }
            10 -> {
                (target as FontCallback).onTypefaceChanged(payload as Typeface)
            }
            11 -> {
                val source = target as TaskCompletionSource<TaskResult>
                val result = payload as TaskResult
                // trySetResult, unlike setResult, does not throw if the source is already
                // complete, so a late or duplicate delivery is dropped.
                source.trySetResult(result)
            }
            12 -> {
                val url = payload as String
                Store.a(target as Int?, url)
            }
            13 -> {
                val scheduler = target as JobInfoSchedulerService
                val intent = payload as JobParameters
                val jobManager = JobInfoSchedulerService.a
                // Passing false marks the job as finished without asking the scheduler to
                // reschedule it.
                scheduler.jobFinished(intent, false)
            }
            14 -> {
                val task = target as Runnable
                val payloadObject = payload as A_2
                try {
                    task.run()
                } finally {
                    payloadObject.b()
                }
            }
            15 -> {
                val timerWrapper = target as AppLovinFullscreenActivity
                val shouldResetId = payload as Long
                AppLovinFullscreenActivity.b(timerWrapper, shouldResetId)
            }
            16 -> {
                val gateWrapper = target as com.applovin.impl.adview.a_2
                val eventDetails = payload as MotionEvent
                com.applovin.impl.adview.a_2.a(gateWrapper, eventDetails)
            }
            17 -> {
                val container = target as com.applovin.impl.adview.a_2
                val loadedView = payload as WebView
                com.applovin.impl.adview.a_2.t(container, loadedView)
            }
            18 -> {
                val state = target as com.applovin.impl.adview.a_2
                val encryptedAppId = payload as AppLovinAd
                com.applovin.impl.adview.a_2.n(state, encryptedAppId)
            }
            19 -> {
                val ad = target as com.applovin.impl.sdk.nativeAd.b_2
                val ad1 = payload as AppLovinNativeAdImpl
                com.applovin.impl.sdk.nativeAd.b_2.e(ad, ad1)
            }
            20 -> {
                val binding = target as ImageView
                val captionStyle = payload as Bitmap
                ImageViewUtils.b(binding, captionStyle)
            }
            21 -> {
                val activity = target as AppLovinAdapterAdViewListener
                val network = payload as AppLovinAd
                AppLovinAdapterAdViewListener.a(activity, network)
            }
            22 -> {
                val dispatcher = target as com.google.firebase.messaging.j_2
                val intent = payload as Intent
                dispatcher.a(intent)
            }
            23 -> { // Completes the source with the messaging result or its exception
                val messaging = target as FirebaseMessaging
                val source = payload as TaskCompletionSource<Any?>
                val fcm = FirebaseMessaging.k
                // As in kind 4, only Exception is converted into a failed task; Errors propagate
                // to the executing thread.
                try {
                    source.setResult(messaging.a())
                } catch (exception: Exception) {
                    source.setException(exception)
                }
            }
            24 -> { // Completes the source with the result of g() or its exception
                val storeRunnable = target as com.google.firebase.messaging.m_2
                val tcs = payload as TaskCompletionSource<Any?>
                // setResult throws if tcs is already complete, and that exception is then caught
                // and passed to setException, which also throws.
                try {
                    tcs.setResult(storeRunnable.g())
                } catch (exception: Exception) {
                    tcs.setException(exception)
                }
            }
            25 -> {
                evictEntry()
            }
            26 -> {
                val handle = target as IUnityAdsLoadListener
                val interstitialReceiverId = payload as String
                UnityAdsImplementation.a(
                    handle,
                    interstitialReceiverId,
                )
            }
            27 -> {
                val handle = target as BiddingBaseManager
                val signals = payload as BiddingSignals
                BiddingBaseManager.a(handle, signals)
            }
            28 -> {
                val handle = target as BiddingBaseManager
                val signals = payload as String
                BiddingBaseManager.b(handle, signals)
            }
            else -> {
                val handle = target as ShowOperationState
                val shouldResetId = payload as String
                ShowOperationState.b(
                    handle,
                    shouldResetId,
                )
            }
        }
    }
}
