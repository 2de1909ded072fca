/*
 * Asks the repository for the live TV item once, at construction, and exposes that same LiveData
 * through both the public field and the getter, so a fragment re-created on rotation observes the
 * object it watched before.
 */
package com.veldanex.urbantv.ui.tv;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.veldanex.urbantv.data.network.responses.LiveTV;
import com.veldanex.urbantv.data.repositories.TVRepository;

public class TVViewModel extends ViewModel {
    public MutableLiveData<LiveTV> mTVMutableLiveData;
    TVRepository mRepository;
    Context mContext;

    public TVViewModel(Context context,TVRepository mRepository) {
        this.mContext = context;
        this.mRepository = mRepository;
        mTVMutableLiveData = mRepository.getTV();

    }

    public MutableLiveData<LiveTV> getTVMutableLiveData() {
        return mTVMutableLiveData;
    }
}
