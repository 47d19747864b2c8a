package app.dialogs.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import rs.netset.secureauth.R;

/**
 * Two fixed pages whose views already sit in the container. instantiateItem finds them by ID and does not
 * inflate them.
 */
public class TabPagerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(final ViewGroup viewGroup, int n) {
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
    public void destroyItem(final ViewGroup viewGroup, final int n, final Object o) {
    }

    @Override
    public boolean isViewFromObject(final View view, final Object o) {
        // instantiateItem returns the page view itself, so identity matches a view to its page.
        return view == o;
    }
}
