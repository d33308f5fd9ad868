/*
 * Fetches a URL with one OkHttp client shared by every instance and streams the body into a file
 * at the given path, creating its folders first. onDownloadStart fires at once on the caller's
 * thread. The result callbacks are posted through a main-thread Handler, because OkHttp runs its
 * callbacks on its own threads. Any failure, including a non-success HTTP status, deletes the
 * partial file before it is reported.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file (face bin, font/preview bin, config archive) to a local path; the listener
 * hears of it on the main thread, with the type the download was started with (null if none).
 */
public class FontDownloader {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private DownloadListener listener;

    public interface DownloadListener {
        void onDownloadStart();

        void onDownloadComplete(String filePath, String type);

        void onDownloadFailed(String error);
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void downloadFile(String url, String path) {
        downloadFile(url, path, null);
    }

    public void downloadFile(String url, String path, String type) {
        // Captured now, so a later setDownloadListener does not redirect this download; a listener
        // must be set before calling, since it is used straight away.
        DownloadListener downloadListener = listener;
        downloadListener.onDownloadStart();
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> downloadListener.onDownloadFailed(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response, and with it the body, on every path out.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status goes to the same catch as a read error, so a 404
                        // reports HTTP 404 and removes the file.
                        throw new IOException("HTTP " + r.code());
                    }
                    File file = new File(path);
                    file.getParentFile().mkdirs();
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // Copies up to 8 KB per read until read signals the end of the body.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    main.post(() -> downloadListener.onDownloadComplete(path, type));
                } catch (IOException e) {
                    new File(path).delete();
                    main.post(() -> downloadListener.onDownloadFailed(e.getMessage()));
                }
            }
        });
    }
}
