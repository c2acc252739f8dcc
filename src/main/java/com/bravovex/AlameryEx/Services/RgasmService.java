/*
 * Posts a RgmasModel to Login/set22 and decodes the reply into a list of the same model.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.RgmasModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RgasmService {
    @POST("Login/set22")
    Call<List<RgmasModel>> Rgasm(@Body RgmasModel rgmasModel);
}
