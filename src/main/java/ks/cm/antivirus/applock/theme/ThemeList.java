/*
 * Wraps an in-memory list of themes read from a cursor, optionally headed by the built-in default
 * theme.
 */
package ks.cm.antivirus.applock.theme;

import android.database.Cursor;

import java.util.ArrayList;

import ks.cm.antivirus.applock.theme.interfaces.ITheme;
import ks.cm.antivirus.applock.theme.interfaces.IThemeList;

class ThemeList implements IThemeList {

	final ThemeManagerClient manager;
	private ArrayList<ITheme> themes;
	
    public ThemeList(ThemeManagerClient thmMan, Cursor cursor) {
    	manager = thmMan;
    	themes = new ArrayList<ITheme>();
    	// Reads every row from first to last into a BaseTheme and leaves the cursor after the last
    	// row; the caller still closes it.
    	cursor.moveToFirst();
    	while (!cursor.isAfterLast()) {
    		themes.add(new BaseTheme(thmMan, cursor));
    		cursor.moveToNext();
    	}
    }

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public ITheme getTheme(int idx) {
		return themes.get(idx);
	}
	
	/**
	 * Inserts at index 0 and shifts the rows down, so every index passed to getTheme moves by one
	 * after this call.
	 */
	public void addDefaultTheme() {
		DefaultTheme theme = new DefaultTheme(manager);
		themes.add(0, theme);
	}
}
