/*
 * Declares four login POSTs. set2 returns a parsed List<Login>, while the other three return the
 * reply body as a plain String and differ in the body model they send.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.Login;
import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;
import com.bravovex.AlameryEx.Models.newlog;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginService {

    @POST("Login/set2")
    Call<List<Login>> LoginMobile(@Body Login loginModel);


    @POST("Login/set2newlog")
    Call<String> LoginMobilelo(@Body newlog loginModel);

    @POST("Login/set2mmNN")
    Call<String> LoginMoe(@Body PROSOFTTMHMLllm transferRequest);

    /**
     * Sends the same Login body as LoginMobile, but the reply is kept as text instead of being
     * parsed into models.
     */
    @POST("Login/set2basmhex")
    Call<String> LoginMobileb(@Body Login loginModel);
}
