package app.auth.signing;

import androidx.lifecycle.Observer;

/**
 * Passes a value on to the wrapped observer only while the event is still pending,
 * so each event is delivered once.
 */
public final class SingleEventObserver implements Observer {

    public final SingleEventLiveData gate;
    public final Observer observer;

    public SingleEventObserver(SingleEventLiveData gate, Observer observer) {
        this.gate = gate;
        this.observer = observer;
    }

    @Override
    public void onChanged(Object result) {
        // The atomic swap lets exactly one call through per pending event; later or concurrent
        // calls are dropped until pending is set again.
        if (gate.pending.compareAndSet(true, false)) {
            observer.onChanged(result);
        }
    }
}
