package app.video.common.data;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

    /**
     * One multipart POST with the action, the video's type, the user id, the title and the video
     * as part "image". The server answers with a plain text message.
     */
    @Multipart
    @POST("upload")
    Call<String> uploadVideo(@Part("action") String action, @Part("ori_type") String oriType,
                             @Part("u_id") String userId, @Part("title") String title,
                             @Part MultipartBody.Part image);
}
