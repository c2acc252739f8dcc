/*
 * Declares eight POSTs of one shape, taking a PROSOFTTMHMLllm body and returning a String reply,
 * spread across the Rsi, MHML, Aff, Currency and Sau controllers.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface tstr {

    @POST("Rsi/oooo")
    Call<String> Transnuo(@Body PROSOFTTMHMLllm request);

    @POST("Rsi/mmmm")
    Call<String> Transnu(@Body PROSOFTTMHMLllm request);

    /**
     * This Transn targets MHML/setam, an endpoint different from those of the Transn methods in
     * Rsidmtn, Sabaph, Tranmobily, TransnService and nbbbm.
     */
    @POST("MHML/setam")
    Call<String> Transn(@Body PROSOFTTMHMLllm request);

    @POST("MHML/ppklmsetamjj")
    Call<String> ppklmsetamjj(@Body PROSOFTTMHMLllm request);

    @POST("Aff/bbnsetam")
    Call<String> NNTransn(@Body PROSOFTTMHMLllm request);

    @POST("Currency/setamuu")
    Call<String> Transnm(@Body PROSOFTTMHMLllm request);

    /**
     * The path begins with get, but this is still sent as a POST carrying a body.
     */
    @POST("MHML/getkrt")
    Call<String> Transnk(@Body PROSOFTTMHMLllm request);


    @POST("Sau/setakm")
    Call<String> Transnkm(@Body PROSOFTTMHMLllm request);
}
