/*
 * Fetches status.json: each getTvStatus call makes a new Retrofit call and returns a new LiveData
 * that later gets the Status, or null when the request fails.
 */
package com.veldanex.urbantv.data.repositories;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.veldanex.urbantv.data.network.ApiService;
import com.veldanex.urbantv.data.network.responses.Status;

public class MainActivityRepository {

    private final ApiService mApiService;

    public MainActivityRepository(Context context) {
        mApiService = ApiService.create(context);
    }

    public MutableLiveData<Status> getTvStatus() {
        return ApiService.fetch(mApiService.getStatus());
    }
}
