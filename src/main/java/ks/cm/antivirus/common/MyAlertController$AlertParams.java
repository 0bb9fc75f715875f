package ks.cm.antivirus.common;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.alterel.security_x86.R;

/**
 * Holds dialog settings and copies them into a MyAlertController through apply. That must happen
 * before the dialog's onCreate, where setupWindow reads them.
 */
class MyAlertController$AlertParams {
	    final Context context;
	    final LayoutInflater inflater;
	    
	    View view;
	    int viewSpacingLeft;
	    int viewSpacingTop;
	    int viewSpacingRight;
	    int viewSpacingBottom;

	    private CharSequence title;
	    View customTitleView;
	    private CharSequence message;
	    boolean cancelable;
	    DialogInterface.OnCancelListener cancelListener;
	    DialogInterface.OnKeyListener keyListener;
	    private CharSequence positiveButtonText;
	    private DialogInterface.OnClickListener positiveButtonListener;
	    private boolean positiveInverse = true;
	    CharSequence negativeButtonText;
	    DialogInterface.OnClickListener negativeButtonListener;
	    private boolean negativeInverse = true;
	    private CharSequence neutralButtonText;
	    private DialogInterface.OnClickListener neutralButtonListener;
	    private boolean neutralInverse = true;
	    boolean forceInverseBackground = false;
	    private CharSequence[] items;
	    private ListAdapter adapter;
	    DialogInterface.OnClickListener itemClickListener;
	    private Cursor cursor;
	    String labelColumn;
	    String isCheckedColumn;
	    private boolean isMultiChoice;
	    boolean isSingleChoice;
	    private int checkedItem = -1;
	    DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
	    private MyAlertController$AlertParams$OnPrepareListViewListener onPrepareListViewListener;
	    boolean useBodyBackground = true;
	    private AdapterView.OnItemSelectedListener itemSelectedListener;
	    boolean[] checkedItems;
	
	    MyAlertController$AlertParams(Context context) {
	        this.context = context;
	        cancelable = true;
	        inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    void apply(MyAlertController dialog) {
	    	
	    	// A custom title view takes precedence; the text title is then not passed on.
	    	if(this.customTitleView != null) {
	    		dialog.setCustomTitle(this.customTitleView);
	    	}else if (this.title != null) {
	            dialog.setTitle(this.title);
	        }

	        if (this.message != null) {
	            dialog.setMessage(this.message);
	        }

	        // Null text skips the button, even if a listener is set. The inverse flag decides
	        // whether a click dismisses.
	        if (this.positiveButtonText != null) {
	            dialog.setButton(DialogInterface.BUTTON_POSITIVE, 
	            		this.positiveButtonText,
	            		this.positiveButtonListener, null);
	            dialog.positiveInverse = this.positiveInverse;
	        }

	        if (this.negativeButtonText != null) {
	            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
	            		this.negativeButtonText,
	            		this.negativeButtonListener, null);
	            dialog.negativeInverse = this.negativeInverse;
	        }
	        
	        if (this.neutralButtonText != null) {
	            dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
	            		this.neutralButtonText,
	            		this.neutralButtonListener, null);
	            dialog.neutralInverse = this.neutralInverse;
	        }
	        
	        // Any of items, cursor or adapter produces a list. A supplied adapter is used only
	        // without multi-choice and without a cursor.
	        if (this.items != null || this.cursor != null || this.adapter != null) {
	            createListView(dialog);
	        }

	        if (this.view != null) {
	        	// The spacing fields are passed on only when forceInverseBackground is set;
	        	// otherwise they are ignored.
	        	if(forceInverseBackground){
	        		dialog.setCustomViewWithPadding(this.view , this.viewSpacingLeft, 
	        				this.viewSpacingTop,this.viewSpacingRight,this.viewSpacingBottom);
	        	}else{
	        		dialog.setCustomView(this.view);
	        	}
	            
	        }
	        // Only clears the controller default; true leaves it as is.
	        if(!this.useBodyBackground){
	        	dialog.useBodyBackground = false;
	        }
	    }

	    /**
	     * Builds the list and adapter without binding them. The controller binds both and applies
	     * checkedItem in setupContent.
	     */
	    private void createListView(final MyAlertController dialog) {
	    	
            final MyAlertController$RecycleListView listView = (MyAlertController$RecycleListView)
	            inflater.inflate(R.layout.select_dialog, null);
	        final ListAdapter adapter ;
	        
	        if (isMultiChoice) {
	            if (cursor == null) {
	                adapter = new CheckedItemArrayAdapter(this,
	                        context, R.layout.select_dialog_multichoice,
	                        R.id.text1, items, listView);
	            } else {
	                adapter = new CursorCheckedAdapter(
	                        this, context, cursor, false, listView);
	            }
	        } else {
	            // Single choice uses the radio-style layout; otherwise the plain item layout.
	            int layout = isSingleChoice ? 
	            		R.layout.select_dialog_singlechoice : R.layout.select_dialog_item;
	            if (cursor == null) {
	                adapter = (this.adapter != null) ? this.adapter
	                        : new ArrayAdapter<CharSequence>(context,
	                        layout, R.id.text1, items);
	            } else {
	                // Cursor rows show only labelColumn, in text1.
	                adapter = new SimpleCursorAdapter(context, layout,
	                        cursor, new String[]{labelColumn}, new int[]{R.id.text1});
	            }
	        }

	        if (this.onPrepareListViewListener != null) {
	            this.onPrepareListViewListener.onPrepareListView(listView);
	        }
	        
	        // The controller binds the adapter to the list when its content is set up
	            dialog.adapter = adapter;
	            dialog.checkedItem = this.checkedItem;
	        
	        // An item click listener takes precedence; only one listener is attached.
	        if (this.itemClickListener != null) {
	            listView.setOnItemClickListener(new ItemClickListener(this, dialog));
	        } else if (this.multiChoiceListener != null) {
	            listView.setOnItemClickListener(new CheckedItemClickListener(this, listView, dialog));
	        }
	        if (this.itemSelectedListener != null) {
	            listView.setOnItemSelectedListener(this.itemSelectedListener);
	        }
	        // If both flags are set, single choice wins.
	        if (this.isSingleChoice) {
	            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	        }
	        else if (this.isMultiChoice) {
	            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	        }

	        dialog.listView = listView;
	    }
	    
	}
