package com.example.kingnew.idcard;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * The multipart upload of an ID-card photo (Retrofit, made by ApiClient.createService): POST
 * {@code <base><path>} with the image part and the text parts.
 */
public interface IdCardScanService {

    @Multipart
    @POST("{path}")
    Call<ResponseBody> uploadIdCard(@Header("baseUrl") String baseUrl,
                                    @Path(value = "path", encoded = true) String path,
                                    @Part MultipartBody.Part image,
                                    @PartMap Map<String, RequestBody> params);
}
