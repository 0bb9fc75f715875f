/*
 * Caches the name, icon and checkbox views of one trust list row, so TrustAdapter.getView looks
 * them up once per inflated row instead of on every bind.
 */
package ks.cm.antivirus.scan.trust;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class TrustViewHolder {
    TextView nameView;
    ImageView logoView;
    CheckBox checkBox;

    final TrustAdapter adapter;

    TrustViewHolder( TrustAdapter adapter ){
        this.adapter = adapter;
    }
}
