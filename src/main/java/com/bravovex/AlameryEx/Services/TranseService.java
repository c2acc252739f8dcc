/*
 * Sends one authorized POST to MHML/set3moneww with a PROSOFTTMHMLllm body and reads a String
 * reply.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface TranseService {
    /**
     * tokenBearer goes out exactly as given as the Authorization value, and a null value leaves
     * the header off.
     */
    @POST("MHML/set3moneww")
    Call<String> Transe(@Header("Authorization") String tokenBearer, @Body PROSOFTTMHMLllm request);
}
