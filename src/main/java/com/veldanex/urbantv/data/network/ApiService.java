/*
 * Turns the server's two JSON files into Java objects with Retrofit and Gson, and hands each
 * answer to the main thread as LiveData. create builds a client for base_url, and the repositories
 * pass a fresh Call from it to fetch. fetch sends the Call in the background and returns at once a
 * LiveData that stays empty until the answer is posted.
 */
package com.veldanex.urbantv.data.network;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.veldanex.urbantv.R;
import com.veldanex.urbantv.data.network.responses.LiveTV;
import com.veldanex.urbantv.data.network.responses.Status;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public interface ApiService {

    @GET("status.json")
    Call<Status> getStatus();

    @GET("live-tv.json")
    Call<LiveTV> getLiveTV();

    /** The server's address is the setting base_url. */
    static ApiService create(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /** Posts the server's answer, or null on an HTTP error or a failed call. */
    static <T> MutableLiveData<T> fetch(Call<T> call) {
        MutableLiveData<T> liveData = new MutableLiveData<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                liveData.postValue(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                liveData.postValue(null);
            }
        });
        return liveData;
    }
}
