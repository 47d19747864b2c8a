package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.auth.signing.BaseFragment;
import app.pin.ChangePinFragment;
import app.util.callback.Callback;

import rs.netset.secureauth.R;

/**
 * Offers to protect the app with a PIN. Choosing it opens ChangePinFragment in add mode, which
 * reports back to listener (the main fragment) instead of showing its own success dialog.
 */
public class OptionsDialog extends DialogFragment {
    /**
     * Must be a BaseFragment; it opens the PIN screen.
     */
    public Callback listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.add_pin_protection_title)
                .setPositiveButton(R.string.add_pin, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChangePinFragment changePinFragment = new ChangePinFragment();
                        changePinFragment.listener = listener;
                        ((BaseFragment) listener).pushFragment(changePinFragment);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
