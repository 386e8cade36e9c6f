/*
 * Downloads an APK on a new background thread and hands the outcome to the main thread. On success
 * it starts the system installer; on failure it calls the listener. The listener is the
 * constructor's Context if that Context implements OnDownloadApkListener; otherwise failures are
 * only logged. Every call writes the same file name, so a new download overwrites the previous
 * one.
 */
package com.quavevia.manyshops.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版安装包并交给系统安装。
 * 在后台线程下载到外部存储的 Download 目录，完成后打开安装界面；失败时在主线程回调 onDownError()。
 * 构造时传入的 Context 实现了 OnDownloadApkListener 就是监听者。
 */
public class DownloadApk {

	private static final String APK_NAME = "manyshops.apk";

	private Context context;
	private OnDownloadApkListener listener;
	/**
	 * Bound to the main looper, so install and onDownError run on the UI thread whichever thread
	 * created this object.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public DownloadApk(Context context) {
		this.context = context;
		if (context instanceof OnDownloadApkListener) {
			listener = (OnDownloadApkListener) context;
		}
	}

	public void downloadApk(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Any exception from download, including the non-200 check, is caught below.
					final File apk = download(url);
					handler.post(new Runnable() {
						@Override
						public void run() {
							install(apk);
						}
					});
				} catch (Exception e) {
					LogUtil.e("DownloadApk", "download failed: " + e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onDownError();
							}
						}
					});
				}
			}
		}).start();
	}

	private File download(String url) throws Exception {
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// The mkdirs result is ignored. If the folder still does not exist, FileOutputStream
		// throws and the failure goes through the catch.
		folder.mkdirs();
		File apk = new File(folder, APK_NAME);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status other than 200 becomes an exception, so the caller reports a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buffer = new byte[8192];
				int len;
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				// Both streams and the connection are closed even if the copy fails.
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		return apk;
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public interface OnDownloadApkListener {
		void onDownError();
	}
}
