/*
 * Holds a reference to a fragment and nothing else.
 */
package app.auth.signing;

public final class ContextHolder {
    public final BaseFragment fragment;

    public ContextHolder(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }
}
