package com.bravovex.AlameryEx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services. The server address is read at each call from the system
 * property "alameryex.server". Scalars comes first so that Call<String> gets the plain text;
 * Gson handles the models. Callbacks are posted to the main thread.
 */
public class RestClient {

    public static <S> S createService(Class<S> serviceClass) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("alameryex.server", "http://127.0.0.1:8080/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
        return retrofit.create(serviceClass);
    }

    public static <S> S createServicem(Class<S> serviceClass, Context context) {
        return createService(serviceClass);
    }
}
