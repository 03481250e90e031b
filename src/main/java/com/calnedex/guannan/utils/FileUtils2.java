/*
 * Resolves relative paths against the storage directory that FileUtil reports, and performs small
 * file operations: existence checks, directory creation, listing, deletion and copying a stream
 * into a file. The methods keep no state. Those taking a Context look the directory up again on
 * every call.
 */
package com.calnedex.guannan.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AR 资源的文件操作：相对路径均相对于 getAvaliableFilePath 所给的存储目录
 */
public class FileUtils2 {

    public static String getAvaliableFilePath(Context context) {
        return FileUtil.getAvaliableFilePath(context);
    }

    public static File getFileByPath(String path) {
        return path == null ? null : new File(path);
    }

    public static boolean isFileExist(Context context, String relativePath) {
        return new File(getAvaliableFilePath(context), relativePath).isFile();
    }

    public static boolean createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        // Succeeds when the directory already exists or mkdirs creates it along with any missing
        // parents. It gives false when a plain file sits at that path or creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 目录下的文件，目录不存在时返回 null
     */
    public static List<File> listFilesInDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // listFiles gives null when the path is not a readable directory. Copying into an
        // ArrayList lets callers add or remove entries.
        return files == null ? null : new ArrayList<>(Arrays.asList(files));
    }

    public static boolean deleteFile(File file) {
        // A file that is already absent counts as deleted, so only a null argument or a failed
        // delete gives false.
        return file != null && (!file.exists() || file.delete());
    }

    /**
     * 把输入流写入存储目录下的相对路径，写完关闭输入流
     */
    public static boolean writeFileFromInput(Context context, String relativePath, InputStream is) {
        File file = new File(getAvaliableFilePath(context), relativePath);
        // Both streams are resources of this try, so the caller's stream is closed here as well,
        // even when the copy fails.
        try (InputStream in = is; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports end of stream with -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
