/*
 * Both Retrofit outcomes of the upload call end here, on whatever thread the client's callback
 * executor picks. Each path dismisses the progress dialog before it shows its long toast.
 */
package app.video.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ends the upload's dialog and tells how it went; a success answer closes the upload screen.
 */
public class UploadCallback implements Callback<String> {

    private final Activity activity;
    private final ProgressDialog progressDialog;

    public UploadCallback(Activity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        progressDialog.dismiss();
        // isSuccessful means a 2xx code, and the body is then the server's plain text, such as
        // "Stored My clip" in the test.
        if (response.isSuccessful()) {
            Toast.makeText(activity, response.body(), Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }
        // A non-2xx answer builds, for example, "Upload failed (400): No title"; if reading the
        // error body throws, the toast keeps only the part with the code.
        String message = "Upload failed (" + response.code() + ")";
        try {
            message += ": " + response.errorBody().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        progressDialog.dismiss();
        // A transport failure, such as a refused connection, has no HTTP code, so the exception's
        // message is shown instead.
        Toast.makeText(activity, "Upload failed: " + t.getMessage(), Toast.LENGTH_LONG).show();
    }
}
