/*
 * Shows the splash screen. When the view is created, it starts a background time-sync task through
 * the auth view model, overwrites the stored tokens and binds the splash image. Once the view
 * exists, it fades the image in and, after one second, hands off to NextScreenRunnable, which
 * picks the next screen. The fade takes 700 ms, so the switch comes about 300 ms after the image
 * is fully visible.
 */
package app.splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;
import java.util.concurrent.Callable;

import app.ui.binding.ImageBinding;
import app.auth.signing.AuthViewModel;
import app.auth.signing.TimeSyncInitTask;
import app.auth.signing.TimeSyncSavedHandler;
import app.auth.signing.BaseFragment;

import rs.netset.secureauth.R;

public class SplashFragment extends BaseFragment {
    public AuthViewModel viewModel;
    public ImageBinding binding;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_splash, viewGroup, false);
        AuthViewModel authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        this.viewModel = authViewModel;
        Objects.requireNonNull(authViewModel);
        TimeSyncInitTask initTask = new TimeSyncInitTask(authViewModel);
        // The task runs on the io scheduler, and its Long result is delivered on the main thread
        // to TimeSyncSavedHandler; errors are only printed.
        Observable.fromCallable((Callable<?>) initTask).cast(Long.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TimeSyncSavedHandler(authViewModel), Throwable::printStackTrace);
        // Both token keys get the same fixed string each time this view is created, so values
        // saved earlier no longer remain under those keys.
        getPreferences().writeString("access_token", "NON_EXISTING_KEY");
        getPreferences().writeString("refresh_token", "NON_EXISTING_KEY");
        int id = R.id.splash_image;
        ImageView imageView = (ImageView) inflate.findViewById(id);
        if (imageView != null) {
            this.binding = new ImageBinding((RelativeLayout) inflate, imageView);
            setUpView();
            return inflate;
        }
        // Reached only when the layout lacks splash_image; the message names the missing resource.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    /**
     * The splash image fills the screen: no action bar and no drawer while it shows.
     */
    public void setUpView() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        lockDrawer();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(700L);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setStartOffset(0L);
        animationSet.addAnimation(alphaAnimation);
        this.binding.imageViewPromo.startAnimation(animationSet);
        // A Handler built with no arguments binds to the calling thread's looper, here the main
        // thread, so the runnable runs there one second after the fade starts.
        new Handler().postDelayed(new NextScreenRunnable(this), 1000L);
    }
}
