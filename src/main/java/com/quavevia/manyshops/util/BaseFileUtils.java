/*
 * Works on one images folder under the app's external cache directory. One method creates the
 * folder and another writes a Bitmap into it as a JPEG named by timestamp. UploadImage puts camera
 * photos in the same folder.
 */
package com.quavevia.manyshops.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件：缓存目录为外部存储的应用缓存目录下的 images
 */
public class BaseFileUtils {

	static File getImageCacheFolder(Context context) {
		return new File(context.getExternalCacheDir(), "images");
	}

	/**
	 * 创建图片缓存目录（拍照、保存裁剪图片前调用）
	 */
	public static void createImageCacheFolder(Context context) {
		File folder = getImageCacheFolder(context);
		if (!folder.exists()) {
			folder.mkdirs();
		}
	}

	/**
	 * 把图片存成 JPEG 文件，返回该文件
	 */
	public static File saveBitmapFile(Context context, Bitmap bitmap) throws IOException {
		// This method does not create the folder. Call createImageCacheFolder first, or
		// FileOutputStream throws when the folder is missing.
		File file = new File(getImageCacheFolder(context), System.currentTimeMillis() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality is 90 out of 100. Closing in finally releases the file even if compress
			// throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return file;
	}
}
