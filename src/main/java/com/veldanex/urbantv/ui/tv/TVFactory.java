/*
 * Builds the TV view model with a repository and a context handed in by the fragment, since a
 * factory using only no-argument constructors could not; create returns a TVViewModel for any
 * class asked for.
 */
package com.veldanex.urbantv.ui.tv;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.veldanex.urbantv.data.repositories.TVRepository;

public class TVFactory extends ViewModelProvider.NewInstanceFactory {
   TVRepository mRepository;
    Context mContext;

    public TVFactory(TVRepository mRepository, Context mContext) {
        this.mRepository = mRepository;
        this.mContext = mContext;
    }


    @NonNull
    @Override
    public <T extends ViewModel> T create( @NonNull Class<T> modelClass) {
        return (T) new TVViewModel(mContext, mRepository);
    }
}
