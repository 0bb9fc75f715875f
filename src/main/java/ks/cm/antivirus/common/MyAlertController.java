/*
 * Builds and drives a full-width dialog pinned to the bottom of the screen. It can show a title or
 * custom title, a message, a choice list, a custom view and up to three buttons. AlertParams.apply
 * copies builder state in through the setters and createListView, then MyAlertDialog.onCreate
 * calls setupWindow, which sets the layout and runs setupContent to fill, hide or rearrange the
 * panels. Content must therefore be set before the dialog is first shown; only setTitle and
 * setMessage also update views that already exist. Button clicks land in ButtonClickListener,
 * which reads the button views, messages and inverse flags kept here.
 */
package ks.cm.antivirus.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alterel.security_x86.R;
import android.util.AttributeSet;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SimpleCursorAdapter;

class MyAlertController {
    private final Context context;
    /**
     * Sent as obj of the what-1 message that ButtonClickListener posts, and passed to the
     * ButtonHandler constructor.
     */
    final DialogInterface dialog;
    private final Window window;

    private CharSequence title;
    private CharSequence message;
    /**
     * Assigned by AlertParams.createListView; setupMessage and setupContent lay out the panels
     * differently depending on whether it is set.
     */
    ListView listView;
    private View customView;
    
    private int viewSpacingLeft;
    private int viewSpacingTop;
    private int viewSpacingRight;
    private int viewSpacingBottom;
    /**
     * True only after setCustomViewWithPadding; setupContent then applies the four spacing values
     * as padding on the custom frame.
     */
    private boolean viewSpacingSpecified = false;

    Button positiveButton;
    private CharSequence positiveButtonText;
    Message positiveButtonMessage;
    /**
     * Read by ButtonClickListener: when true, a click on this button also posts the what-1 message
     * to handler. AlertParams.apply may overwrite it; the negative and neutral flags work the same
     * way.
     */
    boolean positiveInverse = true;

    Button negativeButton;
    private CharSequence negativeButtonText;
    Message negativeButtonMessage;
    boolean negativeInverse = true;

    Button neutralButton;
    private CharSequence neutralButtonText;
    Message neutralButtonMessage;
    boolean neutralInverse = true;

    private ScrollView scrollView;
    /**
     * Set by AlertParams.createListView but bound to listView only in setupContent, so
     * onPrepareListView runs before the list has an adapter.
     */
    ListAdapter adapter;
    /**
     * -1 means no preselected row; any value above -1 is checked and scrolled to in setupContent.
     */
    int checkedItem = -1;
    
    /**
     * When true, the custom panel gets the alert body background in setupContent.
     */
    boolean useBodyBackground = true;

    private View customTitleView;
    
    private TextView titleView;
    private TextView messageView;

    /**
     * One shared listener serves all three buttons and tells them apart by comparing the clicked
     * view with positiveButton, negativeButton and neutralButton.
     */
    private View.OnClickListener buttonClickListener = new ButtonClickListener(this);

    /**
     * Holds the ButtonHandler; setButton takes listener-wrapping messages from it, and
     * ButtonClickListener posts to it.
     */
    Handler handler;

    /**
     * One-shot flag: setupButtons applies the selected positive-button background and then clears
     * it.
     */
    private boolean positiveBgSelected = false;
    
