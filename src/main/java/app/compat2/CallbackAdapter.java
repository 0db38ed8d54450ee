/*
 * Implements several Glide callback interfaces in one class, and kind decides which role is
 * meaningful and what payload must be cast to. As a cache-key updater it writes an Integer option
 * into a digest. As a loader factory it picks an asset, resource or URI loader. The URI loader
 * calls back into build(Uri), so that role needs a ContentResolver payload.
 */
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

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.WeakHashMap;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.model.AssetUriLoader;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.google.android.gms.common.internal.Preconditions;

final public class CallbackAdapter implements Option.CacheKeyUpdater, ModelLoaderFactory, AssetUriLoader.AssetFetcherFactory, UriLoader.LocalUriFetcherFactory {

	// Selects the role this adapter plays; the type of payload depends on it.
	public final int kind;
	/**
	 * Must match the role: a ByteBuffer for update, an AssetManager for kind 5, Resources for kind
	 * 6, a ContentResolver for build(Uri), or a ParcelFileDescriptor for openChannel; a mismatch
	 * fails with ClassCastException when used.
	 */
	public final Object payload;

	/**
	 * Sets up the key-updater role; four bytes hold exactly one int for update.
	 */
	public CallbackAdapter() {
		this.kind = 9;
		this.payload = ByteBuffer.allocate(4);
	}

	public CallbackAdapter(Object payload, int kind) {
		this.kind = kind;
		this.payload = payload;
	}

	@Override
	public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
		Integer number = (Integer) value;
		// A null value adds nothing to the digest, not even keyBytes.
		if (number == null) {
			return;
		}
		messageDigest.update(keyBytes);
		// The buffer is shared across calls, so the lock keeps rewind and write together.
		// Rewinding to 0 lets putInt reuse the same four bytes; for example, 7 is written as 00 00
		// 00 07 in the default big-endian order.
		synchronized (((ByteBuffer) payload)) {
			((Buffer)(ByteBuffer) payload).position(0);
			messageDigest.update(((ByteBuffer) payload).putInt(number.intValue()).array());
		}
	}

	@Override
	public ModelLoader build(MultiModelLoaderFactory multiFactory) {
		// Any kind other than 5 or 6, including the default 9, yields a UriLoader that uses this
		// object as its fetcher factory.
		switch (kind) {
			case 5:
				return new AssetUriLoader((AssetManager) payload, this);
			case 6:
				return new ResourceLoader((Resources) payload, multiFactory.build(Uri.class, AssetFileDescriptor.class));
			default:
				return new UriLoader(this);
		}
	}

	@Override
	public void teardown() {
	}

	public FileChannel openChannel() throws IOException {
		ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) payload;
		// A stat size of -1 means the descriptor is not a regular file; it is closed before
		// throwing.
		if (parcelFileDescriptor.getStatSize() == -1) {
			parcelFileDescriptor.close();
			throw new IllegalArgumentException("Not a file: " + ((ParcelFileDescriptor) payload));
		}
		// The auto-close stream closes the descriptor when it is closed.
		return new ParcelFileDescriptor.AutoCloseInputStream((ParcelFileDescriptor) payload).getChannel();
	}

	@Override
	public DataFetcher build(Uri uri) {
		// Reached through the UriLoader from the default branch of build.
		return new FileDescriptorLocalUriFetcher((ContentResolver) payload, uri);
	}

	@Override
	public DataFetcher buildFetcher(AssetManager assetManager, String path) {
		// Uses the AssetManager handed in by AssetUriLoader, not payload.
		return new FileDescriptorAssetPathFetcher(assetManager, path);
	}

}
