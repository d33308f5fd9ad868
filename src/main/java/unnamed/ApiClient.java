package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's client of the server (FitApi, over Retrofit). The server's base URL is the setting
 * "server_url"; replies are handed back on the main thread.
 */
public final class ApiClient {
    public static final String KEY_SERVER_URL = "server_url";
    private static String baseUrl;
    private static FitApi api;

    private ApiClient() {
    }

    public static String getBaseUrl() {
        return SPUtils.getInstance().getString(KEY_SERVER_URL, "http://127.0.0.1:8080/");
    }

    public static synchronized FitApi getApi() {
        String url = getBaseUrl();
        if (api == null || !url.equals(baseUrl)) {
            baseUrl = url;
            Handler main = new Handler(Looper.getMainLooper());
            api = new Retrofit.Builder().baseUrl(url).callbackExecutor(main::post)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(FitApi.class);
        }
        return api;
    }
}