    /**
     * Depth-first search over children from last to first that returns true as soon as any view
     * reports itself as a text editor. A leaf view that is not an editor yields false.
     */
    private static boolean containsTextEditor(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)v;
            for (int i = vg.getChildCount()-1; i >= 0; i--) {
                if (containsTextEditor(vg.getChildAt(i))) {
                    return true;
                }
            }
        }
        
        return false;
    }

    MyAlertController(Context context, DialogInterface di, Window window) {
    	this.context = context;
    	this.dialog = di;
        this.window = window;
        handler = new ButtonHandler(di);

    }

    /**
     * The no-title feature must be requested before setContentView, which is why it comes first.
     */
    void setupWindow() {
        window.requestFeature(Window.FEATURE_NO_TITLE);

        // The input-method flag is flipped only when no view under customView edits text, so a
        // dialog that holds an editor keeps the default input-method behaviour.
        final boolean hasTextEditor = customView != null && containsTextEditor(customView);
        if (!hasTextEditor) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        window.setContentView(R.layout.my_alert_dialog);
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        int width = displayMetrics.widthPixels;
        
        // The window is stretched to the display width in pixels and pinned to the bottom edge;
        // for example, a 1080-pixel-wide display gives attrs.width 1080.
        WindowManager.LayoutParams attrs = window.getAttributes();
        
        attrs.width = width;
        attrs.gravity = Gravity.BOTTOM;
        window.setAttributes(attrs);

        // Runs after setContentView because every panel lookup below goes through
        // window.findViewById.
        setupContent();
    }
    
    /**
     * Before setupWindow titleView is null, so only the field is stored; afterwards the shown text
     * changes too.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }
    
    /**
     * Set a view to show in place of the title.
     */
    public void setCustomTitle(View customTitleView) {
        // Takes precedence over title in setupTitle, and has an effect only if set before
        // setupWindow.
        this.customTitleView = customTitleView;
    }
    
    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }
    
    /**
     * Set the view resource to display in the dialog.
     */
    public void setCustomView(View customView) {
        this.customView = customView;
        // Drops padding from an earlier setCustomViewWithPadding, so the custom frame keeps its
        // layout padding.
        viewSpacingSpecified = false;
    }
    
    /**
     * Set the view resource to display in the dialog, along with the
     * padding used around the view.
     */
    void setCustomViewWithPadding(View customView, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight,
            int viewSpacingBottom) {
        this.customView = customView;
        viewSpacingSpecified = true;
        this.viewSpacingLeft = viewSpacingLeft;
        this.viewSpacingTop = viewSpacingTop;
        this.viewSpacingRight = viewSpacingRight;
        this.viewSpacingBottom = viewSpacingBottom;
    }

    /**
     * Sets a click listener or a message to be sent when the button is clicked.
     * You only need to pass one of {@code listener} or {@code msg}.
     *
     * @param whichButton Which button to set the listener on, can be one of
     *            {@link DialogInterface#BUTTON_POSITIVE},
     *            {@link DialogInterface#BUTTON_NEGATIVE}, or
     *            {@link DialogInterface#BUTTON_NEUTRAL}
     * @param text The text to display in positive button.
     * @param listener The {@link DialogInterface.OnClickListener} to use.
     * @param msg The {@link Message} to be sent when clicked.
     */
    final void setButton(int whichButton, CharSequence text, 
            DialogInterface.OnClickListener listener, Message msg) {

        // When only a listener is given, it is wrapped in a handler message whose what is
        // whichButton and whose obj is the listener. With both null, the button has no message and
        // ButtonClickListener sends nothing for it.
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }
        
        switch (whichButton) {

            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveButtonMessage = msg;
                break;
                
            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeButtonMessage = msg;
                break;
                
            case DialogInterface.BUTTON_NEUTRAL:
                neutralButtonText = text;
                neutralButtonMessage = msg;
                break;
                
            default:
                // Any value other than the three DialogInterface button constants is rejected.
                throw new IllegalArgumentException("Button does not exist");
        }
    }
    
    public ListView getListView() {
        return listView;
    }
    
    boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the message scroll view first. Before setupWindow scrollView is null
        // and both methods return false, leaving the key to the dialog.
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    boolean handleKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    private void setupContent() {
        
        // Order matters: setupMessage may move listView into contentPanel before the buttons and
        // title are arranged.
        LinearLayout contentPanel = (LinearLayout) window.findViewById(R.id.contentPanel);
        setupMessage(contentPanel);
        
        boolean hasButtons = setupButtons();

        LinearLayout topPanel = (LinearLayout) window.findViewById(R.id.topPanel);
        final TypedArray styledAttrs = context.obtainStyledAttributes(
                null, com.android.internal.R.styleable.AlertDialog, android.R.attr.alertDialogStyle, 0);
        setupTitle(topPanel);
        
        View buttonPanel = window.findViewById(R.id.buttonPanel);
        // With no visible button, the whole button bar is removed from the layout.
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }

        FrameLayout customPanel = null;
        if (customView != null) {
            customPanel = (FrameLayout) window.findViewById(R.id.customPanel);
            FrameLayout custom = (FrameLayout) window.findViewById(R.id.custom_view);
            if(useBodyBackground){
            customPanel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.alert_dialog_body_bg));
            }
            // The custom view fills the custom frame in both directions.
            custom.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
                    ViewGroup.LayoutParams.FILL_PARENT));
            if (viewSpacingSpecified) {
                custom.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
            }
            // When a list is also shown, the custom panel's weight drops to 0. The content panel,
            // which setupMessage gave weight 1 when there is no message, then receives the
            // leftover height.
            if (listView != null) {
                ((LinearLayout.LayoutParams)customPanel.getLayoutParams()).weight = 0;
            }
        } else {
        	window.findViewById(R.id.customPanel).setVisibility(View.GONE);
        }
        
        // Binding happens only now, after onPrepareListView ran in createListView. A checkedItem
        // of 2, for example, checks row 2 and scrolls it into view.
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
        
        styledAttrs.recycle();
    }
    
    private boolean setupTitle(LinearLayout topPanel) {
        boolean hasTitle = true;
        
        titleView = (TextView) window.findViewById(R.id.alertTitle);
        // A custom title wins even when title text is also set; it is appended to topPanel and the
        // standard title view is hidden.
        if (customTitleView != null) {
            // Add the custom title view directly to the topPanel layout
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            
            topPanel.addView(customTitleView, lp);
            
            // Hide the title template
            titleView.setVisibility(View.GONE);
        } else {

            // A null or empty title hides the whole top panel and makes hasTitle false.
            final boolean hasTextTitle = !TextUtils.isEmpty(title);
            if (hasTextTitle) {
                titleView.setText(title);
            } else {
                // Hide the title template
                titleView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
                hasTitle = false;
            }
        }
        
        return hasTitle;
    }
    
    private void setupMessage(LinearLayout contentPanel) {
        
        // Kept in a field so handleKeyDown and handleKeyUp can forward key events to it.
        scrollView = (ScrollView) window.findViewById(R.id.scrollView);
        scrollView.setFocusable(false);
        
        // Handle the message if one was set
        messageView = (TextView) window.findViewById(R.id.message);
        if (messageView != null) {
            if (message != null) {
                messageView.setText(message);
                // With a message, the scroll view's own background is cleared.
                window.findViewById(R.id.scrollView).setBackgroundDrawable(null);
            } else {
                
                messageView.setVisibility(View.GONE);
                // Without a message, the text view is taken out of the scroll view entirely, not
                // just hidden.
                scrollView.removeView(messageView);
                
                // A list then replaces the scroll view: it takes the scroll view's background and
                // is added to contentPanel at full size. contentPanel gets height 0 with weight 1,
                // so it stretches over the free space. With neither a message nor a list, the
                // content panel is hidden.
                if (listView != null) {
                    listView.setBackgroundDrawable(scrollView.getBackground());
                    contentPanel.removeView(window.findViewById(R.id.scrollView));
                    contentPanel.addView(listView, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                    contentPanel.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f));
                } else {
                	contentPanel.setVisibility(View.GONE);
                }
            }
        }
    }
    
    public void setInverseBackgroundForced(boolean forceReversed) {
    	// Takes effect only if called before setupWindow, since setupButtons reads the flag once
    	// and resets it.
    	this.positiveBgSelected = forceReversed;
    }

    private boolean setupButtons() {
        boolean hasButtons = false;
        int buttonsCount = 0;
        // Bit mask of visible buttons: 1 is positive, 2 negative and 4 neutral. For example,
        // positive plus neutral gives a mask of 5 and a buttonsCount of 2.
        int buttonsVisibility = 0;
        positiveButton = (Button) window.findViewById(R.id.button1);
        if(positiveBgSelected){
        	positiveBgSelected = false;
        	positiveButton.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.alert_dialog_btn_positive_bg_selected));
        }
        // Listeners are attached even to buttons that end up hidden.
        positiveButton.setOnClickListener(buttonClickListener);
        
        if (TextUtils.isEmpty(positiveButtonText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveButtonText);
            positiveButton.setVisibility(View.VISIBLE);
            hasButtons = true;
            buttonsVisibility |= 0x0001;
            buttonsCount++;
        }
        
        negativeButton = (Button) window.findViewById(R.id.button2);
        negativeButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(negativeButtonText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeButtonText);
            negativeButton.setVisibility(View.VISIBLE);        
            hasButtons = true;
            buttonsVisibility |= 0x0002;
            buttonsCount++;
        }
        
        neutralButton = (Button) window.findViewById(R.id.button3);
        neutralButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(neutralButtonText)) {
            neutralButton.setVisibility(View.GONE);
        }
        else {
            neutralButton.setText(neutralButtonText);
            neutralButton.setVisibility(View.VISIBLE);
            hasButtons = true;
            buttonsVisibility |= 0x0004;
            buttonsCount++;
        }

        // Exactly one visible button (mask 1, 2 or 4) gets the single-button background. Masks
        // such as 3, 5 or 0 match no branch and keep the layout backgrounds.
        if(buttonsVisibility == 0x0001){
        	positiveButton.setBackgroundResource(R.drawable.alert_dialog_single_btn_bg);
        }else if(buttonsVisibility == 0x0002){
        	negativeButton.setBackgroundResource(R.drawable.alert_dialog_single_btn_bg);
        }else if(buttonsVisibility == 0x0004){
        	neutralButton.setBackgroundResource(R.drawable.alert_dialog_single_btn_bg);
        }
        
		// Two buttons show the first divider and leave the second as the layout defines it; three
		// show both; zero or one hide both.
		if (buttonsCount == 2) {
			window.findViewById(R.id.btn_divider1).setVisibility(View.VISIBLE);
		} else if (buttonsCount == 3) {
			window.findViewById(R.id.btn_divider1).setVisibility(View.VISIBLE);
			window.findViewById(R.id.btn_divider2).setVisibility(View.VISIBLE);
		} else {
			window.findViewById(R.id.btn_divider1).setVisibility(View.GONE);
			window.findViewById(R.id.btn_divider2).setVisibility(View.GONE);
		}
        if (!hasButtons) {
            return false;
        }
        
        return true;
    }

    /**
     * The list view of R.layout.select_dialog. While recycleOnMeasure is true, row views are recycled
     * when measuring, as a plain ListView does.
     */
    public static class RecycleListView extends ListView {
        boolean recycleOnMeasure = true;

        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        protected boolean recycleOnMeasure() {
            return recycleOnMeasure;
        }
    }

    /**
     * Collects builder choices for a dialog and hands them to a MyAlertController in apply; the
     * controller's setupWindow later turns them into views.
     */
    static class AlertParams {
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
    	    /**
    	     * In apply, true selects setCustomViewWithPadding for view, and false selects
    	     * setCustomView.
    	     */
    	    boolean forceInverseBackground = false;
    	    private CharSequence[] items;
    	    private ListAdapter adapter;
    	    DialogInterface.OnClickListener itemClickListener;
    	    private Cursor cursor;
    	    String labelColumn;
    	    String isCheckedColumn;
    	    private boolean isMultiChoice;
    	    boolean isSingleChoice;
    	    /**
    	     * -1 means no preselected row; createListView copies it to the controller.
    	     */
    	    private int checkedItem = -1;
    	    DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
    	    private AlertParams.OnPrepareListViewListener onPrepareListViewListener;
    	    boolean useBodyBackground = true;
    	    private AdapterView.OnItemSelectedListener itemSelectedListener;
    	    /**
    	     * Per-row checked states read by CheckedItemArrayAdapter; row i is shown checked when
    	     * checkedItems[i] is true.
    	     */
    	    boolean[] checkedItems;

    	    AlertParams(Context context) {
    	        this.context = context;
    	        // Dialogs start out cancelable.
    	        cancelable = true;
    	        inflater = (LayoutInflater) context
    	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	    }

    	    void apply(MyAlertController dialog) {

    	    	// customTitleView takes precedence; title is passed on only when there is no
    	    	// custom title.
    	    	if(this.customTitleView != null) {
    	    		dialog.setCustomTitle(this.customTitleView);
    	    	}else if (this.title != null) {
    	            dialog.setTitle(this.title);
    	        }

    	        if (this.message != null) {
    	            dialog.setMessage(this.message);
    	        }

    	        // A button is configured only when its text is non-null, and setButton wraps the
    	        // listener in a handler message. The copied inverse flag decides whether
    	        // ButtonClickListener also posts the what-1 message. Empty text passes this check,
    	        // but setupButtons still hides that button.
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

    	        // A list is built when any of items, cursor or adapter is present.
    	        if (this.items != null || this.cursor != null || this.adapter != null) {
    	            createListView(dialog);
    	        }

    	        if (this.view != null) {
    	        	if(forceInverseBackground){
    	        		dialog.setCustomViewWithPadding(this.view , this.viewSpacingLeft, 
    	        				this.viewSpacingTop,this.viewSpacingRight,this.viewSpacingBottom);
    	        	}else{
    	        		dialog.setCustomView(this.view);
    	        	}

    	        }
    	        // Only a false value is copied, so otherwise the controller's default of true
    	        // holds.
    	        if(!this.useBodyBackground){
    	        	dialog.useBodyBackground = false;
    	        }
    	    }

    	    private void createListView(final MyAlertController dialog) {

                // The root of the select_dialog layout must be a RecycleListView, otherwise this
                // cast throws ClassCastException.
                final RecycleListView listView = (RecycleListView)
    	            inflater.inflate(R.layout.select_dialog, null);
    	        final ListAdapter adapter ;

    	        // Multi-choice ignores a supplied adapter: it shows items through
    	        // CheckedItemArrayAdapter, or the cursor through CursorCheckedAdapter.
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
    	            // Otherwise isSingleChoice picks the row layout. Without a cursor, a supplied
    	            // adapter is preferred over wrapping items; with a cursor, labelColumn is
    	            // mapped onto text1.
    	            int layout = isSingleChoice ? 
    	            		R.layout.select_dialog_singlechoice : R.layout.select_dialog_item;
    	            if (cursor == null) {
    	                adapter = (this.adapter != null) ? this.adapter
    	                        : new ArrayAdapter<CharSequence>(context,
    	                        layout, R.id.text1, items);
    	            } else {
    	                adapter = new SimpleCursorAdapter(context, layout,
    	                        cursor, new String[]{labelColumn}, new int[]{R.id.text1});
    	            }
    	        }

    	        // Runs before the controller binds the adapter in setupContent.
    	        if (this.onPrepareListViewListener != null) {
    	            this.onPrepareListViewListener.onPrepareListView(listView);
    	        }

    	        // The controller binds the adapter to the list when its content is set up
    	            dialog.adapter = adapter;
    	            dialog.checkedItem = this.checkedItem;

    	        // Only one click listener is installed, and itemClickListener wins over
    	        // multiChoiceListener.
    	        if (this.itemClickListener != null) {
    	            listView.setOnItemClickListener(new ItemClickListener(this, dialog));
    	        } else if (this.multiChoiceListener != null) {
    	            listView.setOnItemClickListener(new CheckedItemClickListener(this, listView, dialog));
    	        }
    	        if (this.itemSelectedListener != null) {
    	            listView.setOnItemSelectedListener(this.itemSelectedListener);
    	        }
    	        // If both isSingleChoice and isMultiChoice are true, single choice mode is used
    	        // even though a multi-choice adapter was built.
    	        if (this.isSingleChoice) {
    	            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    	        }
    	        else if (this.isMultiChoice) {
    	            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    	        }

    	        // Assigned last; setupMessage and setupContent check it when the window is set up.
    	        dialog.listView = listView;
    	    }

    	    interface OnPrepareListViewListener {
    	        /**
    	         * Called before the ListView is bound to an adapter.
    	         * @param listView The ListView that will be shown in the dialog.
    	         */
    	    	void onPrepareListView(ListView listView);
    	    }
    }
}
