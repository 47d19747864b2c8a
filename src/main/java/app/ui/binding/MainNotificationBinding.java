/*
 * Keeps the views of the main notification screen that callers reach: the pull-down button, the
 * badge image, the image stored as serverSyncButton, the identities list and the no-identities
 * text.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of fragment_main_notification. The root, the content layout and the two welcome texts
 * are accepted but not stored.
 */
public final class MainNotificationBinding {
    @NonNull
    public final Button pullDownButton;
    @NonNull
    public final ImageView badgeImage;
    /**
     * Set from the imageViewNotification argument, so the name of the layout view and the name of
     * this field differ.
     */
    @NonNull
    public final ImageView serverSyncButton;
    @NonNull
    public final RecyclerView identitiesList;
    @NonNull
    public final TextView emptyState;

    /**
     * imageViewBadge and imageViewNotification share a type and sit next to each other, so
     * swapping them at a call site still compiles but crosses badgeImage and serverSyncButton.
     */
    public MainNotificationBinding(@NonNull LinearLayout rootLayout,
                                   @NonNull Button buttonPullDown,
                                   @NonNull ImageView imageViewBadge,
                                   @NonNull ImageView imageViewNotification,
                                   @NonNull LinearLayout contentLayout,
                                   @NonNull RecyclerView recyclerViewIdentities,
                                   @NonNull TextView textViewNoIdentities,
                                   @NonNull TextView welcomeTitle,
                                   @NonNull TextView welcomeTitleCloudText) {
        this.pullDownButton = buttonPullDown;
        this.badgeImage = imageViewBadge;
        this.serverSyncButton = imageViewNotification;
        this.identitiesList = recyclerViewIdentities;
        this.emptyState = textViewNoIdentities;
    }
}
