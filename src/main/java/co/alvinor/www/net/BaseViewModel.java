/*
 * Base ViewModel that owns an optional repository and cancels that repository's pending Rx
 * subscriptions when the ViewModel is cleared; the no-argument form holds none and clears nothing.
 */
package co.alvinor.www.net;

import androidx.lifecycle.ViewModel;

/**
 * @description view model基类
 */
public class BaseViewModel<M extends BaseRepository> extends ViewModel {

    private M repository;
    public BaseViewModel(M repository){
        this.repository = repository;
    }

    public BaseViewModel(){
        this.repository = null;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (repository != null){
            repository.unSubscribe();
        }
    }
}
