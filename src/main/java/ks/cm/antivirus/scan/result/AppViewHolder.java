/*
 * Caches the four child views of one app row, so AppListAdapter looks them up once per inflated
 * row instead of on every bind.
 */
package ks.cm.antivirus.scan.result;

import android.widget.ImageView;

import ks.cm.antivirus.common.ui.TypefacedTextView;

class AppViewHolder {
  ImageView icon;
  TypefacedTextView name;
  TypefacedTextView source;
  TypefacedTextView state;

  final SafeAppListActivity activity;

  AppViewHolder(final SafeAppListActivity activity) {
    this.activity = activity;
  }
}
