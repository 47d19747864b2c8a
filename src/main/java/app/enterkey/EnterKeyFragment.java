/*
 * Builds the manual key entry screen: it inflates the layout, binds its five required views,
 * creates the view model and attaches the key formatter and the add-key listener. Those helpers
 * read this fragment's binding, viewModel and getKey() back whenever they run. The action bar is
 * shown while the fragment is resumed and hidden again on pause, together with the keyboard.
 */
package app.enterkey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import java.util.Objects;

import app.auth.callbacks.MarkerListener;
import app.auth.signing.BaseFragment;
import app.ui.binding.LoginFormBinding;

import rs.netset.secureauth.R;

public class EnterKeyFragment extends BaseFragment {

    /**
     * Assigned in onCreateView; the click listener and import observer rely on it being set.
     */
    public EnterKeyViewModel viewModel;
    /**
     * Cast to MainFragment by the add-key listener after a successful import.
     */
    public final MarkerListener mainRouter;
    public LoginFormBinding binding;

    public EnterKeyFragment(MarkerListener mainRouter) {
        this.mainRouter = mainRouter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_enter_key, container, false);

        // Look up the views of the layout
        int missingId = R.id.buttonAddProvidedKey;
        // missingId always holds the ID being looked up, so the exception below names the first
        // view the layout lacks.
        Button buttonAddProvidedKey = (Button) view.findViewById(R.id.buttonAddProvidedKey);
        if (buttonAddProvidedKey != null) {
            missingId = R.id.editTextLabel;
            EditText editTextLabel = (EditText) view.findViewById(R.id.editTextLabel);
            if (editTextLabel != null) {
                missingId = R.id.editTextProvidedKey1;
                EditText editTextProvidedKey = (EditText) view.findViewById(R.id.editTextProvidedKey1);
                if (editTextProvidedKey != null) {
                    missingId = R.id.textView1;
                    TextView textView1 = (TextView) view.findViewById(R.id.textView1);
                    if (textView1 != null) {
                        missingId = R.id.textViewTitle;
                        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
                        if (textViewTitle != null) {
                            // Created before the view model and listeners; KeyFormatWatcher and
                            // AddKeyClickListener read this binding field each time they are
                            // triggered.
                            binding = new LoginFormBinding((ConstraintLayout) view, buttonAddProvidedKey,
                                    editTextLabel, editTextProvidedKey, textView1, textViewTitle);

                            // ViewModelProvider(this) scopes the view model to this fragment.
                            viewModel = new ViewModelProvider(this).get(EnterKeyViewModel.class);

                            // The observer is tied to this fragment's lifecycle and shows results
                            // with the same strings as the click listener.
                            viewModel.importResult.observe(this, new KeyImportObserver(this));

                            setToolbarTitle(R.string.menu_enter_key);

                            setupToolbar();

                            // Active formatting of the textview
                            binding.passwordInput.addTextChangedListener(new KeyFormatWatcher(this));
                            binding.submitButton.setOnClickListener(new AddKeyClickListener(this));

                            viewModel.logAnalyticsEvent("EnterKeyFragment", "Opened");

                            return view;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onPause() {
        // requireNonNull throws if the hosting activity has no support action bar.
        ActionBar actionBar = activity.getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.hide();
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onResume() {
        ActionBar actionBar = activity.getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.show();
        super.onResume();
    }

    /**
     * Method to return the entered key without spaces and dashes
     *
     * @return entered key
     */
    public final String getKey() {
        // Example: "abcd-efgh ijkl" becomes "abcdefghijkl"; case is kept, and trim() removes only
        // other leading or trailing whitespace, since the spaces are already gone.
        return binding.passwordInput
                .getText()
                .toString()
                .replace(
                        " ",
                        ""
                ).trim()
                .replace("-", "");

    }
}
