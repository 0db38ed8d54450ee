package app.dispatch

import app.connection.Repo
import app.connection.StringSink
import app.connection.TaggedRunnable

import app.listeners.ListenerEntry

import app.view.ViewDragListener

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText

import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.Preference

import com.google.android.gms.common.api.internal.G_2
import com.google.android.gms.common.internal.e_2
import com.google.android.gms.internal.ads.zzbbm
import com.google.android.gms.internal.ads.zzbyp
import com.google.android.gms.internal.ads.zzfri
import com.google.android.gms.internal.ads.zzfrj
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sollano.ixbenia.activities.HomeActivity
import com.sollano.ixbenia.activities.HomeViewHandler
import com.sollano.ixbenia.interfaces.InitCallback
import com.sollano.ixbenia.models.entities.Plugin
import com.sollano.ixbenia.response.PluginsResponse

import app.handlers.ApiConfig
import app.handlers.TaskDispatcher

import app.runtime.GeminiRequest
import com.google.firebase.database.FirebaseDatabase

import app.events.EventSink
import app.media.BitmapCallback
import app.media.ImageController
import app.loading.LoadListener
import app.menu.CascadingPopup
import app.menu.MenuEntry
import app.menu.MenuListener
import app.menu.MenuModel
import app.menu.PopupInfo
import app.inject.InstanceProvider
import app.provided.ProvidedValue
import app.session.ListenerRegistry
import app.util.Errors
import app.text.TextHelper
import app.content.ContextHelper
import app.gesture.GestureHelper
import app.request.RequestContext
import app.ads.AdsConfig
import app.os.HandlerCreator
import app.migration.SchemaMigration

import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList

