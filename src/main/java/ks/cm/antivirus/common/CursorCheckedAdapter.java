/*
 * Adapts a cursor to the dialog's multiple-choice rows: each row's text comes from
 * params.labelColumn and its check state from params.isCheckedColumn, which is pushed into the
 * list view as rows are bound.
 */
package ks.cm.antivirus.common;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.alterel.security_x86.R;

class CursorCheckedAdapter extends CursorAdapter {
	final MyAlertController.AlertParams params;
	final MyAlertController.RecycleListView listView;
	final private int labelColumnIndex;
	final private int isCheckedColumnIndex;
	
	CursorCheckedAdapter(MyAlertController.AlertParams params, Context context, Cursor cursor, boolean autoRequery, MyAlertController.RecycleListView listView) {
		super(context, cursor, autoRequery);
		
		this.params = params;
		this.listView = listView;
		final Cursor c = getCursor();
		// Column indices are resolved once here, so a cursor lacking either column throws at
		// construction rather than during binding.
		labelColumnIndex = c.getColumnIndexOrThrow(params.labelColumn);
		isCheckedColumnIndex = c.getColumnIndexOrThrow(params.isCheckedColumn);
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		CheckedTextView label = (CheckedTextView) view.findViewById(android.R.id.text1);
		label.setText(cursor.getString(labelColumnIndex));
		// Only a stored value of exactly 1 checks the row; 0 or any other integer leaves it
		// unchecked.
		listView.setItemChecked(cursor.getPosition(), cursor.getInt(isCheckedColumnIndex) == 1);
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return params.inflater.inflate(R.layout.select_dialog_multichoice, parent, false);
	}
}
