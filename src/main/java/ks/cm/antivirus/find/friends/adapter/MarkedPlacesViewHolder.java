/*
 * Caches one marked-places row's name, status and time text views and its action button, with the
 * MarkedPlacesAdapter given at construction.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.widget.ImageButton;

import ks.cm.antivirus.common.ui.TypefacedTextView;

public class MarkedPlacesViewHolder {
    final MarkedPlacesAdapter adapter;
    public TypefacedTextView nameView;
    public TypefacedTextView statusView;
    public TypefacedTextView timeView;
    public ImageButton actionButton;

    public MarkedPlacesViewHolder(MarkedPlacesAdapter adapter) {
        this.adapter = adapter;
    }
}
