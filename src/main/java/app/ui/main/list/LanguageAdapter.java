/*
 * Supplies a language spinner from a list of LanguageChooser items, showing each item's name in
 * the spinner_language_item layout. Both getView and getDropDownView inflate a new row on every
 * call rather than reusing convertView. The closed spinner always hides the divider, while the
 * drop-down list hides it only on the last row.
 */
package app.ui.main.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import rs.netset.secureauth.R;
import rs.netset.secureauth.presentation.model.LanguageChooser;

public class LanguageAdapter extends ArrayAdapter {

    public final ArrayList<LanguageChooser> languages;
    public LayoutInflater inflater;

    public LanguageAdapter(Context context, int resource, ArrayList<LanguageChooser> languages) {
        super(context, resource, languages);
        this.languages = languages;
        inflater = LayoutInflater.from(getContext());
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.spinner_language_item, null);
        TextView textView = convertView.findViewById(R.id.textViewLanguage);
        textView.setText(languages.get(position).getName());

        // The collapsed spinner shows a single item, so its divider is hidden in every case.
        convertView.findViewById(R.id.viewDivider).setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.spinner_language_item, null);
        TextView textView = convertView.findViewById(R.id.textViewLanguage);
        textView.setText(languages.get(position).getName());

        // The last entry has no divider below it.
        if (position == languages.size() - 1)
            convertView.findViewById(R.id.viewDivider).setVisibility(View.GONE);

        return convertView;
    }
}
