/*
 * Single parameterless GET to Customer/get3 whose reply is decoded into a List<BalanceModel>.
 */
package com.bravovex.AlameryEx.Services;

import com.bravovex.AlameryEx.Models.BalanceModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CustomerService {
    @GET("Customer/get3")
    Call<List<BalanceModel>> getBalance();
}
