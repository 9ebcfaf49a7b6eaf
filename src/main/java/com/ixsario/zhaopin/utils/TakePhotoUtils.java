/*
 * Drives picking, shooting and cropping through startActivityForResult, reusing three fixed files
 * in the app's external photos directory. A photo is written to cameraFile,
 * startActivityForResultCameraCompress crops it into cropFile, and startActivityForCompressResult
 * re-encodes cropFile into compressFile. Each new run overwrites the files of the previous one,
 * and results come back to the hosting activity's onActivityResult.
 */
package com.ixsario.zhaopin.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 相册选图（16）、拍照（17）、裁剪（18），再把裁剪结果压缩成 JPEG
 */
public class TakePhotoUtils {

    /**
     * Must match a FileProvider declared by the app whose paths cover the photos directory;
     * otherwise getUriForFile throws IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.ixsario.zhaopin.fileprovider";

    private Activity activity;
    private File cameraFile;
    private File cropFile;
    private File compressFile;

    public TakePhotoUtils(Activity activity) {
        this.activity = activity;
        File dir = new File(activity.getExternalFilesDir(null), "photos");
        dir.mkdirs();
        cameraFile = new File(dir, "camera.jpg");
        cropFile = new File(dir, "crop.jpg");
        compressFile = new File(dir, "compress.jpg");
    }

    public void fromLocalGetImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 16);
    }

    public void takePhoto() {
        // Deleting first means cameraFile exists afterwards only if the camera actually wrote a
        // new picture.
        cameraFile.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(cameraFile));
        // The camera app writes through the content uri, so it needs write permission on that uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 17);
    }

    /**
     * 裁剪图片，结果写入 cropFile
     */
    public void startPhotoCropCompress(Uri uri) {
        // Deleted for the same reason, so startActivityForCompressResult finds cropFile only after
        // a successful crop.
        cropFile.delete();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 18);
    }

    /**
     * 裁剪刚拍的照片（没有拍照时什么也不做）
     */
    public void startActivityForResultCameraCompress() {
        if (cameraFile.exists()) {
            startPhotoCropCompress(uriOf(cameraFile));
        }
    }

    /**
     * 把裁剪结果压缩成 JPEG；没有裁剪结果时返回的文件不存在
     */
    public File startActivityForCompressResult() {
        // Any old result is removed first, and the new JPEG uses quality 70. A missing or
        // undecodable crop, or a failed write, leaves compressFile absent, so callers can test
        // exists().
        compressFile.delete();
        Bitmap bitmap = cropFile.exists() ? BitmapFactory.decodeFile(cropFile.getPath()) : null;
        if (bitmap == null) {
            return compressFile;
        }
        try (FileOutputStream out = new FileOutputStream(compressFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        } catch (IOException e) {
            compressFile.delete();
        }
        return compressFile;
    }

    private Uri uriOf(File file) {
        return FileProvider.getUriForFile(activity, AUTHORITY, file);
    }
}
