/*
 * Builds the create-password screen: onCreateView inflates the layout, looks up each required view
 * in a fixed order and bundles them into a DetailsFormBinding stored in binding. The click
 * listeners reach that binding through this fragment. While the lookups succeed, i holds the id of
 * the view being fetched, so the first missing view ends the chain and its resource name goes into
 * the thrown exception. After binding, the screen wires three click handlers, each given this
 * fragment so it can read and change binding and the two visibility flags at click time.
 */
package app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.binding.DetailsFormBinding;
import app.auth.signing.BaseFragment;
import app.auth.callbacks.MarkerListener;

import rs.netset.secureauth.R;

public class CreatePasswordFragment extends BaseFragment {

    /**
     * Stored for use outside onCreateView; this class itself never calls it.
     */
    public final MarkerListener callbacks;
    /**
     * Each flag records whether its field currently shows plain text, and the click listeners flip
     * them; PasswordVisibilityListener keeps passwordVisible in step with the first input and its
     * icon.
     */
    public boolean confirmVisible = false, passwordVisible = false;

    /**
     * Null until onCreateView gets past every lookup; the listeners read it on each click, so they
     * rely on that call having completed.
     */
    public DetailsFormBinding binding;

    public CreatePasswordFragment(MarkerListener callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_create_password, container, false);
        // i is reassigned before every lookup so the code after the nested ifs can name whichever
        // view was missing.
        int i = R.id.buttonNext;
        Button button = view.findViewById(i);
        if (button != null) {
            i = R.id.editTextConfirmPassword;
            EditText editTextConfirmPassword = view.findViewById(i);
            if (editTextConfirmPassword != null) {
                i = R.id.editTextPassword;
                EditText editTextPassword = view.findViewById(i);
                if (editTextPassword != null) {
                    i = R.id.imageViewProgressLogo;
                    ImageView imageViewProgressLogo = view.findViewById(i);
                    if (imageViewProgressLogo != null) {
                        i = R.id.imgViewConfirmPasswordVisibility;
                        ImageView imgViewConfirmPasswordVisibility = view.findViewById(i);
                        if (imgViewConfirmPasswordVisibility != null) {
                            i = R.id.imgViewPasswordVisibility;
                            ImageView imgViewPasswordVisibility = view.findViewById(i);
                            if (imgViewPasswordVisibility != null) {
                                // The inflated root itself is the RelativeLayout, and the cast
                                // throws if the layout's root is another type. It goes into the
                                // binding twice, as the root and as one of the views.
                                RelativeLayout rootLayout = (RelativeLayout) view;
                                i = R.id.scanQRCodeTitle;
                                TextView scanQRCodeTitle = view.findViewById(i);
                                if (scanQRCodeTitle != null) {
                                    i = R.id.textViewErrorMessage;
                                    TextView textViewErrorMessage = view.findViewById(i);
                                    if (textViewErrorMessage != null) {
                                        i = R.id.textViewHint;
                                        TextView textViewHint = view.findViewById(i);
                                        if (textViewHint != null) {
                                            i = R.id.textViewPasswordPattern;
                                            TextView textViewPasswordPattern = view.findViewById(i);
                                            if (textViewPasswordPattern != null) {
                                                binding = new DetailsFormBinding(rootLayout, button, editTextConfirmPassword, editTextPassword,
                                                        imageViewProgressLogo, imgViewConfirmPasswordVisibility,
                                                        imgViewPasswordVisibility, rootLayout, scanQRCodeTitle, textViewErrorMessage,
                                                        textViewHint, textViewPasswordPattern);
                                                // Hides back, menu and navigation and locks
                                                // the drawer, so the usual navigation controls are
                                                // unavailable while this screen shows.
                                                isLoading = false;
                                                activity.hideBackButton();
                                                activity.hideMenuButton();
                                                activity.hideNavigation();
                                                activity.lockDrawer();

                                                // Each listener is handed the fragment rather than
                                                // the views, so it works on whatever binding and
                                                // flags hold when the tap happens.
                                                binding.confirmButton.setOnClickListener(new PasswordConfirmClick(this));

                                                binding.secondImage.setOnClickListener(new PasswordVisibilityToggle(this));

                                                binding.firstImage.setOnClickListener(new PasswordVisibilityListener(this));

                                                return view;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, because every complete path returns above. For
        // example, if editTextPassword is absent, i is still R.id.editTextPassword and the message
        // ends with that name in getResourceName's package:type/entry form.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
