/*
 * Stand-in for XUpdate (no registry serves it): newBuild(context).apkCacheDir(dir).build()
 * .download(url, listener) downloads the address over HTTP (the platform's HttpURLConnection)
 * into the cache folder, reporting its progress on the main thread, and hands the file to the
 * system installer when the listener's onCompleted asks for it.
 */
package com.xuexiang.xupdate;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class XUpdate {

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String apkCacheDir;

        Builder(Context context) {
            this.context = context;
        }

        /** The folder the apk is downloaded into (default: the app's cache folder). */
        public Builder apkCacheDir(String apkCacheDir) {
            this.apkCacheDir = apkCacheDir;
            return this;
        }

        public UpdateManager build() {
            return new UpdateManager(context.getApplicationContext(),
                    apkCacheDir != null ? new File(apkCacheDir) : context.getCacheDir());
        }
    }

    public static class UpdateManager {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Context context;
        private final File dir;

        UpdateManager(Context context, File dir) {
            this.context = context;
            this.dir = dir;
        }

        public void download(final String url, final OnFileDownloadListener listener) {
            listener.onStart();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File file = fetch(url, listener);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener.onCompleted(file)) {
                                    _XUpdate.startInstallApk(context, file);
                                }
                            }
                        });
                    } catch (final IOException | RuntimeException e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            }, "xupdate-download").start();
        }

        private File fetch(String url, final OnFileDownloadListener listener) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(60000);
                if (conn.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
                }
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot make " + dir);
                }
                String name = Uri.parse(url).getLastPathSegment();
                File file = new File(dir, name == null || name.isEmpty() ? "update.apk" : name);
                final long total = conn.getContentLength();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[64 * 1024];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(percent, total);
                                }
                            });
                        }
                    }
                } finally {
                    in.close();
                    out.close();
                }
                return file;
            } finally {
                conn.disconnect();
            }
        }
    }
}
