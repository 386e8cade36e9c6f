package com.quavevia.manyshops.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.quavevia.manyshops.AppDriver;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.setting.RegisterPersonInfoActivity;

/** Steps the account tests share: toasts, screens started for a result, the device's gallery and camera. */
public class Steps {

	/** Clicks the view and waits for the next toast; returns its text (null when none came). */
	public static String toastAfterClick(View v) {
		// Counting before the click keeps an earlier toast from being taken as the answer.
		int before = ShadowToast.shownToastCount();
		v.performClick();
		// Waits up to 10 seconds; if no new toast came, null is returned.
		AppDriver.waitFor(() -> ShadowToast.shownToastCount() > before, 10000);
		return ShadowToast.shownToastCount() > before ? ShadowToast.getTextOfLatestToast() : null;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Waits until the screen's progress dialog (BaseActivity.showDialog) is gone. */
	public static void settle() {
		// No dialog at all counts as settled.
		AppDriver.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d == null || !d.isShowing();
		}, 10000);
	}

	/** Clicks the view of the parent that starts a screen for a result and starts that screen. */
	public static Activity openForResult(Activity parent, int id, Intent[] started) {
		// Cleared first so the intent read after the click belongs to this click.
		AppDriver.nextStarted();
		parent.findViewById(id).performClick();
		started[0] = AppDriver.nextStarted();
		return AppDriver.start(started[0]);
	}

	/** The child finished: hands its result to the parent that started it, as the system does. */
	public static void returnResult(Activity parent, Intent started, Activity child) {
		assertTrue(child.isFinishing());
		// The result is handed over here with the request intent plus the child's code and data,
		// so the parent can match it to its request.
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		// Lets the parent's handling of the result run.
		AppDriver.run(100);
	}

	/**
	 * The device's media store: content://media/external/images/media/{n} is the n-th image file it holds (put in the
	 * gallery by a test, or scanned when the app hands the camera a file:// Uri).
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static and shared by every test in the process; mediaStore() clears it.
		 */
		static final List<File> images = new ArrayList<File>();

		static File file(Uri uri) {
			// Uris are 1-based: .../media/1 is images.get(0). A non-numeric last segment or a
			// number past the list size throws.
			return images.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
		}

		static Uri add(File file) {
			images.add(file);
			// Numbered by the new size: the third file added gets .../media/3.
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(images.size()));
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// One row with only the DATA column, the column a file path is read from.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { file(uri).getPath() });
			return c;
		}

		/** MediaStore.scanFile: the file joins the store; answers its content Uri. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Whatever the method, arg is taken as a file path and the file is added.
			out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			// Every Uri is reported as a PNG.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Installs the device's (empty) media store. */
	public static void mediaStore() {
		MediaProvider.images.clear();
		// Registered under MediaStore's authority, so the app's media Uris resolve to this
		// provider.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/** Writes a small PNG, as a camera or the gallery would hold. */
	public static void writePng(File file, int color) throws Exception {
		// The cache subfolder may not exist yet.
		file.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** On the screen's image picker (ImageSelectActivity, opened by the view), chooses the button. */
	private static void choose(Activity screen, int id, String button) {
		AppDriver.nextStarted();
		screen.findViewById(id).performClick();
		Activity select = AppDriver.follow(2000);
		// The picker's button is found by its text.
		AppDriver.findByText(select.getWindow().getDecorView(), button).performClick();
		// The picker must close once a choice is made.
		assertTrue(select.isFinishing());
	}

	/** Picks a new image from the gallery through the view's image picker. */
	public static void pickFromGallery(Activity screen, int id) throws Exception {
		// Named by the store's size so every pick writes a new file: gallery0.png, then
		// gallery1.png.
		final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery" + MediaProvider.images.size() + ".png");
		writePng(file, Color.BLUE);
		pick(screen, id, MediaProvider.add(file), file);
	}

	/** Picks an image that a cloud gallery serves: no media store row, so no file path for it. */
	public static void pickFromCloud(Activity screen, int id) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cloud.png");
		writePng(file, Color.GREEN);
		// This authority is not the media store's, so no row or path exists; the app can only read
		// the bytes as a stream.
		pick(screen, id, Uri.parse("content://cloud.photos.example/images/1"), file);
	}

	private static void pick(Activity screen, int id, Uri uri, File file) throws Exception {
		choose(screen, id, "从相册选择");
		Intent pick = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Lets the app open the chosen Uri through its content resolver and read the file's bytes.
		shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri, () -> {
			try {
				return new FileInputStream(file);
			} catch (java.io.FileNotFoundException e) {
				throw new RuntimeException(e);
			}
		});
		// Delivered straight to the screen, as the gallery would, with the Uri as the result's
		// data.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Takes a photo with the camera through the view's image picker: the camera writes it where the app asked; returns that file. */
	public static File takePhoto(Activity screen, int id) throws Exception {
		choose(screen, id, "拍照");
		Intent capture = AppDriver.nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File photo = "file".equals(out.getScheme()) ? new File(out.getPath()) : MediaProvider.file(out);
		writePng(photo, Color.RED);
		// The camera returns no data; the app reads the photo from the output it asked for.
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		return photo;
	}

	/** The row's screen returns the data (what its own test checks it returns). */
	static void answer(Activity info, int row, int resultCode, Intent data) {
		AppDriver.nextStarted();
		info.findViewById(row).performClick();
		// Answers the intent the click started with the given code and data.
		shadowOf(info).receiveResult(AppDriver.nextStarted(), resultCode, data);
	}

	/** A registered WAIT or REJECT agent logs in; the dialog's button opens the details screen, filled from agentInfo. */
	static RegisterPersonInfoActivity personInfo(String phone) {
		AppDriver.nextStarted();
		ShadowToast.reset();
		AppDriver.login(phone, "pass1234");
		// Taps the status dialog's button whatever the status's title.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_login_btn).performClick();
		RegisterPersonInfoActivity info = (RegisterPersonInfoActivity) AppDriver.follow(2000);
		// A non-empty city, including "无", shows the agentInfo load has finished.
		assertTrue(AppDriver.waitFor(() -> text(info, R.id.register_person_info_city).length() > 0, 10000));
		return info;
	}

	/** Fetches a picture the server replacement serves; returns its content type. */
	public static String served(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			// Reads one byte so a response with an empty body fails.
			assertTrue(in.read() >= 0);
			return c.getContentType();
		}
	}

	/** Logs in by posting as the app does; returns the token. */
	static String token(String phone, String password) throws Exception {
		return AppDriver.token(phone, password);
	}

	/** Sends a request with the agent's token header, as the app does (form body when posting); returns the envelope. */
	public static JSONObject call(String token, String method, String path, String... keyValues) throws Exception {
		return new JSONObject(AppDriver.send(method, token, path, keyValues));
	}
}
