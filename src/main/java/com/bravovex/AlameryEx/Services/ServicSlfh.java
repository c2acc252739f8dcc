/*
 * Posts a Tstrsidm body to Rsi/set55slfo and returns the reply body as a String.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.Tstrsidm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ServicSlfh {
    @POST("Rsi/set55slfo")
    Call<String> servicslfh(@Body Tstrsidm request);
}
