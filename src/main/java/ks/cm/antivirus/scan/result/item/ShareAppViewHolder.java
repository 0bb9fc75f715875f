/*
 * Row holder kept as a chooser row's tag; resolveInfo names the app to share to.
 */
package ks.cm.antivirus.scan.result.item;

import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.TextView;

public class ShareAppViewHolder {
    public ImageView icon;
    public TextView label;
    public ResolveInfo resolveInfo;

}
