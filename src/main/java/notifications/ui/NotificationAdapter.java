/*
 * Binds a list of notifications to rows that show a type label, a creation date, a status chip and
 * confirm and deny buttons, and wires each row's tap, button, long-press and context-menu
 * handlers. The constructor fixes which notifications are listed, and onBindViewHolder derives
 * each row's look from the notification's type, event id, state, status and expiry, calling
 * applyStatus for the chip. The listener classes in this package read the list, the callback, the
 * preferences and lastClickTime back through the public fields. Read-only mode turns off the
 * long-press handler and the discard menu entry.
 */
package notifications.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import app.storage.prefs.SecurePreferences;
import app.dialogs.callbacks.StatusCallback;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.Notification;

public class NotificationAdapter extends RecyclerView.Adapter {
    /**
     * Elapsed-realtime stamp of the last row tap ItemClickListener accepted; starts at 0 and is
     * shared by all rows for its one-second throttle.
     */
    public long lastClickTime;
    /**
     * Target of every row and button action; the listener classes cast it to
     * NotificationsFragment.
     */
    public final StatusCallback actions;
    public final Context context;
    /**
     * Rows shown, indexed by adapter position: in read-only mode the caller's own list, otherwise
     * a filtered copy.
     */
    public final ArrayList<Notification> notifications;
    /**
     * Used by NotificationLongClickListener to store the long-pressed notification's UUID.
     */
    public final SecurePreferences preferences;
    public final boolean readOnly;

    public NotificationAdapter(ArrayList<Notification> arrayList, StatusCallback statusCallback, Context context, boolean isReadOnly) {
        // In read-only mode every notification, expired ones included, is listed as given;
        // otherwise a new list is filled below, so later changes to the caller's list do not reach
        // the adapter.
        this.notifications = !isReadOnly ? new ArrayList<>() : arrayList;
        if (!isReadOnly) {
            // Without read-only mode only notifications that have not expired are listed
            Iterator<Notification> it = arrayList.iterator();
            while (it.hasNext()) {
                Notification notification = it.next();
                if (!notification.getExpired()) {
                    this.notifications.add(notification);
                }
            }
        }
        this.actions = statusCallback;
        this.context = context;
        this.readOnly = isReadOnly;
        this.preferences = new SecurePreferences(context);
    }

    /**
     * Maps a status to chip colour and text. Matching is case-sensitive, and "Expired" is the
     * value onBindViewHolder writes for expired rows. Any other value leaves the chip as it was.
     * status must not be null, because a switch on a null String throws NullPointerException;
     * onBindViewHolder relabels an expired row with no status, info or not, before calling this.
     */
    public final void applyStatus(ViewHolder holder, String status) {
        char c;
        // The codes are only local labels for the branches below; 65535 matches none of them.
        switch (status) {
            case "confirmed":
                c = 1;
                break;
            case "denied":
                c = 0;
                break;
            case "discarded":
                c = 2;
                break;
            case "seen":
                c = 3;
                break;
            case "Expired":
                c = 4;
                break;
            default:
                c = 65535;
                break;
        }
        if (c == 0) {
            holder.statusText.setBackgroundResource(R.drawable.red_round);
            holder.statusText.setText(this.context.getString(R.string.status_info_denied));
        } else if (c == 1) {
            holder.statusText.setBackgroundResource(R.drawable.green_round);
            holder.statusText.setText(this.context.getString(R.string.status_info_confirmed));
        } else if (c == 2) {
            holder.statusText.setBackgroundResource(R.drawable.red_round);
            holder.statusText.setText(this.context.getString(R.string.status_discarded));
        } else if (c == 3) {
            holder.statusText.setBackgroundResource(R.drawable.gray_round);
            holder.statusText.setText(this.context.getString(R.string.info_label));
        } else if (c == 4) {
            holder.statusText.setBackgroundResource(R.drawable.yellow_round);
            holder.statusText.setText(this.context.getString(R.string.status_expired));
        }
    }

