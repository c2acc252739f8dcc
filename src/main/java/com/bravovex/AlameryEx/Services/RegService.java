/*
 * Posts a sert body to PROGrpd/set101333 and returns the reply as a String.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.sert;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RegService {
    @POST("PROGrpd/set101333")
    Call<String> Regst(@Body sert regg);
}
