package app.dialogs.adapters;

import android.view.View;
import android.view.ViewGroup;

import rs.netset.secureauth.R;

/**
 * Two fixed pages whose views already sit in the container. d finds them by ID and does not
 * inflate them.
 */
public class TabPagerAdapter extends d.x.a.a {
    @Override
    public int c() {
        return 2;
    }

    @Override
    public Object d(final ViewGroup viewGroup, int n) {
        switch (n) {
            default: {
                n = 0;
                break;
            }
            case 0: {
                n = R.id.layoutMessage;
                break;
            }
            case 1: {
                n = R.id.layoutDocuments;
                break;
            }
        }
        return viewGroup.findViewById(n);
    }

    @Override
    public void a(final ViewGroup viewGroup, final int n, final Object o) {
    }

    @Override
    public boolean e(final View view, final Object o) {
        // d returns the page view itself, so identity matches a view to its page.
        return view == o;
    }
}
