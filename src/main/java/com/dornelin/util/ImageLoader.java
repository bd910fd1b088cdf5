/*
 * DisplayImage records which URL each view should show and sets a bitmap at once on a memory hit.
 * Otherwise a pool thread runs getBitmap, which reads the disk copy or first downloads it. The
 * result goes into the memory cache and is posted to the main thread, where it is set only if the
 * view still waits for that URL. The memory cache and pool are static; the view map belongs to
 * each loader.
 */
package com.dornelin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images over HTTP off the main thread and sets them on their views on the main thread.
 * What it fetched is kept in memory and in the app's cache folder.
 */
public class ImageLoader {
	/**
	 * Synchronized because pool threads write it while the main thread reads it.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let views that their screens drop be collected; each view maps to the last URL
	 * asked for it.
	 */
	private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the memory check, so a slower fetch still pending for this view's
		// earlier URL sees the change and leaves the view alone.
		views.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap fetched = getBitmap(url);
				if (fetched == null)
					return;
				memoryCache.put(url, fetched);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been reused for another image meanwhile.
						if (url.equals(views.get(imageView)))
							imageView.setImageBitmap(fetched);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The file is named by url.hashCode() in decimal, so the same URL finds its copy again on
		// later runs.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int length;
				while ((length = in.read(buffer)) > 0)
					out.write(buffer, 0, length);
				out.close();
				in.close();
			}
			InputStream in = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception ex) {
			Log.e("ImageLoader", "Could not load " + url, ex);
			// Removes a partly written file, so the next call downloads again instead of decoding
			// a cut-off copy.
			file.delete();
			return null;
		}
	}
}
