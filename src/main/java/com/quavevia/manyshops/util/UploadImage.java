/*
 * Starts the three image intents for one Activity, each with its own request code. Results are not
 * handled here; the activity's onActivityResult tells camera, album and crop results apart by
 * those codes.
 */
package com.quavevia.manyshops.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、相册选图、裁剪，结果回到 activity 的 onActivityResult：
 * 相册 requestCode 0（data.getData() 为图片），拍照 1（图片写入 getImageFromCamera 返回的文件），
 * 裁剪 2（extras 的 "data" 为裁剪后的 Bitmap）
 */
public class UploadImage {

	/**
	 * These values must match the codes the activity checks in onActivityResult; changing one here
	 * breaks that matching.
	 */
	private static final int REQUEST_ALBUM = 0;
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_CROP = 2;

	private Activity activity;

	public UploadImage(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 裁剪图片，宽高比 3:4，输出 300x400
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The 3:4 ratio matches the 300x400 output, so the crop box and the result have the same
		// shape.
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 4);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 400);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * 拍照，照片写入 photoFile；photoFile 为 null 时在图片缓存目录新建文件
	 * @return 照片文件
	 */
	public File getImageFromCamera(File photoFile) {
		if (photoFile == null) {
			// This method does not create the images folder. Call
			// BaseFileUtils.createImageCacheFolder first so the camera app can write the file.
			photoFile = new File(BaseFileUtils.getImageCacheFolder(activity), System.currentTimeMillis() + ".jpg");
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
		// The camera result does not carry this path when EXTRA_OUTPUT is set, so the caller must
		// keep the returned file to find the photo.
		return photoFile;
	}

	public void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}
}
