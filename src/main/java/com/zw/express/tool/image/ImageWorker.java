/*
 * Loads images by URL, looking first in a shared memory cache, then in a file named by the URL's
 * MD5 under the app cache directory, then on the network. The singleton's loadBitmap starts a new
 * worker thread for each cache miss. run fetches the bitmap on that thread and calls the listener
 * there, and loadBitmap's listener posts the result back to the main thread. Each ImageView is
 * tagged with its request key, so a recycled view drops results meant for an earlier request. The
 * memory cache, cache directory and main-thread handler are static and shared by every instance.
 */
package com.zw.express.tool.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 图片加载：内存缓存 + 磁盘缓存（应用缓存目录下的 images/），没有时从网络下载。
 * 单例 newInstance(context).loadBitmap(...) 把图片显示到 ImageView；
 * 也可作为线程使用：new ImageWorker(info, imageView, listener).start()，加载完（失败时 bitmap 为 null）在该线程回调 listener。
 */
public class ImageWorker extends Thread {

	/**
	 * Called on the worker thread with the bitmap, or with null when loading failed.
	 */
	public interface OnImageLoaderListener {
		void onImageLoader(Bitmap bitmap, ImageCacheSrcInfo icsi);
	}

	private static ImageWorker sInstance;

	/**
	 * Capacity is 8 MB counted in bytes, with sizeOf giving row bytes × height; a 100×100
	 * ARGB_8888 bitmap counts 400 × 100 = 40,000.
	 */
	private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
			8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	/**
	 * Set by the first constructor that receives a context. While it is null, getBitmap works
	 * through temporary files.
	 */
	private static File sCacheDir;

	/**
	 * Bound to the main looper, so posted results run on the UI thread whichever thread posts
	 * them.
	 */
	private static final Handler sUiHandler = new Handler(Looper.getMainLooper());

	private ImageCacheSrcInfo mSrcInfo;
	private ImageView mImageView;
	private OnImageLoaderListener mListener;

	/**
	 * Shows a loaded bitmap; onError leaves the view as it was.
	 */
	private OnHandleCacheListener mCacheListener = new OnHandleCacheListener() {
		@Override
		public void onSetImage(ImageView imageView, Bitmap bmp) {
			imageView.setImageBitmap(bmp);
		}

		@Override
		public void onError(ImageView imageView) {
		}
	};

	private ImageWorker(Context context) {
		initCacheDir(context);
	}

	public ImageWorker(ImageCacheSrcInfo icsi, ImageView imageView, OnImageLoaderListener listener) {
		// A null imageView supplies no context, so the cache directory is only set if an earlier
		// caller already set it.
		initCacheDir(imageView != null ? imageView.getContext() : null);
		this.mSrcInfo = icsi;
		this.mImageView = imageView;
		this.mListener = listener;
	}

