/*
 * Posted by routeInitialScreen 400 ms after the progress screen appears for a link. It closes any
 * progress message, then calls showContent, which opens a new one if the link is still pending.
 */
package app.ui.main;

public final class DelayedStartRunnable implements Runnable {

    public final MainFragment fragment;

    public DelayedStartRunnable(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public final void run() {
        fragment.dismissProgress();
        fragment.showContent();
    }
}
