/*
 * Holds one MainActivity reference in a final field that the constructor sets and nothing here
 * changes.
 */
package app.ui.main;

import rs.netset.secureauth.presentation.view.main.MainActivity;

public final class ActivityHolder {
    public final MainActivity activity;
    
    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
