/*
 * Reuses the platform's one-line list row and overrides only its text and text colour.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

// One row a preset name, in white on the popup's dark background.
public class PresetAdapter extends ArrayAdapter<Preset> {
    public PresetAdapter(Context context, List<Preset> presets) {
        super(context, android.R.layout.simple_list_item_1, presets);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform row layout's root is a TextView, so the cast holds; convertView is reused
        // when one is given.
        TextView row = (TextView) super.getView(position, convertView, parent);
        // Replaces the default text, which would be the item's toString, with the preset's name.
        row.setText(getItem(position).getName());
        // Opaque white in ARGB.
        row.setTextColor(0xFFFFFFFF);
        return row;
    }
}
