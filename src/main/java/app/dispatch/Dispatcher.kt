/*
 * Wraps one target object whose kind is fixed at construction and recorded in an integer tag. The
 * secondary constructors and the factory each pair one kind of target with one tag. Every method
 * casts target to the type it expects, so it throws ClassCastException when the target is of
 * another kind. As a Retrofit callback, it reads a RequestContext target and does one of two
 * things: it fills the static ApiConfig plugin list, or it falls back to a Firebase "Pluginsdb"
 * read. Either way it then signals InitCallback.
 */
package app.dispatch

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

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sollano.ixbenia.activities.HomeActivity
import com.sollano.ixbenia.activities.HomeViewHandler
import com.sollano.ixbenia.interfaces.InitCallback
import com.sollano.ixbenia.models.entities.Plugin
import com.sollano.ixbenia.response.PluginsResponse

import app.handlers.ApiConfig
import app.handlers.TaskDispatcher

import com.google.firebase.database.FirebaseDatabase
import com.google.android.gms.tasks.Task

import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import app.request.RequestContext
import androidx.core.os.HandlerCompat
import androidx.room.migration.Migration

import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Only the tag-taking constructor branches on tag. Elsewhere it is only stored, and target stays
 * mutable and nullable.
 */
open class Dispatcher(@JvmField var target: Any?, @JvmField val tag: Int)
    : Callback<Any> {

    /**
     * Tag 17 gets a main-looper Handler and tag 19 an empty LinkedHashMap, which is what
     * addMigrations expects. Any other tag gets an empty ArrayList, so Dispatcher(22) holds a
     * list, not preferences.
     */
    constructor(tag: Int) : this(
        when(tag) {
            17 -> createMainHandler()
            19 -> LinkedHashMap<Any, Any>()
            else -> ArrayList<Any>()
        }, tag
    )
    /**
     * The boolean is unused. Target starts null, so onMenuItemSelected returns false until target
     * is assigned.
     */
    constructor(tag: Int, ignored: Boolean) : this(null as Any?, tag)
    /**
     * Opens the named private preferences with tag 22, then checks for a marker file in the
     * no-backup directory.
     */
    constructor(context: Context) : this(context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE), 22) {
        val noBackupFilesDir = ContextCompat.getNoBackupFilesDir(context)
        val file = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        // If the marker already exists, the preferences are left untouched.
        if (!file.exists()) {
            try {
                // createNewFile returns true only when this call created the marker. Android
                // backups skip the no-backup directory, so preferences restored there arrive
                // without a marker and are cleared once here.
                if (file.createNewFile()) {
                    // Reads under the same monitor that @Synchronized clearPreferences holds.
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
            : this(GestureDetectorCompat(context, listener), 13)

    constructor(text: EditText) : this(androidx.emoji2.viewsintegration.EmojiEditTextHelper(text), 25)

    /**
     * A non-null target must be a HomeViewHandler. The result is the negation of
     * HomeActivity.onBottomNavItemSelected, so an item that call reports as handled returns false
     * here.
     */
    fun onMenuItemSelected(menu: MenuBuilder, menuItem: MenuItem): Boolean {
        val navDrawListener = target
        return if (navDrawListener != null){
            val index = navDrawListener as HomeViewHandler
            val home = index.activity
            !HomeActivity.onBottomNavItemSelected(home, menuItem)
        } else {
            false
        }
    }

    /**
     * Needs the SharedPreferences target from the Context constructor. commit writes
     * synchronously, and its success flag is discarded.
     */
    @Synchronized
    fun clearPreferences() {
        (target as SharedPreferences)
            .edit()
            .clear()
            .commit()
    }

    /**
     * Needs the LinkedHashMap target from tag 19. It is keyed by startVersion, and each value is a
     * TreeMap keyed by endVersion, which keeps end versions sorted per start.
     */
    fun addMigrations(vararg migrations: Migration) {
        val map = target as LinkedHashMap<Int, TreeMap<Int, Migration>>
        for (migration in migrations) {
            // Creates and stores the inner TreeMap the first time a start version is seen.
            val byEndVersion = map[migration.startVersion]
                ?: TreeMap<Int, Migration>().also { i ->
                    map[migration.startVersion] = i
                }
            val existing = byEndVersion[migration.endVersion]
            if (existing != null) {
                val message = "Overriding migration $existing with $migration"
            }
            // A later migration with the same start and end replaces the earlier one, so adding
            // 1→2 twice keeps only the second.
            byEndVersion[migration.endVersion] = migration
        }
    }

    /**
     * Target must be a RequestContext. This starts the Firebase read with TaskDispatcher(0,
     * config, activity) and signals initialisation at once, without waiting for that read.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        val error = "Network error: ${t.message}"
        val request = target as RequestContext
        val homeActivity = request.activity as HomeActivity
        val config = request.config as ApiConfig
        config.javaClass
        (FirebaseDatabase.getInstance().getReference("Pluginsdb")
            .get() as Task<Any>).addOnCompleteListener(TaskDispatcher(0, config, homeActivity))
        val callback = request.callback as InitCallback
        callback.onInitialized()
    }

    /**
     * Any failure or empty body falls back to the remote "Pluginsdb" fetch and still signals
     * initialisation, as does a disabled plugin list.
     */
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val successful = response.isSuccessful
        val request = target as RequestContext
        val initCallback = request.callback as InitCallback
        val config = request.config as ApiConfig
        val homeActivity = request.activity as HomeActivity
        if (!successful || response.body() == null) {
            val error = "Error: ${response.code()}"
            config.javaClass
            (FirebaseDatabase.getInstance().getReference("Pluginsdb").get() as Task<Any>).addOnCompleteListener(
                TaskDispatcher(0, config, homeActivity)
            )
            initCallback.onInitialized()
        }
        else{
            // The body is cast to PluginsResponse, and its enabled flag is stored in the static
            // ApiConfig.initialized.
            val pluginDb = (response.body() as PluginsResponse).pluginsDb
            val isAvailable = pluginDb.isEnabled
            ApiConfig.initialized = isAvailable
            if (isAvailable) {
                val plugins = pluginDb.plugins
                // Entries are appended and keyList is never cleared here, so a second successful
                // response adds its plugins after the first ones.
                for (pluginEntry in plugins) {
                    val newPlugin = Plugin(pluginEntry.name,pluginEntry.embedUrl,pluginEntry.tvEmbedUrl,pluginEntry.streamType)
                    ApiConfig.keyList.add(newPlugin)
                }
                // isAvailable is always true at this point, so only an empty keyList matters. An
                // enabled response with zero plugins and no earlier entries takes the Firebase
                // read instead of building view models.
                if (isAvailable && ApiConfig.keyList.isEmpty()) {
                    config.javaClass
                    (FirebaseDatabase.getInstance().getReference("Pluginsdb").get() as Task<Any>)
                        .addOnCompleteListener(TaskDispatcher(0, config, homeActivity))
                } else {
                    config.javaClass
                    // Reached only when keyList holds at least one plugin.
                    ApiConfig.initPluginViewModels(homeActivity)
                }
                initCallback.onInitialized()
            } else {
                initCallback.onInitialized()
            }
        }
    }

    companion object {
        @JvmStatic
        fun forCollectionItem(rowIndex: Int, rowSpan: Int, columnIndex: Int, heading: Boolean, selected: Boolean, columnSpan: Int): Dispatcher {
            return Dispatcher(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected), 14)
        }

        /**
         * On API 28 and later the handler comes from HandlerCompat. Below that, the hidden
         * Handler(Looper, Callback, boolean) constructor is called by reflection with TRUE. If it
         * cannot be reached, a plain Handler on the same looper is used.
         */
        private fun createMainHandler(): Handler {
            val looper = Looper.getMainLooper()
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                HandlerCompat.createAsync(looper)
            } else try {
                Handler::class.java.getDeclaredConstructor(
                    *arrayOf<Class<*>?>(
                        Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                    )
                )
                    .newInstance(*arrayOf<Any?>(looper, null as Handler.Callback?, java.lang.Boolean.TRUE)) as Handler
            } catch (e: IllegalAccessException) {
                // Access, instantiation and missing-constructor failures only log a warning and
                // fall back to a plain Handler on the main looper.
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
