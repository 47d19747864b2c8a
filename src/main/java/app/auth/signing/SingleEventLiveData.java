package app.auth.signing;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LiveData that flags each new value as pending and wraps its observers
 * in a SingleEventObserver.
 *
 * @param <T> The type of data held by this LiveData
 */
public class SingleEventLiveData<T> extends d.p.p_2<T> {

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
    public void d(final d.p.k_2 owner, final d.p.q<? super T> observer) {
        super.d(owner, new SingleEventObserver(this, observer));
    }

    /**
     * Sets the value of this LiveData and marks it as pending.
     *
     * @param value The new value to be posted
     */
    @Override
    public void h(final T value) {
        pending.set(true);
        super.h(value);
    }
}
