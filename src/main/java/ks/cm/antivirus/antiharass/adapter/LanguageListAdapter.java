/*
 * Lists LocaleInfo entries for a language picker and shows an icon on the entry matching the
 * current language and region. Both values are read from GlobalPref at construction and can be
 * replaced with the setters. Row 0 is always drawn as the default-language option, not from its
 * LocaleInfo. Rows recycle through a LanguageViewHolder kept in the view tag.
 */
package ks.cm.antivirus.antiharass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.List;

import ks.cm.antivirus.language.LocaleInfo;
import ks.cm.antivirus.main.GlobalPref;

public class LanguageListAdapter extends BaseAdapter {
	private Context context;
	private List<LocaleInfo> languages = null;
	/**
	 * The value "language_default" marks row 0 as selected. It must be non-null whenever a row
	 * other than 0 is bound, because equalsIgnoreCase is called on it there.
	 */
	private String currentLanguage = null;
	/**
	 * Consulted only for "zh" entries, and must then be non-null.
	 */
	private String currentRegion = null;

	public LanguageListAdapter(Context context, List<LocaleInfo> languages) {
		this.context = context;
		this.languages = languages;
		this.currentLanguage = GlobalPref.getInstance().getLanguage();
		this.currentRegion = GlobalPref.getInstance().getRegion();
	}

	public void setCurrentLanguage(String language) {
		this.currentLanguage = language;
	}

	public void setCurrentRegion(String region) {
		this.currentRegion = region;
	}

	@Override
	public int getCount() {
		return this.languages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.languages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LanguageViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.intl_language_list_item, null);
			holder = new LanguageViewHolder(this);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.language_item_content);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.language_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (LanguageViewHolder) convertView.getTag();
		}
		// Position 0 never reads languages.get(0). The label comes from a string resource, and the
		// icon shows only when the current language is "language_default", compared
		// case-insensitively.
		if (position == 0) {
			holder.contentView.setText(this.context.getResources().getString(
					R.string.intl_setting_set_language_default));
			if ("language_default".equalsIgnoreCase(this.currentLanguage)) {
				holder.iconView.setVisibility(View.VISIBLE);
			} else {
				holder.iconView.setVisibility(View.GONE);
			}
		} else {
			LocaleInfo localeInfo = this.languages.get(position);
			// With a null LocaleInfo, the row keeps whatever text and icon state it already had.
			if (localeInfo != null) {
				holder.contentView.setText(localeInfo.getDisplayName());
				// A language match alone selects the row, except for "zh", where the region must
				// match as well. For example, current zh with region TW ticks only the zh entry
				// whose region is TW.
				if (this.currentLanguage.equalsIgnoreCase(localeInfo.getLanguage())) {
					if ("zh".equalsIgnoreCase(localeInfo.getLanguage())) {
						if (this.currentRegion.equalsIgnoreCase(localeInfo.getRegion())) {
							holder.iconView.setVisibility(View.VISIBLE);
						} else {
							holder.iconView.setVisibility(View.GONE);
						}
					} else {
						holder.iconView.setVisibility(View.VISIBLE);
					}
				} else {
					holder.iconView.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

}
