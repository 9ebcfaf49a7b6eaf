/*
 * Holds two static bitmap helpers: a centred square crop scaled to a given edge, and a JPEG save
 * into the public Pictures/zhaopin folder followed by a media-scanner broadcast.
 */
package com.ixsario.zhaopin.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {

    /**
     * 从图片中间取正方形，并缩放到边长 edgeLength
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        int edge = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A 400×300 source gives edge 300 and offsets 50 and 0; an odd difference rounds down, so
        // 401×300 also starts at x = 50.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - edge) / 2, (bitmap.getHeight() - edge) / 2, edge, edge);
        return Bitmap.createScaledBitmap(square, edgeLength, edgeLength, true);
    }

    /**
     * 把图片存为相册中的 JPEG，并通知媒体库
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "zhaopin");
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        // The broadcast is sent only after try-with-resources has closed the stream, so the
        // scanner sees the finished file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
