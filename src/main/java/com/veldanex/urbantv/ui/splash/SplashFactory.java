/*
 * Builds the splash view model around a repository handed in, which a factory using only
 * no-argument constructors could not supply.
 */
package com.veldanex.urbantv.ui.splash;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.veldanex.urbantv.data.repositories.MainActivityRepository;

public class SplashFactory extends ViewModelProvider.NewInstanceFactory {

    MainActivityRepository mRepository;

    public SplashFactory(MainActivityRepository mRepository){
        this.mRepository = mRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Returns a SplashViewModel whatever class is asked for, so only that class should be
        // requested.
        return (T) new SplashViewModel(mRepository);
    }
}
