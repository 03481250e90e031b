package com.calnedex.guannan.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件与目录的工具：应用存放文件的根目录、文件名、复制、清空目录，以及路径与媒体库 uri 的互转。
 */
public class FileUtil {

    /**
     * 存放应用文件的根目录：外部存储可用时为外部存储根目录，否则为应用自己的 files 目录。
     */
    public static String getAvaliableFilePath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory() != null) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 路径中最后一个分隔符之后的文件名，如 "/a/b/c.jpg" 得 "c.jpg"。
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    /**
     * 删除目录下的全部文件（含子目录），目录本身保留；path 为文件时删除该文件。
     */
    public static void clearFileWithPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File[] children = file.listFiles();
        if (children == null) {
            if (file.isFile()) {
                file.delete();
            }
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearFileWithPath(child.getAbsolutePath());
            }
            child.delete();
        }
    }

    /**
     * 复制文件，目标目录不存在时先建立；成功返回 true。
     */
    public static boolean copyFile(String oldPath, String newPath) {
        File source = new File(oldPath);
        if (!source.isFile()) {
            return false;
        }
        File target = new File(newPath);
        if (target.getParentFile() != null && !target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * uri 对应的文件路径：file 形式直接取路径，content 形式从内容提供者的 _data 列读出；读不到时为 null。
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 音频文件在媒体库中的 content uri；媒体库里没有该文件时为它的 file uri。
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(mediaUri,
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + " = ?",
                new String[]{path}, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(mediaUri, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)));
            }
            cursor.close();
        }
        return uri != null ? uri : Uri.fromFile(new File(path));
    }
}
