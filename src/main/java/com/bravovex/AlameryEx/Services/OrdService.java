/*
 * Two parameterless GETs return List<OrderModel>. Six POSTs under NewAll each send one modelex and
 * decode a list of modelex.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.OrderModel;
import com.bravovex.AlameryEx.Models.modelex;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface OrdService {


    @GET("Currency/get7")
    Call<List<OrderModel>> getCurrency();
    @GET("Currency/get9")
    Call<List<OrderModel>> getCurrenc();

    /**
     * The six modelex POSTs share one signature, so only the path suffix decides which server
     * handler receives the order. Editing a path silently reroutes every caller.
     */
    @POST("NewAll/vvsettytat")
    Call<List<modelex>> vvgetff(@Body modelex order);

    @POST("NewAll/settytat")
    Call<List<modelex>> getff(@Body modelex order);

    @POST("NewAll/ppsettytatsrtu")
    Call<List<modelex>> ppgetff(@Body modelex order);

    @POST("NewAll/ppsettytatsrtuopi")
    Call<List<modelex>> ioooppgetff(@Body modelex order);

    @POST("NewAll/ppsettytatsrtuopp")
    Call<List<modelex>> ppsettytatsrtuopp(@Body modelex order);

    @POST("NewAll/ppsettytatsrtuopirf")
    Call<List<modelex>> ppspirf(@Body modelex order);
}
