/*
 * Posts a modelex to LogUsr/uuprivbon and decodes the reply as a list of modelex.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.modelex;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface mnuui {
    @POST("LogUsr/uuprivbon")
    Call<List<modelex>> vbbhhhpriv(@Body modelex ord);
}