    @Override
    public int getItemCount() {
        return this.notifications.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        // An info row starts with the info label, which a recognised event id below replaces.
        if (this.notifications.get(position).getType().equals("info")) {
            viewHolder2.typeText.setText(this.context.getString(R.string.info_label));
        }
        char c = 65535;
        // String.valueOf turns a null event id into "null", so the switch cannot throw and, as for
        // any unknown id, no label is set; typeText is not reset, so it keeps the text already in
        // the view.
        switch (String.valueOf(this.notifications.get(position).getEventId())) {
            case "SignAuthorization":
                c = 0;
                break;
            case "IdentitySelection":
                c = 1;
                break;
            case "Authentication":
                c = 2;
                break;
            case "RequestCertificate":
                c = 3;
                break;
            case "ReissueCertificate":
                c = 4;
                break;
            case "CertificateReady":
                c = 5;
                break;
            case "SealAuthorization":
                c = 6;
                break;
        }
        if (c == 0) {
            viewHolder2.typeText.setText(this.context.getString(R.string.sign));
        } else if (c == 1) {
            viewHolder2.typeText.setText(this.context.getString(R.string.choose_digital_identity_title));
        } else if (c == 2) {
            viewHolder2.typeText.setText(this.context.getString(R.string.authentication_message));
        } else if (c == 3) {
            viewHolder2.typeText.setText(this.context.getString(R.string.issue_cert));
        } else if (c == 4) {
            viewHolder2.typeText.setText(this.context.getString(R.string.reissue_cert));
        } else if (c == 5) {
            viewHolder2.typeText.setText(this.context.getString(R.string.certificate_ready));
        } else if (c == 6) {
            viewHolder2.typeText.setText(this.context.getString(R.string.seal));
        }
        viewHolder2.dateText.setText(String.valueOf(this.notifications.get(position).getTimeCreated()));
        // Buttons and chip start hidden on every bind so a reused holder drops the previous row's
        // state; the branches below reveal only what this row needs.
        viewHolder2.confirmButton.setVisibility(View.GONE);
        viewHolder2.denyButton.setVisibility(View.GONE);
        viewHolder2.statusText.setVisibility(View.GONE);
        // An expired row with no status, or with a status equal to "seen" ignoring case, is
        // relabelled "Expired" on the model itself, so the change stays in the list: "Seen"
        // becomes "Expired" and gets the yellow chip, while an expired "confirmed" row keeps its
        // green chip.
        if (this.notifications.get(position).getExpired()) {
            if (this.notifications.get(position).getStatusInfo() == null
                    || this.notifications.get(position).getStatusInfo().toLowerCase().equals("seen")) {
                viewHolder2.statusText.setVisibility(View.VISIBLE);
                this.notifications.get(position).setStatusInfo("Expired");
            }
        }

        // A non-info row in state "Created" that has not expired still awaits an answer and shows
        // both buttons; a processed or expired one shows its status chip instead. Info rows never
        // show buttons, only the chip once processed or expired.
        if (!String.valueOf(this.notifications.get(position).getType()).toLowerCase().equals("info")) {
            if (String.valueOf(this.notifications.get(position).getState()).equals("Created")
                    && !this.notifications.get(position).getExpired()) {
                viewHolder2.confirmButton.setVisibility(View.VISIBLE);
                viewHolder2.denyButton.setVisibility(View.VISIBLE);
            } else if (String.valueOf(this.notifications.get(position).getState()).equals("Processed")
                    || this.notifications.get(position).getExpired()) {
                viewHolder2.statusText.setVisibility(View.VISIBLE);
                viewHolder2.confirmedContainer.setVisibility(View.VISIBLE);
                applyStatus(viewHolder2, this.notifications.get(position).getStatusInfo());
            }
        } else if (String.valueOf(this.notifications.get(position).getState()).equals("Processed")
                || this.notifications.get(position).getExpired()) {
            viewHolder2.statusText.setVisibility(View.VISIBLE);
            viewHolder2.confirmedContainer.setVisibility(View.VISIBLE);
            applyStatus(viewHolder2, this.notifications.get(position).getStatusInfo());
        }
        // Unexpired rows with no status yet are marked as new with bold text and their own
        // background. Other rows get the plain date and no background back, since a reused holder
        // may still show a new row's look.
        if (!this.notifications.get(position).getExpired() && this.notifications.get(position).getStatusInfo() == null) {
            viewHolder2.dateText.setTypeface(null, Typeface.BOLD);
            viewHolder2.typeText.setTypeface(null, Typeface.BOLD);
            viewHolder2.container.setBackgroundResource(R.drawable.new_notification_background);
        } else {
            viewHolder2.dateText.setTypeface(null, Typeface.NORMAL);
            viewHolder2.container.setBackgroundResource(0);
        }
        // IdentitySelection rows never show buttons, even while pending; they are opened by
        // tapping the row. A row with no event id is not one.
        if ("IdentitySelection".equals(this.notifications.get(position).getEventId())) {
            viewHolder2.denyButton.setVisibility(View.GONE);
            viewHolder2.confirmButton.setVisibility(View.GONE);
        }
        // New button listeners capture this bind's position and replace the ones from the holder's
        // earlier bind.
        viewHolder2.denyButton.setOnClickListener(new RejectClickListener(this, position));
        viewHolder2.confirmButton.setOnClickListener(new AcceptClickListener(this, position));
        // The long-press listener is only set outside read-only mode; onViewRecycled clears it
        // again.
        if (!this.readOnly) {
            viewHolder2.itemView.setOnLongClickListener(new NotificationLongClickListener(this, viewHolder2));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so the inflated row gets its layout parameters, with attachToRoot
        // false because RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_notification_item, viewGroup, false));
    }

    /**
     * Drops the long-press listener so a recycled holder carries none until onBindViewHolder sets
     * a new one.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        ((ViewHolder) viewHolder).itemView.setOnLongClickListener(null);
    }

    /**
     * Holds the row's views, looked up once per inflated row. The tap listener is attached here
     * and not on each bind because ItemClickListener finds its notification through the holder's
     * position at tap time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        public Button confirmButton;
        public RelativeLayout confirmedContainer;
        public TextView dateText;
        public Button denyButton;
        public LinearLayout container;
        public TextView statusText;
        public TextView typeText;

        public ViewHolder(View view) {
            super(view);
            view.setOnCreateContextMenuListener(this);
            this.typeText = view.findViewById(R.id.notificationType);
            this.dateText = view.findViewById(R.id.notificationDate);
            this.statusText = view.findViewById(R.id.confirmedText);
            this.denyButton = view.findViewById(R.id.denyNotification);
            this.confirmButton = view.findViewById(R.id.confirmNotification);
            this.container = view.findViewById(R.id.linear_container);
            this.confirmedContainer = view.findViewById(R.id.confirmedTextRelative);
            view.setOnClickListener(new ItemClickListener(this));
        }

        // Gives the item click listener access to the adapter that owns this holder
        NotificationAdapter getNotificationAdapter() {
            return NotificationAdapter.this;
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            // In read-only mode no menu item is added. Otherwise the discard item uses group 0,
            // order 0 and the row view's id as its item id; NotificationLongClickListener returns
            // false so this menu can open after it has stored the notification id.
            if (!NotificationAdapter.this.readOnly) {
                menu.add(0, view.getId(), 0, NotificationAdapter.this.context.getString(R.string.discard));
            }
        }
    }
}
