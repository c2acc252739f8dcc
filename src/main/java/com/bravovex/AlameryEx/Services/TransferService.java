/*
 * Posts a Transaction to Transaction/set1 and expects the reply body to convert into an Integer.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.Transaction;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TransferService {
    @POST("Transaction/set1")
    Call<Integer> Transfer(@Body Transaction transaction);
}
