package app.compat2;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.WeakHashMap;

import org.chromium.net.c_2;
import viewsupport.ViewListener;
import viewsupport.ViewCompat;
import viewsupport.ViewDirection;
import viewsupport.ViewLayout;
import viewsupport.WindowInsetsCompat;
import viewactions.ViewDragListener;
import loading.ResultCallback;
import loaders.AssetLoader;
import loaders.DataFetcherFactory;
import loaders.FileLoader;
import loaders.LoadData;
import loaders.ModelLoader;
import loaders.ModelLoaderFactory;
import loaders.MultiFactory;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.n_2;
import com.bumptech.glide.load.data.k_2;
import objectutil.ObjectsCompat;
import session.Slot;
import session.Entry;
import session.Tracker;
import session.Descriptor;
import session.Record;
import dismiss.DismissListener;
import config.ConfigException;
import com.google.android.gms.common.internal.Preconditions;
import events.EventRunnable;

/**
 * Multi-role adapter: each constructor call fixes one kind and one payload, and every method casts
 * payload to the type its role needs, so calling a method for a different role throws
 * ClassCastException.
 */
final public class CallbackAdapter implements c_2, ModelLoaderFactory, ModelLoader, DataFetcherFactory, ResultCallback, ViewListener, ViewDragListener, Continuation {

	// Selects the role this adapter plays; the type of payload depends on it.
	public final int kind;
	public final Object payload;

	/**
	 * The no-argument form always builds the digest role: kind 9 with a reusable 4-byte buffer for
	 * updateDigest.
	 */
	public CallbackAdapter() {
		this.kind = 9;
		this.payload = ByteBuffer.allocate(4);
	}

	public CallbackAdapter(Object payload, int kind) {
		this.kind = kind;
		this.payload = payload;
	}

	public void handleSessionResult(Slot slot, Entry entry, ArrayList changes) {
		Tracker tracker = (Tracker) payload;
		// Only a non-null entry for the active slot produces a new record; a result for the paused
		// slot is merged into the current record instead.
		if (slot == tracker.activeSlot && entry != null) {
			Descriptor descriptor = tracker.activeRequest.descriptor;
			String id = entry.id();
			String key = tracker.buildKey(descriptor, id);
			Record record = new Record(descriptor, id, key);
			record.attach(entry);
			if (tracker.currentRecord != record) {
				tracker.commit(tracker, record, tracker.activeSlot, 3, tracker.activeRequest, changes);
				// Active request and slot are cleared only after commit, since commit receives
				// both as arguments.
				tracker.activeRequest = null;
				tracker.activeSlot = null;
				return;
			}
		} else if (slot == tracker.pausedSlot) {
			if (entry != null) {
				tracker.apply(tracker.currentRecord, entry);
			}
			// Runs even when entry is null, so pending changes for the paused slot are still
			// flushed.
			tracker.currentRecord.flush(changes);
		}
	}

