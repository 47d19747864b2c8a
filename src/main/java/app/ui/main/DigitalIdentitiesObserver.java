package app.ui.main;

import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import app.ui.main.list.IdentityAdapter;

import d.p.q;

import f.d.c.i_2;
import f.d.c.o_2;

/**
 * Receives the identity list, caches it as JSON under "digital_identities" and rebuilds the list
 * adapter on every update.
 */
public final class DigitalIdentitiesObserver implements q {
    public final NotificationFragment viewModel;

    public DigitalIdentitiesObserver(NotificationFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void a(Object obj) {
        NotificationFragment fragment = this.viewModel;
        ArrayList arrayList = (ArrayList) obj;
        fragment.hideLoading();
        // The empty state is hidden first (8 is View.GONE). It is shown again (0 is View.VISIBLE)
        // only for a null or empty list.
        fragment.binding.emptyState.setVisibility(8);
        i_2 gson = new i_2();
        String json;
        // Serialize the list to JSON, writing a JSON null when there is no list
        if (arrayList == null) {
            o_2 jsonNull = o_2.a;
            StringWriter writer = new StringWriter();
            try {
                if (false) {
                    throw (IOException) null;
                }
                gson.f(jsonNull, gson.e(writer));
            } catch (IOException e) {
                // The IOException is wrapped in the unchecked JsonIOException so the observer
                // method needn't declare it.
                throw new JsonIOException(e);
            }
            json = writer.toString();
        } else {
            Class type = arrayList.getClass();
            StringWriter writer = new StringWriter();
            try {
                if (false) {
                    throw (IOException) null;
                }
                gson.g(arrayList, type, gson.e(writer));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = writer.toString();
        }
        fragment.getPreferences().putString("digital_identities", json);
        if (arrayList == null || arrayList.size() == 0) {
            fragment.binding.emptyState.setVisibility(0);
        }
        // The adapter is rebuilt even when the list is null.
        fragment.identityPresenter = new IdentityAdapter(arrayList, fragment, fragment.o());
        fragment.binding.identityList.setAdapter(fragment.identityPresenter);
    }
}
