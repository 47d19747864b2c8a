/*
 * Shows a list of document names in a RecyclerView, one row per string, each row inflated from the
 * bulk-sign item layout. The adapter keeps a reference to the caller's list, not a copy, so the
 * row count and text always come from that same list.
 */
package app.dialogs.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import rs.netset.secureauth.R;

public class DocumentListAdapter extends RecyclerView.Adapter {
    public final ArrayList<String> documents;

    public DocumentListAdapter(final ArrayList<String> documents) {
        this.documents = documents;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // Every row uses the same layout, so the view type n is ignored. attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new DocumentHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_view_item_sign_bulk, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        // The cast holds because onCreateViewHolder creates every holder as a DocumentHolder.
        final DocumentHolder documentHolder = (DocumentHolder) holder;
        // Position n indexes the shared list directly, so the list must not shrink between
        // getItemCount and binding.
        documentHolder.documentName.setText(this.documents.get(n));
    }

    @Override
    public int getItemCount() {
        return this.documents.size();
    }

    public class DocumentHolder extends RecyclerView.ViewHolder {
        public TextView documentName;
        public DocumentHolder(final View view) {
            super(view);
            // The view with this ID must be a TextView, or the cast throws ClassCastException.
            this.documentName = (TextView) view.findViewById(R.id.textViewDocumentName);
        }
    }
}
