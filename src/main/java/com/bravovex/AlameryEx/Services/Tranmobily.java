/*
 * Declares three POSTs under Rsi that share one signature, each sending a PROSOFTTMHMLllm and
 * reading a String reply. Only the path differs among set4, set4tafNewN and setpost.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Tranmobily {


    @POST("Rsi/set4")
    Call<String> Transn(@Body PROSOFTTMHMLllm request);
    @POST("Rsi/set4tafNewN")
    Call<String> Transnta(@Body PROSOFTTMHMLllm request);
    @POST("Rsi/setpost")
    Call<String> Transni(@Body PROSOFTTMHMLllm request);
}
