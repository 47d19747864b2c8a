package app.auth.signing;

import d.p.q;

/**
 * Passes a value on to the wrapped observer only while the event is still pending,
 * so each event is delivered once.
 */
public final class SingleEventObserver implements q {

    public final SingleEventLiveData gate;
    public final q observer;

    public SingleEventObserver(SingleEventLiveData gate, q observer) {
        this.gate = gate;
        this.observer = observer;
    }

    @Override
    public void a(Object result) {
        // The atomic swap lets exactly one call through per pending event; later or concurrent
        // calls are dropped until pending is set again.
        if (gate.pending.compareAndSet(true, false)) {
            observer.a(result);
        }
    }
}
