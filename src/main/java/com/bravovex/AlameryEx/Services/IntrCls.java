/*
 * Retrofit GETs under Currency that each decode their reply into a List<ModlClsr>. Three take no
 * input and one sends five query parameters.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.ModlClsr;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IntrCls {
    @GET("Currency/get17")
    Call<List<ModlClsr>> getCurrency();
    @GET("Currency/get18sbp")
    Call<List<ModlClsr>> getsba();
    @GET("Currency/get18")
    Call<List<ModlClsr>> getCur();
    /**
     * The parameters are appended in declaration order. A null String is left out of the URL,
     * while Id, being an int, is always present.
     */
    @GET("Currency/newsetymnmogr")
    Call<List<ModlClsr>> getCurrenctty4(    @Query("bname") String bname,
                                    @Query("pricym") String pricym,
                                    @Query("pricboy") String pricboy,
                                    @Query("name") String name,
                                    @Query("Id") int Id);
}
