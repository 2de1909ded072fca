/*
 * Holds the status LiveData obtained from the repository, asked for once when the view model is
 * built; because a view model outlives configuration changes, a rotated splash screen reuses that
 * same object.
 */
package com.veldanex.urbantv.ui.splash;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.veldanex.urbantv.data.network.responses.Status;
import com.veldanex.urbantv.data.repositories.MainActivityRepository;

public class SplashViewModel extends ViewModel {

    private MainActivityRepository mRepository;
    private MutableLiveData<Status> mTvStatusLiveData;
    public SplashViewModel(MainActivityRepository mRepository){
        this.mRepository = mRepository;
        mTvStatusLiveData = mRepository.getTvStatus();
    }

    public MutableLiveData<Status> getTvStatusLiveData() {
        return mTvStatusLiveData;
    }

}
