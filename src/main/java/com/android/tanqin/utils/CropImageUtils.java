package com.android.tanqin.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picks a head image from the gallery or the camera and hands it to the system crop, which
 * answers with requestCode 2 and leaves the square result at cropImageUri.
 */
public class CropImageUtils {

	/** Where the camera writes its photo. */
	public static String fileName = new File(Environment.getExternalStorageDirectory(),
			"head_camera.jpg").getPath();
	/** Where the crop writes its result. */
	public static Uri cropImageUri;

	public static void takeFromGallery(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	public static void takeFromCamera(Activity activity, int requestCode, String fileName) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Crops the gallery pick (data's Uri) or, when data carries none, the camera photo at
	 * fileName, to a 300x300 JPEG.
	 */
	public static void cropPicture(Intent data, Activity activity) {
		Uri source = data != null && data.getData() != null ? data.getData()
				: Uri.fromFile(new File(fileName));
		cropImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				"head_crop.jpg"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, 2);
	}
}
