/*
 * Posts one PROSOFTTMHMLllm to MHML/set3mo and reads back a list of the same model type.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface KshfHService {
    @POST("MHML/set3mo")
    Call<List<PROSOFTTMHMLllm>> getCurrency(@Body PROSOFTTMHMLllm transferRequest);
}
