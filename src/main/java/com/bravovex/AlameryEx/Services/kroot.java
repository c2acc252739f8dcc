/*
 * Parameterless GET to Currency/selectaddrefat whose reply is decoded into a List<kkkkkk>.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.kkkkkk;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface kroot {
    @GET("Currency/selectaddrefat")
    Call<List<kkkkkk>> getkro();
}
