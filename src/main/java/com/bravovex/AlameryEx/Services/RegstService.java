/*
 * Declares five PROGrpd POSTs whose replies are converted into an Integer. Three of them send a
 * sert, and the other two send a sertdu and a sertby.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.sert;
import com.bravovex.AlameryEx.Models.sertby;
import com.bravovex.AlameryEx.Models.sertdu;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RegstService {

    /**
     * This Regst posts to set10133 and expects an Integer. RegService.Regst, despite the same
     * name, posts to set101333 and returns a String.
     */
    @POST("PROGrpd/set10133")
    Call<Integer> Regst(@Body sert regg);
    @POST("PROGrpd/set10133o")
    Call<Integer> Regstt(@Body sert regg);

    @POST("PROGrpd/nnset10133oacc")
    Call<Integer> Regsttacc(@Body sert regg);

    @POST("PROGrpd/set10133obu")
    Call<Integer> Regsttbu(@Body sertdu regg);

    @POST("PROGrpd/set10133oby")
    Call<Integer> Regsttby(@Body sertby regg);
}
