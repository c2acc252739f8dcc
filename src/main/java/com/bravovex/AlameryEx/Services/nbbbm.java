/*
 * Declares two POSTs under Currency, to setmp and setmpasharat, that each send a PROSOFTTMHMLllm
 * and return the reply as a String.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface nbbbm {
    @POST("Currency/setmp")
    Call<String> Transn(@Body PROSOFTTMHMLllm request);
    @POST("Currency/setmpasharat")
    Call<String> Transnashart(@Body PROSOFTTMHMLllm request);

}
