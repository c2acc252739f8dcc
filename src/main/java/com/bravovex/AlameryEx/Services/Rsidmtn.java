/*
 * Declares three POSTs under Rsi that each send a PROSOFTTMHMLllm and return the reply text as a
 * String. Transn here targets set44.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Rsidmtn {
    @POST("Rsi/set44")
    Call<String> Transn(@Body PROSOFTTMHMLllm request);
    @POST("Rsi/ppset554momtn")
    Call<String> ppset554momtn(@Body PROSOFTTMHMLllm request);
    @POST("Rsi/set44w")
    Call<String> Trans(@Body PROSOFTTMHMLllm request);
}
