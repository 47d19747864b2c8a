package app.ui.main;

import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;

import app.ui.main.list.IdentityAdapter;

import androidx.lifecycle.Observer;


/**
 * Receives the identity list, caches it as JSON under "digital_identities" and rebuilds the list
 * adapter on every update.
 */
public final class DigitalIdentitiesObserver implements Observer {
    public final NotificationFragment fragment;

    public DigitalIdentitiesObserver(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ArrayList arrayList = (ArrayList) obj;
        fragment.dismissProgress();
        // The empty state is hidden first. It is shown again only for a null or empty list.
        fragment.binding.emptyState.setVisibility(View.GONE);
        Gson gson = new Gson();
        String json;
        // Serialize the list to JSON, writing a JSON null when there is no list
        json = gson.toJson(arrayList);
        fragment.getPreferences().writeString("digital_identities", json);
        if (arrayList == null || arrayList.size() == 0) {
            fragment.binding.emptyState.setVisibility(View.VISIBLE);
        }
        // The adapter is rebuilt even when the list is null.
        fragment.identityPresenter = new IdentityAdapter(arrayList, fragment, fragment.getContext());
        fragment.binding.identitiesList.setAdapter(fragment.identityPresenter);
    }
}
