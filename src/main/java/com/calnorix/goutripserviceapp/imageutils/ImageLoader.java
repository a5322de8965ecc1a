/*
 * Shows a network image in an ImageView. A memory-cache hit is set at once. Otherwise the default
 * resource is shown, and a new thread downloads and decodes the bitmap, caches it and posts it to
 * the main thread. The view's tag records the URL it last asked for, so a late download for a
 * recycled view is dropped. One shared instance holds the cache for all callers.
 */
package com.calnorix.goutripserviceapp.imageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 网络图片加载：先显示默认图，后台线程下载，主线程显示，内存缓存
 */
public class ImageLoader {

	private static ImageLoader instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The limit is one eighth of the VM's maximum heap, in bytes, because sizeOf counts each
	 * bitmap by its byte count. For example, a 256 MB heap gives a 32 MB cache.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/**
	 * Synchronized, so that two threads making the first call together still create only one
	 * instance.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void displayImage(final String url, final ImageView imageView, int defaultResId) {
		// The tag is set before any return. A download started earlier for another URL on this
		// view then sees the mismatch and leaves the view alone.
		imageView.setTag(url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(defaultResId);
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap downloaded = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream gives null for data it cannot decode. Nothing is cached in that
					// case, and the default image stays.
					if (downloaded == null) {
						return;
					}
					cache.put(url, downloaded);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 列表复用时只显示该ImageView当前要的图片
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(downloaded);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
