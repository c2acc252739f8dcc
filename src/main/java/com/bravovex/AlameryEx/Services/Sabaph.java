/*
 * Declares two POSTs under Rsi that send one PROSOFTTMHMLllm and return the raw reply as a String.
 * Transn here targets set44sb.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Sabaph {

    @POST("Rsi/set44sb")
    Call<String> Transn(@Body PROSOFTTMHMLllm request);
    @POST("Rsi/ppset554mosaba")
    Call<String> ppset554mosaba(@Body PROSOFTTMHMLllm request);
}
