package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TrancService {


    /**
     * Tranc shares its name with BagService.Tranc but posts to Rsi/set3, not Rsi/set55.
     */
    @POST("Rsi/set3")
    Call<String> Tranc(@Body PROSOFTTMHMLllm request);
    @POST("Rsi/ppset554morsth")
    Call<String> ppset554morsth(@Body PROSOFTTMHMLllm request);
}
