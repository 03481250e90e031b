/*
 * Shrinks an image file into a JPEG in two steps: a power-of-two subsampled decode that stays at
 * or above the size limit, then exact scaling down to it. The bitmap is recycled after the write
 * attempt.
 */
package com.calnedex.guannan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片处理：把待上传的图片压成较小的 jpg。
 */
public class ImageUtils {

    /**
     * 读入 source，按比例缩到长边不超过 maxSize 像素，以 quality（0-100）压成 jpg 写到 savePath。
     * 读不出图片或写入失败时不留文件，返回 false。
     */
    public static boolean SaveBitmap(Context context, String source, String savePath, int maxSize, int quality) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth/outHeight without allocating pixels; a file that cannot
        // be decoded leaves them non-positive, which the check below turns into false.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, opts);
        int longSide = Math.max(opts.outWidth, opts.outHeight);
        if (longSide <= 0) {
            return false;
        }
        // 先以 2 的幂抽样读入，再精确缩放到 maxSize
        int sample = 1;
        // Doubles the sample while the halved long side would still reach maxSize, e.g. longSide
        // 4000 with maxSize 1000 gives sample 4 (decoded at 1000), while 3000 gives sample 2
        // (1500), left for the exact scaling below.
        while (longSide / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source, opts);
        if (bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (Math.max(width, height) > maxSize) {
            // Scale comes from the long side, e.g. 1500x900 with maxSize 1000 gives 0.667 and
            // 1000x600; Math.max(1, ...) keeps a very thin side from rounding to zero pixels.
            float scale = (float) maxSize / Math.max(width, height);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
            // createScaledBitmap may return the same bitmap, so the original is recycled only when
            // a distinct copy replaced it.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File file = new File(savePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return false;
        } finally {
            // Runs on both the success and failure paths, so the bitmap is freed whether or not
            // the write worked.
            bitmap.recycle();
        }
    }
}
