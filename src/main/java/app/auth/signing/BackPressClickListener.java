/*
 * Turns a click on any view into a back press on the fragment's activity; the clicked view itself
 * is ignored.
 */
package app.auth.signing;

import android.view.View;

public final class BackPressClickListener implements View.OnClickListener {
    public final BaseFragment fragment;

    public BackPressClickListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.activity.onBackPressed();
    }
}
