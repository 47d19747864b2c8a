package app.auth.signing;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData that flags each new value as pending and wraps its observers
 * in a SingleEventObserver.
 *
 * @param <T> The type of data held by this LiveData
 */
public class SingleEventLiveData<T> extends MutableLiveData<T> {

    /**
     * Atomic boolean to track if there's a pending event to deliver.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * Adds an observer wrapped in a SingleEventObserver.
     *
     * @param owner    The LifecycleOwner which controls the observer
     * @param observer The observer that will receive the event updates
     */
    @Override
    public void observe(final LifecycleOwner owner, final Observer<? super T> observer) {
        super.observe(owner, new SingleEventObserver(this, observer));
    }

    /**
     * Sets the value of this LiveData and marks it as pending.
     *
     * @param value The new value to be posted
     */
    @Override
    public void setValue(final T value) {
        pending.set(true);
        super.setValue(value);
    }
}
