/*
 * Inflates the account layout and looks up each required view in a fixed order, stopping at the
 * first one that is missing. Once all are found, it builds a DetailBinding and fills it from the
 * shared UserSession user info. A missing view ends in an exception that names that view. The
 * action bar is shown only while the fragment is resumed.
 */
package app.ui.accountinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Objects;

import app.ui.binding.DetailBinding;
import app.auth.signing.BaseFragment;
import app.session.UserSession;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.UserInfo;

/**
 * Fragment that displays user account information.
 * Shows the user's initials, name and e-mail.
 */
public class AccountInfoFragment extends BaseFragment {

    /**
     * Set only after every required view is found; it stays null if onCreateView throws.
     */
    public DetailBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setToolbarTitle(R.string.user_info);
        View view = inflater.inflate(R.layout.fragment_account_info, container, false);
        // Id of the view being looked up, reported if it is missing
        int missingId = R.id.imageViewProgressLogo;
        ImageView imageViewProgressLogo = view.findViewById(R.id.imageViewProgressLogo);
        if (imageViewProgressLogo != null) {
            // The layout root must be a RelativeLayout, or this cast throws ClassCastException. It
            // is passed to the binding twice.
            RelativeLayout rootLayout = (RelativeLayout) view;
            missingId = R.id.textViewCircleName;
            TextView textViewCircleName = view.findViewById(R.id.textViewCircleName);
            if (textViewCircleName != null) {
                missingId = R.id.textViewEmail;
                TextView textViewEmail = view.findViewById(R.id.textViewEmail);
                if (textViewEmail != null) {
                    missingId = R.id.textViewEmailLabel;
                    TextView textViewEmailLabel = view.findViewById(R.id.textViewEmailLabel);
                    if (textViewEmailLabel != null) {
                        missingId = R.id.textViewName;
                        TextView textViewName = view.findViewById(R.id.textViewName);
                        if (textViewName != null) {
                            missingId = R.id.textViewNameLabel;
                            TextView textViewNameLabel = view.findViewById(R.id.textViewNameLabel);
                            if (textViewNameLabel != null) {
                                missingId = R.id.textViewPersonalInfo;
                                TextView textViewPersonalInfo = view.findViewById(R.id.textViewPersonalInfo);
                                if (textViewPersonalInfo != null) {
                                    binding = new DetailBinding(rootLayout, imageViewProgressLogo, rootLayout,
                                            textViewCircleName, textViewEmail, textViewEmailLabel, textViewName,
                                            textViewNameLabel, textViewPersonalInfo);
                                    // With no user info in the session, the text views keep
                                    // whatever the layout sets.
                                    UserInfo userInfo = UserSession.userInfo;
                                    if (userInfo != null) {
                                        // The binding fields get, in order, the initials, the
                                        // first and last name joined by a space, and the email.
                                        binding.titleTxt.setText(userInfo.getInitials());
                                        binding.txtStatusVal.setText(UserSession.userInfo.getFirstName() + " " + UserSession.userInfo.getLastName());
                                        binding.txtStatus.setText(UserSession.userInfo.getEmail());
                                    }

                                    return view;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form, so the message shows which view
        // is missing.
        String resourceName = view.getResources().getResourceName(missingId);
        // Only reached when some lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onPause() {
        // Throws if the activity has no support action bar.
        Objects.requireNonNull(activity.getSupportActionBar()).hide();
        // super.onPause() unregisters the notification receiver registered in onResume.
        super.onPause();
    }

    @Override
    public void onResume() {
        Objects.requireNonNull(activity.getSupportActionBar()).show();
        // Registered before super.onResume, to pair with the unregister in the base onPause.
        registerNotificationReceiver();
        super.onResume();
    }
}
