package app.ui.main;

import me.leolin.shortcutbadger.ShortcutBadger;

import rs.netset.secureauth.presentation.view.main.MainActivity;

/**
 * Runnable that passes the stored activity and message code on when run.
 */
public final class ShowMessageTask implements Runnable {
    public final MainActivity activity;
    public final int messageCode;
    
    public ShowMessageTask(MainActivity activity, int messageCode) {
        this.activity = activity;
        this.messageCode = messageCode;
    }
    
    @Override
    public final void run() {
        MainActivity activity = this.activity;
        int code = messageCode;
        ShortcutBadger.applyCount(activity, code);
    }
}