	@Override
	public boolean dismissView(View view) {
		SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) payload;
		if (swipeDismissBehavior.canSwipeDismissView(view)) {
			WeakHashMap weakHashMap = ViewCompat.tags;
			int rtl = ViewDirection.getLayoutDirection(view) == 1 ? 1 : 0;
			int direction = swipeDismissBehavior.swipeDirection;
			// Pushes the view a full width aside: rightward unless direction 0 under RTL or
			// direction 1 under LTR, which push leftward.
			view.offsetLeftAndRight((direction != 0 || rtl == 0) && (direction != 1 || rtl != 0) ? view.getWidth() : -view.getWidth());
			view.setAlpha(0.0f);
			DismissListener dismissListener = swipeDismissBehavior.listener;
			if (dismissListener != null) {
				dismissListener.onDismiss(view);
			}
			return true;
		}
		return false;
	}

	public void onEvent(String appId, String eventName, Bundle bundle) {
		switch (kind) {
			case 1:
				ServiceHolder holder = (ServiceHolder) payload;
				// Case 1 accepts only calls without an app id; any app id throws.
				if (!TextUtils.isEmpty(appId)) {
					((Measurement) holder.delegate).getClass();
					throw new IllegalStateException("Unexpected call on client side");
				}
				((Measurement) holder.delegate).analytics.getClass();
				holder.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis());
				return;
			default:
				MeasurementHost host = (MeasurementHost) payload;
				// Without an app id the event is dropped, with a warning only if measurement
				// exists.
				if (TextUtils.isEmpty(appId)) {
					Measurement measurement = host.measurement;
					if (measurement != null) {
						MeasurementState state = measurement.state;
						Measurement.checkInitialized(state);
						state.logger.warn("AppId not known when logging event", eventName);
						return;
					}
					return;
				}
				host.executor().post(new EventRunnable(this, appId, eventName, bundle, 12));
		}
	}

	@Override
	public void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest) {
		Integer number = (Integer) value;
		// A null value adds nothing to the digest, not even the key bytes.
		if (number == null) {
			return;
		}
		messageDigest.update(keyBytes);
		// The shared 4-byte buffer is rewound and rewritten under its lock so concurrent callers
		// do not interleave; e.g. 1 yields bytes 00 00 00 01 in big-endian order.
		synchronized (((ByteBuffer) payload)) {
			((Buffer)(ByteBuffer) payload).position(0);
			messageDigest.update(((ByteBuffer) payload).putInt(number.intValue()).array());
		}
	}

	@Override
	public LoadData buildModelLoader(MultiFactory multiFactory) {
		switch (kind) {
			case 5:
				return new AssetLoader(0, (AssetManager) payload, this);
			case 6:
				return new AssetLoader((Resources) payload, multiFactory.build(Uri.class, AssetFileDescriptor.class));
			default:
				return new FileLoader(this);
		}
	}

	@Override
	public FileChannel openChannel() throws IOException {
		ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) payload;
		// A stat size of -1 means the descriptor is not a regular file; it is closed before
		// throwing so it does not leak.
		if (parcelFileDescriptor.getStatSize() == -1) {
			parcelFileDescriptor.close();
			throw new IllegalArgumentException("Not a file: " + ((ParcelFileDescriptor) payload));
		}
		return new ParcelFileDescriptor.AutoCloseInputStream((ParcelFileDescriptor) payload).getChannel();
	}

	@Override
	public DataFetcher openUriFetcher(Uri uri) {
		return new n_2(1, uri, (ContentResolver) payload);
	}

	@Override
	public DataFetcher openAssetFetcher(AssetManager assetManager, String path) {
		return new k_2(assetManager, path, 1);
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
		AppBarLayout appBarLayout = (AppBarLayout) payload;
		WeakHashMap weakHashMap = ViewCompat.tags;
		// Insets are kept only once the bar is laid out; before that null is stored.
		WindowInsetsCompat newInsets = ViewLayout.isLaidOut(appBarLayout) ? windowInsetsCompat : null;
		if (!ObjectsCompat.equals(appBarLayout.lastInsets, newInsets)) {
			appBarLayout.lastInsets = newInsets;
			// Drawing is enabled only when a status bar foreground exists and the top inset is
			// positive.
			appBarLayout.setWillNotDraw(!(appBarLayout.statusBarForeground != null && appBarLayout.getTopInset() > 0));
			appBarLayout.requestLayout();
		}
		return windowInsetsCompat;
	}

	@Override
	public Object then(Task task) {
		if (task.isSuccessful()) {
			return ((RecaptchaTasksClient) task.getResult()).executeTask((RecaptchaAction) payload);
		}
		Exception exception = task.getException();
		Preconditions.checkNotNull(exception);
		// Config fetch errors resolve to an empty-string result so the caller continues instead of
		// failing.
		if (exception instanceof ConfigException) {
			if (false) {
				Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - " + exception.getMessage());
			}
			return Tasks.forResult("");
		}
		return Tasks.forException(exception);
	}
}
