/*
 * Forwards values from one swappable source LiveData, attaching to that source only while this
 * LiveData has active observers, and drops a value identical to the last one.
 */
package co.alvinor.www.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * Mirrors one source LiveData at a time, skipping a repeated non-null value.
 */
public class SingleSourceLiveData<T> extends MutableLiveData<T> {

    private final Observer<T> observer = new Observer<T>() {
        @Override
        public void onChanged(T t) {
            // Uses reference identity, so an equal but distinct object still passes, and null
            // always does.
            if(t == null || t != lastData){
                lastData = t;
                setValue(t);
            }
        }
    };

    private LiveData<T> lastSource;
    private T lastData;

    public void setSource(LiveData<T> source) {

        // Setting the same source again is ignored, which avoids adding a duplicate observer.
        if(lastSource == source){
            return;
        }

        if (lastSource != null) {
            lastSource.removeObserver(observer);
        }
        lastSource = source;

        // When there are no active observers, onActive attaches later.
        if (hasActiveObservers()) {
            lastSource.observeForever(observer);
        }
    }

    @Override
    protected void onActive() {
        super.onActive();

        if (lastSource != null) {
            lastSource.observeForever(observer);
        }
    }

    @Override
    protected void onInactive() {
        super.onInactive();

        if (lastSource != null) {
            lastSource.removeObserver(observer);
        }
    }
}