	/**
	 * synchronized so that concurrent first calls create a single instance; the context matters
	 * only on that first call.
	 */
	public static synchronized ImageWorker newInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ImageWorker(context);
		}
		return sInstance;
	}

	private static synchronized void initCacheDir(Context context) {
		// The first non-null context fixes the directory, taken from the application context
		// rather than any one activity.
		if (sCacheDir == null && context != null) {
			sCacheDir = new File(context.getApplicationContext().getCacheDir(), "images");
			sCacheDir.mkdirs();
		}
	}

	/**
	 * 异步加载图片并显示到 imageView。列表复用的 ImageView 只显示最后一次请求的图片
	 */
	public void loadBitmap(final ImageCacheSrcInfo icsi, final ImageView imageView) {
		// A missing request, URL or view is ignored.
		if (icsi == null || icsi.url == null || imageView == null) {
			return;
		}
		final String key = cacheKey(icsi);
		// The tag is set before the cache check, so a late result from an older request on this
		// view is discarded.
		imageView.setTag(key);
		Bitmap bmp = sMemoryCache.get(key);
		if (bmp != null) {
			// A memory hit is shown at once on the caller's thread, with no worker thread.
			mCacheListener.onSetImage(imageView, bmp);
			return;
		}
		// Each cache miss starts its own thread.
		new ImageWorker(icsi, imageView, new OnImageLoaderListener() {
			@Override
			public void onImageLoader(final Bitmap bitmap, ImageCacheSrcInfo info) {
				sUiHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only the newest request tagged on this view may set its image.
						if (!key.equals(imageView.getTag())) {
							return;
						}
						if (bitmap != null) {
							mCacheListener.onSetImage(imageView, bitmap);
						} else {
							mCacheListener.onError(imageView);
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void run() {
		// Exceptions from getBitmap are logged and reported as a null bitmap, so a set listener is
		// called in every case.
		Bitmap bitmap = null;
		try {
			bitmap = getBitmap(mSrcInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mListener != null) {
			mListener.onImageLoader(bitmap, mSrcInfo);
		}
	}

	private static String cacheKey(ImageCacheSrcInfo icsi) {
		// The size is part of the key, so one URL requested at two sizes is cached twice, as
		// "u#0x0" and "u#80x80".
		return icsi.url + "#" + icsi.width + "x" + icsi.height;
	}

	/**
	 * 依次从内存、磁盘、网络取得图片
	 */
	private static Bitmap getBitmap(ImageCacheSrcInfo icsi) throws Exception {
		String key = cacheKey(icsi);
		Bitmap bmp = sMemoryCache.get(key);
		if (bmp != null) {
			return bmp;
		}
		// The disk file name is the URL's MD5 without the size, so all sizes of one URL share one
		// download. Without a cache directory, a temp file is used and deleted after decoding.
		File file = sCacheDir != null ? new File(sCacheDir, md5(icsi.url)) : File.createTempFile("img", null);
		// An empty file counts as missing and is fetched again.
		if (!file.exists() || file.length() == 0) {
			download(icsi.url, file);
		}
		// If nothing was downloaded, the file is absent or empty and decoding yields null.
		bmp = decodeFile(file, icsi.width, icsi.height);
		if (sCacheDir == null) {
			file.delete();
		}
		if (bmp != null) {
			// Only successful decodes enter the memory cache, so a failure is retried on the next
			// request.
			sMemoryCache.put(key, bmp);
		}
		return bmp;
	}

	private static void download(String url, File dst) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		InputStream in = null;
		OutputStream out = null;
		// Data is written to a .tmp file and renamed onto dst only after a full read, so an
		// interrupted download never leaves a partial file under the final name.
		File tmp = new File(dst.getPath() + ".tmp");
		try {
			// Any status other than 200 returns without writing, and the caller then finds no
			// usable file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.close();
			// Cleared so that finally does not close the stream a second time.
			out = null;
			tmp.renameTo(dst);
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			// Removes the temp file when no rename took place; after a rename it no longer exists.
			tmp.delete();
			conn.disconnect();
		}
	}

	/**
	 * 按期望宽高缩小采样后解码
	 */
	private static Bitmap decodeFile(File file, int reqWidth, int reqHeight) {
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Subsampling happens only when both sizes are positive; otherwise the full image is
		// decoded.
		if (reqWidth > 0 && reqHeight > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), opts);
			int sample = 1;
			// Doubles the sample while the halved image still covers the request. For 1000×800 at
			// 200×200: 2 gives 500×400, 4 gives 250×200, and 8 would give 125×100, which is too
			// small, so the sample is 4.
			while (opts.outWidth / (sample * 2) >= reqWidth
					&& opts.outHeight / (sample * 2) >= reqHeight) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
		}
		return BitmapFactory.decodeFile(file.getPath(), opts);
	}

	private static String md5(String s) throws Exception {
		// Returns the hex of the MD5 digest, 32 characters in all, used as the cache file name.
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] b = md.digest(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			// & 0xff maps negative bytes into 0..255 so %02x prints exactly two digits; byte -1
			// gives ff.
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
