/*
 * Declares two POSTs that send a Tstrsidm body, one to Rsi/set1slfffs and one to MHML/nmsetexnmn,
 * each returning the reply as a String.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.Tstrsidm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface comprsid {

    @POST("Rsi/set1slfffs")
    Call<String> servicslfho(@Body Tstrsidm request);
    @POST("MHML/nmsetexnmn")
    Call<String> servicslfhoop(@Body Tstrsidm request);
}
