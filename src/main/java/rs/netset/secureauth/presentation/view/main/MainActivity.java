package rs.netset.secureauth.presentation.view.main;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import app.session.UserSession;
import app.splash.SplashFragment;
import app.storage.prefs.SecurePreferences;
import app.ui.binding.NavDrawerBinding;
import app.ui.dialog.VersionUpdateDialog;
import app.ui.main.ActivityHolder;
import app.ui.main.FirebaseTokenListener;
import app.ui.main.LanguageSelectedListener;
import app.ui.main.MenuRefreshTask;
import app.ui.main.NavigateOnClickListener;
import app.ui.main.BadgeCountTask;
import app.ui.main.UpdateCheckListener;
import app.ui.main.MainFragmentHolder;
import app.ui.main.list.LanguageAdapter;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.LanguageChooser;

/**
 * The single activity. It hosts every screen in R.id.container, owns the drawer and the toolbar,
 * and starts the Firebase token and update checks.
 */
public class MainActivity extends AppCompatActivity {
    public NavDrawerBinding binding;
    public FragmentManager fragmentManager;
    public SecurePreferences preferences;
    /**
     * Dialogs the fragments report as open (BaseFragment.setDialogVisible); dismissed on destroy.
     */
    public final ArrayList<Dialog> activeDialogs = new ArrayList<>();
    /**
     * Drawer items, looked up again by updateDrawer each time the drawer menu is rebuilt.
     */
    public MenuItem accountMenuItem;
    public MenuItem pinMenuItem;
    public MenuItem menuSync;
    /**
     * Toolbar items, looked up in onCreateOptionsMenu.
     */
    public MenuItem menuAdd;
    public MenuItem menuHelp;
    public MenuItem menuSearch;
    /**
     * Set by MainFragment when its view is created, so drawer actions can reach it.
     */
    public MainFragmentHolder mainFragmentHolder;
    /**
     * The update dialog while it is open, so it is shown only once at a time.
     */
    public VersionUpdateDialog versionDialog;
    /**
     * The languages the drawer's spinner offers (codes for current_language): the default strings
     * and values-sr.
     */
    public static final String[] LANGUAGES = {"en", "sr"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_main, null);
        setContentView(view);
        NavigationView navigationView = view.findViewById(R.id.navigationView);
        // The header views sit in the navigation view's own list, so they are looked up there.
        View header = navigationView.getHeaderView(0);
        binding = new NavDrawerBinding((DrawerLayout) view, (FrameLayout) view.findViewById(R.id.container),
                (DrawerLayout) view.findViewById(R.id.drawerLayout),
                (ImageView) header.findViewById(R.id.navImage), (TextView) header.findViewById(R.id.versionText),
                navigationView, (Spinner) header.findViewById(R.id.serversChooser),
                (Toolbar) view.findViewById(R.id.toolbar));
        setSupportActionBar(binding.toolbar);
        fragmentManager = getSupportFragmentManager();
        preferences = new SecurePreferences(this);
        // The drawer stays shut until a screen that allows it unlocks it.
        lockDrawer();
        // The drawer header image opens the account info.
        binding.navImage.setOnClickListener(new NavigateOnClickListener(this));
        // The language spinner shows each language in itself and starts on the one in use.
        ArrayList<LanguageChooser> languages = new ArrayList<>();
        for (String language : LANGUAGES) {
            languages.add(new LanguageChooser(new Locale(language).getDisplayLanguage(new Locale(language))));
        }
        binding.serversChooser.setAdapter(new LanguageAdapter(this, R.layout.spinner_language_item, languages));
        binding.serversChooser.setSelection(Math.max(0, Arrays.asList(LANGUAGES).indexOf(currentLanguage())));
        binding.serversChooser.setOnItemSelectedListener(new LanguageSelectedListener(this));
        refreshNavigation();
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new FirebaseTokenListener(this));
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(this, new UpdateCheckListener(this));
        // An App Link (action-token) is kept for MainFragment, which loads it.
        Uri link = getIntent().getData();
        if (link != null) {
            UserSession.token = link.toString();
        }
        runOnUiThread(new BadgeCountTask(this, preferences.readInt("notification_number")));
        // On a recreated activity the fragment manager restores the current screen itself.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(R.id.container, new SplashFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        menuSearch = menu.findItem(R.id.menuSearch);
        menuAdd = menu.findItem(R.id.menuAdd);
        menuHelp = menu.findItem(R.id.menuHelp);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (binding.navDrawer.isDrawerOpen(GravityCompat.START)) {
            binding.navDrawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Copied first: dismissing a dialog can remove it from the list.
        for (Dialog dialog : new ArrayList<>(activeDialogs)) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Shows the update dialog when this build is older than lastVersion; it cannot be dismissed
     * when the build is also older than forceVersion.
     */
    public void checkForUpdate(int lastVersion, int forceVersion) throws PackageManager.NameNotFoundException {
        int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        if (versionCode < lastVersion && versionDialog == null) {
            versionDialog = new VersionUpdateDialog(this, versionCode < forceVersion, new ActivityHolder(this));
            versionDialog.show();
            activeDialogs.add(versionDialog);
        }
    }

    /**
     * The stored language, or the device's while none was chosen.
     */
    public String currentLanguage() {
        String language = preferences.readString("current_language");
        return language.equals("NON_EXISTING_KEY") ? Locale.getDefault().getLanguage() : language;
    }

    public void onVersionDialogClosed() {
        activeDialogs.remove(versionDialog);
        versionDialog = null;
    }

    public void onLoggedIn() {
        // The drawer is rebuilt so the items that need a signed-in user appear.
        refreshNavigation();
    }

    public void refreshNavigation() {
        binding.navView.post(new MenuRefreshTask(this));
    }

    /**
     * Runs after the drawer menu was inflated again: finds its items and sets their visibility.
     */
    public void updateDrawer() {
        Menu menu = binding.navView.getMenu();
        accountMenuItem = menu.findItem(R.id.accountMenuItem);
        pinMenuItem = menu.findItem(R.id.pinMenuItem);
        menuSync = menu.findItem(R.id.menuSync);
        accountMenuItem.setVisible(UserSession.userInfo != null);
        pinMenuItem.setVisible(preferences.readBoolean("is_pin_added"));
        menuSync.setVisible(preferences.readBoolean("has_confirmed"));
    }

    public void hideNavigation() {
        lockDrawer();
        hideBackButton();
    }

    public void showNavigation() {
        unlockDrawer();
        showBackButton();
    }

    public void lockDrawer() {
        binding.navDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer() {
        binding.navDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void showBackButton() {
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void hideBackButton() {
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    public void hideToolbarTitle() {
        binding.toolbar.setTitle("");
    }

    public void hideSearch() {
        menuSearch.setVisible(false);
    }

    public void hideMenuButton() {
        menuHelp.setVisible(false);
    }
}
