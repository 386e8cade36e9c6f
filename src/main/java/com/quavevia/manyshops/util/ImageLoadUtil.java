/*
 * Lazily created wrapper around Universal Image Loader. Each display call first makes sure the
 * shared ImageLoader is initialized. It then builds options with memory and disk caching and
 * passes the url, view and optional listener to displayImage. The synchronous loadBitmap skips the
 * initialization step.
 */
package com.quavevia.manyshops.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载（Universal Image Loader），内存和磁盘都缓存
 */
public class ImageLoadUtil {

	private static ImageLoadUtil instance;

	/**
	 * The instance has no fields, so any instance behaves the same.
	 */
	public static ImageLoadUtil getInstance() {
		if (instance == null) {
			instance = new ImageLoadUtil();
		}
		return instance;
	}

	/**
	 * ImageLoader 还没初始化时，用应用的 Context 以默认配置初始化
	 */
	private ImageLoader getLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			// The application context keeps an Activity from being held by the process-wide
			// loader.
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	private DisplayImageOptions.Builder options() {
		// Returns a new builder each time, so placeholder images added by one caller do not leak
		// into other calls.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
	}

	/**
	 * @param defaultRes 加载中、地址为空、加载失败时显示的图片
	 */
	public void load(String url, ImageView imageView, int defaultRes) {
		load(url, imageView, defaultRes, null);
	}

	public void load(String url, ImageView imageView, int defaultRes, ImageLoadingListener listener) {
		DisplayImageOptions options = options().showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).build();
		getLoader(imageView.getContext()).displayImage(url, imageView, options, listener);
	}

	public void load(String url, ImageView imageView, ImageLoadingListener listener) {
		// No placeholder images are set in this variant.
		getLoader(imageView.getContext()).displayImage(url, imageView, options().build(), listener);
	}

	/**
	 * 同步加载（当前线程），缩放到 size；ImageLoader 须已初始化（应用启动或先调用过 load）
	 */
	public Bitmap loadBitmap(String url, ImageSize size) {
		// Blocks the calling thread on network or disk I/O, so call it off the main thread.
		return ImageLoader.getInstance().loadImageSync(url, size, options().build());
	}
}
