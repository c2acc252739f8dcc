/*
 * Declares four POSTs across the Rsi, MHML and Aff controllers, each sending a PROSOFTTMHMLllm
 * body and returning the raw reply as a String. They differ only in path.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TrhilService {
    @POST("Rsi/set12201m")
    Call<String> Tranamls(@Body PROSOFTTMHMLllm request);
    @POST("MHML/set11m")
    Call<String> Trhil(@Body PROSOFTTMHMLllm request);
    @POST("MHML/nnnsrfset11mdf")
    Call<String> nnnsrfset11mdf(@Body PROSOFTTMHMLllm request);
    @POST("Aff/chaset11m")
    Call<String> Trhilm(@Body PROSOFTTMHMLllm request);
}