import app.widget.ItemHoverListener
import app.widget.PopupCallback

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class Dispatcher(@JvmField var target: Any?, @JvmField val tag: Int)
    : Callback<Any>, StringSink, EventSink, BitmapCallback, LoadListener, MenuListener, ViewDragListener, e_2, InstanceProvider, zzfrj, ItemHoverListener,
    PopupCallback {

    /**
     * Picks the target type by tag: 17 gives a main-looper handler, 19 an insertion-ordered map
     * used by addMigrations, any other tag a list.
     */
    constructor(tag: Int) : this(
        when(tag) {
            17 -> createMainHandler()
            19 -> LinkedHashMap<Any, Any>()
            else -> ArrayList<Any>()
        }, tag
    )
    constructor(tag: Int, z: Boolean) : this(null as Any?, tag)
    /**
     * Tag 22 wraps the shared preferences for this id. The preferences are cleared once, when the
     * marker file in the no-backup directory is first created, since that file is not restored
     * with a backup while the preferences may be.
     */
    constructor(context: Context) : this(context.getSharedPreferences("com.google.android.gms.appid", 0), 22) {
        val noBackupFilesDir = ContextHelper.getNoBackupFilesDir(context)
        val file = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    val isEmpty = synchronized(this) {
                        (target as SharedPreferences).all.isEmpty()
                    }
                    if (!isEmpty) {
                        clearPreferences()
                    }
                }
            } catch (e: IOException) {
                if (false) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: "+e.message)
                }
            }
        }
    }

    constructor(context: Context, listener: GestureDetector.SimpleOnGestureListener)
            : this(GestureHelper(context, listener), 13)

    constructor(text: EditText) : this(android.support.v4.media.session.p_2(text), 25)

    /**
     * Copies the map and wraps it read-only, so later changes to the source do not show through.
     */
    constructor(q: GestureHelper)
            : this(Collections.unmodifiableMap(HashMap(q.data as HashMap<Any?, Any?>)), 20)



    override fun onPageChanged(i: Int) {

    }

    override fun onStateChanged(i: Int) {}

    /**
     * The token is stored before anything is sent, so sendAuth and the unauth checks see the new
     * value. Nothing is sent while disconnected.
     */
    override fun onAuthTokenChanged(str: String?) {
        val repo =  target as Repo
        val stringSink = repo.logger
        stringSink.debug(null as Throwable?, "Auth token changed, triggering auth token refresh")
        val authenticationManager = repo.connection
        authenticationManager.logger.debug(null as Throwable?, "Auth token refreshed.")
        authenticationManager.authToken = str
        if (authenticationManager.isConnected()) {
            if (str != null) {
                authenticationManager.sendAuth(false)
            } else {
                // These checks assert the unauth preconditions: still connected and the token now
                // cleared.
                com.bumptech.glide.c_2.j(
                    authenticationManager.isConnected(), "Must be connected to send unauth."
                )
                com.bumptech.glide.c_2.j(
                    authenticationManager.authToken == null, "Auth token must not be set."
                )
                authenticationManager.sendAction("unauth", false, Collections.EMPTY_MAP, null)
            }
        }
    }

    /**
     * Clears every pending callback first, so only one delayed open is ever queued. The job is
     * posted with the menu as its token so cancelPending can remove exactly it, 200 ms later. A
     * menu that is not showing posts nothing.
     */
    override fun scheduleDelayed(k: MenuModel, m: MenuEntry) {
        val popup = target as CascadingPopup
        popup.handler.removeCallbacksAndMessages(null)
        val list = popup.showingMenus
        var index = -1
        for (i in list.indices) {
            if (k === (list[i] as PopupInfo).menu) {
                index = i
                break
            }
        }
        if (index != -1) {
            val nextIndex = index + 1
            // The next popup may be missing; the runnable then gets null.
            val nextItem = list.getOrNull(nextIndex) as PopupInfo?
            val job = TaggedRunnable(this, nextItem, m, k, 3)
            val uptimeMillis = SystemClock.uptimeMillis() + 200L
            popup.handler.postAtTime(job, k, uptimeMillis)
        }
    }

    override fun cancelPending(k: MenuModel, m: MenuEntry) {
        var e = (target as CascadingPopup)
        // Removes only callbacks posted with this menu as the token.
        e.handler.removeCallbacksAndMessages(k)
    }

    override fun onDismissed(k: MenuModel) {

    }

    override fun onMenuItemSelected(k: MenuModel, menuItem: MenuItem): Boolean {
        val navDrawListener = (target as BottomNavigationView).e
        return if (navDrawListener != null){
            val index = navDrawListener as HomeViewHandler
            val home = index.activity
            // Negates the activity's result before returning it.
            !HomeActivity.onBottomNavItemSelected(home, menuItem)
        } else {
            false
        }
    }

    override fun onTypefaceChanged(typeface: Typeface?) {
        val helper = (target as TextHelper)
        val changed = helper.applyTypeface(typeface)
        if (changed) {
            helper.recalculate(false)
        }
    }
    /**
     * Tag 15 moves the pager back one page, only when the holder's pager flag r is set, and always
     * reports the event as handled. Any other tag closes the drawer view when the drawer accepts
     * it and i(view) is not 2.
     */
    override fun onNavigate(view: View): Boolean {
        return when(tag) {
            15 -> {
                // Moves the pager one page back.
                view as ViewPager2
                val holder = target as com.google.firebase.messaging.q_2
                val targetItem = view.currentItem - 1
                val pager = holder.d as ViewPager2
                if (pager.r) {
                    pager.c(targetItem)
                }
                true
            }
            else -> {
                val main = target as DrawerLayout
                if (DrawerLayout.n(view) && main.i(view) != 2) {
                    main.b(view)
                    return true
                }
                false
            }
        }
    }

    override fun zza(event: zzfri) {
        val overlay = target as G_2
        if (!TextUtils.isEmpty(event.zzb())) {
            // The event's id is copied to the overlay only when the flag is off. An empty id never
            // replaces it.
            if (!(AdsConfig.instance.flags.zzb(zzbbm.zzlt) as Boolean)) {
                overlay.b = event.zzb()
            }
        }
        when (event.zza()) {
            8152 -> {
                val map = HashMap<String, String>()
                zzbyp.zzf.execute(GeminiRequest(18, overlay, "onLMDOverlayOpened", map, false))
            }
            8153 -> {
                val map = HashMap<String, String>()
                zzbyp.zzf.execute(GeminiRequest(18, overlay, "onLMDOverlayClicked", map, false))
            }
            8155 -> {
                val map = HashMap<String, String>()
                zzbyp.zzf.execute(GeminiRequest(18, overlay, "onLMDOverlayClose", map, false))
            }
            // 8157 resets the overlay state and sends nothing.
            8157 -> {
                overlay.b = null
                overlay.c = null
                overlay.a = false
            }
            // These three failure codes share one callback, with the code passed as "error".
            8160, 8161, 8162 -> {
                val map = HashMap<String, String>()
                map["error"] = event.zza().toString()
                zzbyp.zzf.execute(GeminiRequest(18, overlay, "onLMDOverlayFailedToOpen", map, false))
            }
        }
    }

    fun notifyListeners() {
        val registry = target as ListenerRegistry
        // Any pending entry aborts the whole call with an exception before a single listener runs.
        val iterator = registry.pending.iterator()
        if (iterator.hasNext()) {
            throw Errors.fromIterator(iterator)
        }
        val listeners = registry.listeners as CopyOnWriteArrayList<ListenerEntry>
        // Iterating a CopyOnWriteArrayList uses a snapshot, so listeners added or removed during
        // the loop do not disturb it. Only type 2 entries are refreshed.
        for (listener in listeners) {
            when (listener.type){
                2 -> (listener.target as ImageController).refresh()
            }
        }
    }

    @Synchronized
    fun clearPreferences() {
        (target as SharedPreferences)
            .edit()
            .clear()
            .commit()
    }

    /**
     * Hands out the stored counter and then advances it in one transaction, under a class-wide
     * lock, so two callers never receive the same id. A stored Int.MAX_VALUE wraps the next value
     * to 0 instead of overflowing.
     */
    fun nextJobSchedulerId(maxId: Int): Int {
        var id = 0
        synchronized(Dispatcher::class.java) {
            val database = target as WorkDatabase
            database.beginTransaction()
            val current = try {
                val stored = database.d().j("next_job_scheduler_id")
                // A missing key counts as 0, so the first id ever returned is 0.
                val value = stored?.toInt() ?: 0
                val next = if (value == Int.MAX_VALUE) 0 else value + 1
                database.d().m(Preference("next_job_scheduler_id", next.toLong()))
                database.setTransactionSuccessful()
                value
            } finally {
                database.endTransaction()
            }
            // A stored value outside 0..maxId returns 0 and resets the counter to 1, so the next
            // call returns 1. With maxId 100 and a stored 150, this call yields 0 and the next one
            // 1.
            if (current >= 0 && current <= maxId) {
                id = current
            } else {
                (target as WorkDatabase).d().m(Preference("next_job_scheduler_id", 1L))
            }
        }
        return id
    }

    fun addMigrations(vararg migrations: SchemaMigration) {
        // Migrations are grouped by start version, and each group is sorted by end version. A
        // second migration for the same pair replaces the first.
        val map = target as LinkedHashMap<Int, TreeMap<Int, SchemaMigration>>
        for (migration in migrations) {
            val list = map[migration.fromVersion]
                ?: TreeMap<Int, SchemaMigration>().also { i ->
                    map[migration.fromVersion] = i
                }
            val existing = list[migration.toVersion]
            if (existing != null) {
                val str = "Overriding migration $existing with $migration"
            }
            list[migration.toVersion] = migration
        }
    }

    /**
     * A network failure takes the same fallback as a bad response, then signals initialisation.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        val e = "Network error: ${t.message}"
        val f = target as RequestContext
        val homeActivity = f.activity as HomeActivity
        val pluginInitializer = f.config as ApiConfig
        pluginInitializer.javaClass
        FirebaseDatabase.getInstance().getReference("Pluginsdb")
            .get().addOnCompleteListener(TaskDispatcher(0, pluginInitializer, homeActivity))
        val callback = f.callback as InitCallback
        callback.onInitialized()
    }

    /**
     * Any failure or empty body falls back to the remote "Pluginsdb" fetch and still signals
     * initialisation. A disabled plugin list signals nothing.
     */
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val successful = response.isSuccessful
        val f = target as RequestContext
        val initCallback = f.callback as InitCallback
        val pluginInitializer = f.config as ApiConfig
        val homeActivity = f.activity as HomeActivity
        if (!successful || response.body() == null) {
            val s = "Error: ${response.code()}"
            pluginInitializer.javaClass
            FirebaseDatabase.getInstance().getReference("Pluginsdb").get().addOnCompleteListener(
                TaskDispatcher(0, pluginInitializer, homeActivity)
            )
            initCallback.onInitialized()
        }
        else{
            val plugin = (response.body() as PluginsResponse).pluginsDb
            val isAvailable = plugin.isEnabled
            // Plugins are appended to the shared keyList and never cleared here, so a repeated
            // response adds duplicates.
            ApiConfig.initialized = isAvailable
            if (isAvailable) {
                val pluginsConfig = plugin.plugins
                for (i in pluginsConfig) {
                    val pluginsConfig2 = Plugin(i.name,i.embedUrl,i.tvEmbedUrl,i.streamType)
                    ApiConfig.keyList.add(pluginsConfig2)
                }
                // An enabled list that ends up empty triggers the remote fetch instead of building
                // view models.
                if (isAvailable && ApiConfig.keyList.isEmpty()) {
                    pluginInitializer.javaClass
                    FirebaseDatabase.getInstance().getReference("Pluginsdb").get()
                        .addOnCompleteListener(TaskDispatcher(0, pluginInitializer, homeActivity))
                } else {
                    pluginInitializer.javaClass
                    ApiConfig.initPluginViewModels(homeActivity)
                }
                initCallback.onInitialized()
            }
        }
    }

    override fun onAdLoaded() {}

    override fun onBitmapReady(bitmap: Bitmap?) {
        var bitmap2: Bitmap? = null
        if (bitmap != null) {
            // Letterboxes the bitmap into a 16:9 frame.
            val width = bitmap.width
            val width2 = width.toFloat()
            val height = bitmap.height
            // The new height is the 16:9 height for the source width, rounded to nearest. A
            // 1600x1200 bitmap gives 900, so the offset is (900 - 1200) / 2 = -150 and the image
            // is centred with 150 px cut from the top and bottom.
            val i = (((9.0f * width2) / 16.0f) + 0.5f).toInt()
            val f = (i - height) / 2.0f
            val rectF = RectF(0.0f, f, width2, height + f)
            var config = bitmap.config
            // createBitmap needs a config, and a bitmap can report none, so ARGB_8888 is used
            // then.
            if (config == null) {
                config = Bitmap.Config.ARGB_8888
            }
            bitmap2 = Bitmap.createBitmap(width, i, config)
            Canvas(bitmap2).drawBitmap(bitmap, null as Rect?, rectF, null as Paint?)
        }
        (target as ImageController).setBitmap(bitmap2, 0)
    }

    /**
     * A null from the wrapped provider becomes an exception, so this never returns null.
     */
    override fun getProvided(): Any {
        val value = (target as InstanceProvider).getProvided() as ProvidedValue?
        if (value == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return value
    }


    companion object {
        @JvmStatic
        fun forCollectionItem(rowIndex: Int, rowSpan: Int, columnIndex: Int, heading: Boolean, selected: Boolean, columnSpan: Int): Dispatcher {
            // Tag 14 wraps a collection item. Note that columnSpan is passed before heading and
            // selected, in a different order from this method's own parameters.
            return Dispatcher(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected), 14)
        }

        /**
         * On API 28 and later the handler comes from HandlerCreator. Below that, the hidden
         * Handler(Looper, Callback, boolean) constructor is called by reflection with TRUE. If it
         * cannot be reached, a plain Handler on the same looper is used.
         */
        private fun createMainHandler(): Handler {
            val looper = Looper.getMainLooper()
            return if (Build.VERSION.SDK_INT >= 28) {
                HandlerCreator.create(looper)
            } else try {
                Handler::class.java.getDeclaredConstructor(
                    *arrayOf<Class<*>?>(
                        Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                    )
                )
                    .newInstance(*arrayOf<Any?>(looper, null as Handler.Callback?, java.lang.Boolean.TRUE)) as Handler
            } catch (e: IllegalAccessException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                Handler(looper)
            } catch (e: InstantiationException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                Handler(looper)
            } catch (e: NoSuchMethodException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                Handler(looper)
            } catch (e2: InvocationTargetException) {
                val cause = e2.cause
                if (cause !is RuntimeException) {
                    if (cause !is Error) {
                        throw RuntimeException(cause)
                    }
                    throw cause
                }
                throw cause
            }
        }
    }
}
