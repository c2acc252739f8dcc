/*
 * Declares three Retrofit POSTs under Rsi. Each sends one PROSOFTTMHMLllm as the body and returns
 * the raw reply as a String. Nothing is sent until the returned Call is executed or enqueued.
 */
package com.bravovex.AlameryEx.Services;

import android.support.annotation.Nullable;

import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BagService {


    @Nullable
    @POST("Rsi/set55")
    Call<String> Tranc(@Body PROSOFTTMHMLllm request);
    @Nullable
    @POST("Rsi/set55wsl")
    Call<String> Trancs(@Body PROSOFTTMHMLllm request);
    @Nullable
    @POST("Rsi/ppset554mo")
    Call<String> ppset554mo(@Body PROSOFTTMHMLllm request);
}
