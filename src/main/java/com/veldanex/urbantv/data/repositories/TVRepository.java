/*
 * Fetches live-tv.json the same way: each getTV call sends a new request and returns a LiveData
 * that later holds the LiveTV, or null on failure.
 */
package com.veldanex.urbantv.data.repositories;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.veldanex.urbantv.data.network.ApiService;
import com.veldanex.urbantv.data.network.responses.LiveTV;

public class TVRepository {

    private final ApiService mApiService;

    public TVRepository(Context context) {
        mApiService = ApiService.create(context);
    }

    public MutableLiveData<LiveTV> getTV() {
        return ApiService.fetch(mApiService.getLiveTV());
    }
}
