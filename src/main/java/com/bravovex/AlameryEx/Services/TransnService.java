/*
 * Declares three POSTs on different controllers. Two send a PROSOFTTMHMLllm and get a String back,
 * while Transnmol sends a NewAmo and decodes a List<NewAmo>.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.NewAmo;
import com.bravovex.AlameryEx.Models.PROSOFTTMHMLllm;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TransnService {
    @POST("MHML/set3mos")
    Call<String> Transn(@Body PROSOFTTMHMLllm request);
    @POST("NewAll/getmmols")
    Call<List<NewAmo>> Transnmol(@Body NewAmo newAmo);
    @POST("NEWMHML/set1mob")
    Call<String> Transnm(@Body PROSOFTTMHMLllm request);
}
