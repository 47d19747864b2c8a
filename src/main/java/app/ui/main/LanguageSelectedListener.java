package app.ui.main;

import android.view.View;
import android.widget.AdapterView;

import app.auth.signing.BaseFragment;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.view.main.MainActivity;

/**
 * The drawer's language spinner: a language other than the one in use is stored in
 * current_language and the main screen opens afresh, so its screens attach again and
 * BaseFragment.onAttach applies it (to the activity too, whose drawer menu is then rebuilt).
 */
public final class LanguageSelectedListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;

    public LanguageSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String language = MainActivity.LANGUAGES[position];
        if (!language.equals(activity.currentLanguage())) {
            activity.preferences.writeString("current_language", language);
            BaseFragment screen = (BaseFragment) activity.fragmentManager.findFragmentById(R.id.container);
            screen.navigateToMain("current_language");
            activity.refreshNavigation();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
