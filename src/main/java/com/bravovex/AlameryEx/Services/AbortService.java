/*
 * Retrofit declaration that posts one PROSOFTTMHMLllm as the request body to MHML/set11moa and
 * reads the reply as a String.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AbortService {
    @POST("MHML/set11moa")
    Call<String> abort(@Body PROSOFTTMHMLllm request);
}
