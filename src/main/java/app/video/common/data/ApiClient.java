/*
 * Builds a new Retrofit instance on every call and reads the base URL property at that moment, so
 * setting the property before a call redirects the requests that follow.
 */
package app.video.common.data;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /** The setting for the server's base URL; by default the replacement server on this machine. */
    public static final String BASE_URL_PROPERTY = "upload.server.url";

    /** Its callbacks run on the main thread, where they may show toasts and end dialogs. */
    public static Retrofit getClient() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8080/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
