package app.ui.main;

import me.leolin.shortcutbadger.ShortcutBadger;

import rs.netset.secureauth.presentation.view.main.MainActivity;

/**
 * Runnable that sets the launcher icon's badge to the stored count when run.
 */
public final class BadgeCountTask implements Runnable {
    public final MainActivity activity;
    public final int count;
    
    public BadgeCountTask(MainActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }
    
    @Override
    public final void run() {
        ShortcutBadger.applyCount(activity, count);
    }
}
