/*
 * Declares the single multipart upload endpoint, posted relative to ApiClient's base URL, with the
 * four String parts sent as text through the scalars converter.
 */
package app.video.common.data;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

    /** The video goes as part "image"; the server answers with plain text. */
    @Multipart
    @POST("upload")
    Call<String> uploadVideo(@Part("action") String action, @Part("ori_type") String oriType,
                             @Part("u_id") String userId, @Part("title") String title,
                             @Part MultipartBody.Part image);
}
