/*
 * Builds and drives the in-app dialog for a push message. The constructor reads its fields either
 * from the "bundle" extra of an Intent or, when the Intent is null, from PushDialogPrefs. It then
 * maps the action string to a type from 1 to 7, builds the PushReport and calls buildView, which
 * inflates the layout, styles the header, renders the HTML message and wires the listeners.
 * performAction carries out the button or link action for that type and dismisses the dialog. For
 * an unknown action the constructor returns before buildView, so mDialog stays null and show,
 * isShowing and dismiss do nothing.
 */
package ks.cm.antivirus.pushnotification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import antivirus.antitheft.AntiTheftHelper;
import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;
import ks.cm.antivirus.antitheft.report.PushReport;
import ks.cm.antivirus.api.ActionRouterActivity;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.find.friends.ui.FindFriendsActivity;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.utils.AppUtils;

public class PushNotificationDialog {

    private static final String TAG = "NotificationSender";
    private static final String PUSH_SOURCE = "push_by_cms";
    
    /**
     * MODE_INTENT reads the dialog's fields from the intent bundle and MODE_PREFS reads them from
     * PushDialogPrefs; prepareMessage also picks the message source by this mode.
     */
    private static final int MODE_INTENT = 0;
    private static final int MODE_PREFS = 1;
    
    private ImageView mCloseButton;
    private TextView mShareButton;
    private TextView mTextView;
    LinearLayout mContentLayout;
	private TextView mTitleView;
	private String mTitle;
	private String mText;
    private String mButtonText;
    private SpannableString mMessage;
    String mImageAction;
    String mImageAttachText;
    private String mTitleStyle;
    
    private View.OnClickListener mButtonListener;
    /**
     * Parsed action from 1 to 7, or -1 for an unknown action string; passed to ButtonClickListener
     * together with mText.
     */
    private int mActionType;
    
    private int mMode = MODE_INTENT;
    private Bundle mBundle;
    
    /**
     * Null until buildView runs, and stays null when the constructor returns early.
     */
    ShowDialog mDialog = null;
    Activity mActivity;
    private OnScanDialogListener mListener;
    
    /**
     * Resolves <img> sources while toSpannable parses the message HTML.
     */
    private Html.ImageGetter mImageGetter = new DialogImageGetter( this );
    
    /**
     * Built in both modes. In prefs mode the constructor submits it at once; in intent mode it
     * does not, and DialogCloseListener submits it when the dialog is closed.
     */
    PushReport mReport;
    
    public PushNotificationDialog(Activity activity, OnScanDialogListener listener, Intent intent) {
        mTitleStyle = "2";
        mActionType = -1;
        mActivity = activity;
        mListener = listener;
        String action;
        String dialogTitle;
        String text;
        String text_action;
        String dialog_title_style;
        String imageAttachText;
        if (intent != null) {      
            mMode = MODE_INTENT;
            // Intent mode needs a "bundle" extra, since every field below is read from it.
            mBundle = intent.getBundleExtra("bundle");
            action = mBundle.getString( "notify_action" );
            
            String dialog_type = mBundle.getString( "notify_type" );
            String dialog = mBundle.getString( "notify_dialog" );
            
            dialogTitle = mBundle.getString( "notify_dialog_title" );
            mTitle = dialogTitle;
            text = mBundle.getString( "notify_text" );
            mText = text;
            text_action = mBundle.getString( "notify_dialog_btn_text" );
            mButtonText = text_action;
            imageAttachText = mBundle.getString( "notify_dialog_image_action" );
            mImageAction = imageAttachText;
            imageAttachText = mBundle.getString( "notify_dialog_image_attach_text" );
            mImageAttachText = imageAttachText;
            dialog_title_style = mBundle.getString( "notify_dialog_title_style" );
            mTitleStyle = dialog_title_style;
            // Only the exact strings "1" through "7" are accepted. Anything else, including null,
            // stops construction here, before any listener, report or view exists.
            mActionType = parseAction(action);
            if (mActionType == -1) {
                return;
            }
            DebugLog.debug(TAG, "action = " + action);
            DebugLog.debug(TAG, "title = " + dialogTitle);
            DebugLog.debug(TAG, "mBtnString = " + text_action);
            mButtonListener = new ButtonClickListener(this, mActionType, mText);
            mReport = PushMessageNotification.buildReport(dialog_type, dialog, action, dialog_title_style, 2, text, mBundle.getString("pushid"));
            String pushid = mBundle.getString("pushid");
            if (pushid == null) {
                pushid = "";
            }
            // A null pushid counts as empty, so the stats task starts on its own thread only for a
            // non-empty id.
            if ( pushid.length() > 0 ) {
                Thread thread = new Thread( new PushDialogStatsTask(this, pushid ) );
                thread.start();
            }                
        } else {
            // came from Prefs
            mMode = MODE_PREFS;
            PushDialogPrefs prefs = PushDialogPrefs.getInstance();
            action = prefs.getAction();
            dialogTitle = prefs.getTitle();
            mTitle = dialogTitle;
            text = prefs.getAttachText();
            mText = text;
            text_action = prefs.getButtonText();
            mButtonText = text_action;        
            imageAttachText = prefs.getImageAction();
            mImageAction = imageAttachText;
            imageAttachText = prefs.getImageAttachText();
            mImageAttachText = imageAttachText;
            dialog_title_style = prefs.getTitleStyle();
            mTitleStyle = dialog_title_style;
            mActionType = parseAction(action);
            if (mActionType == -1) {
                return;
            }
            // Clearing the stored action makes the next prefs-mode construction stop at
            // parseAction, so the saved dialog is not built again until a new action is stored.
            prefs.setAction("");
            DebugLog.debug(TAG, "action = " + action);
            DebugLog.debug(TAG, "title = " + dialogTitle);
            DebugLog.debug(TAG, "mBtnString = " + text_action);
            mButtonListener = new ButtonClickListener(this, mActionType, mText);
            mReport = PushMessageNotification.buildReport(prefs.getDialogType(), prefs.getShowDialog(), action, dialog_title_style, 2, text, prefs.getPushId());
            AntitheftReportFactory.create().submit( mReport );
        }        
        buildView();
    }

    /**
     * Uses exact string matches only: "3" gives 3, while " 3", "03" or null give -1.
     */
    final int parseAction(String action) {
        if ("1".equals(action))
            return 1;
        if ("2".equals(action))
            return 2;
        if ("3".equals(action))
            return 3;
        if ("4".equals(action))
            return 4;
        if ("5".equals(action))
            return 5;
        if ("6".equals(action))
            return 6;
        if ("7".equals(action))
            return 7;
        
        return -1;
    }
	
    public void show() {
        if( mDialog != null ) {
            mDialog.show();
        }
    }

    public boolean isShowing() {
        if( mDialog != null ) {
            return mDialog.isShowing();
        }
        
        return false;
    }

    public void dismiss() {
        if( mDialog != null ) {
            mDialog.dismiss();
        }
    }

    /**
     * Relies on the title, text, button text, title style and mButtonListener already being set,
     * which is why the constructor calls it last.
     */
    private void buildView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();

        View layout = inflater.inflate( R.layout.intl_dialog_push_message_layout, null);
        mTitleView = (TextView)layout.findViewById( R.id.title );
        mTextView = (TextView)layout.findViewById( R.id.txt_text );
        mContentLayout = (LinearLayout)layout.findViewById( R.id.layout_dialog_base );
        mShareButton = (TextView)layout.findViewById( R.id.btn_share );
        mCloseButton = (ImageView)layout.findViewById( R.id.btn_close );
        
        View head = layout.findViewById( R.id.layout_head );
        
        // Title style "1" gives white text, the wrong-mark icon and the danger color on the header
        // and divider. Any other value, including null, gives black text, the mail icon and a
        // white header.
        if ("1".equals(mTitleStyle)) {
            mTitleView.setTextColor(mActivity.getResources().getColor(R.color.white));
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.intl_dialog_title_wrong),
                    null, null, null);
            head.setBackgroundResource(R.color.intl_backgroud_color_danger);
            layout.findViewById( R.id.layout_head_divider ).setBackgroundResource(R.color.intl_backgroud_color_danger);            
        } else {
            mTitleView.setTextColor(mActivity.getResources().getColor(R.color.black));
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.drawable.intl_dialog_title_mail),
                    null, null, null);
            head.setBackgroundResource(R.color.white);
            layout.findViewById( R.id.layout_head_divider ).setBackgroundResource(R.color.intl_frame_divide_color);                    
        }
        
        mTitleView.setText(mTitle);

        prepareMessage();
        mTextView.setText(mMessage);
        // LinkClickMovementMethod, built with this dialog, makes links inside the rendered message
        // respond to taps.
        mTextView.setMovementMethod( new LinkClickMovementMethod( this ) );
        mShareButton.setText( mButtonText );        
        mShareButton.setOnClickListener( mButtonListener );
        mDialog = new ShowDialog(mActivity, R.style.dialog, layout, true);
        mDialog.setPosition(Gravity.CENTER, 0, 0);
        // Marked not cancelable; DialogCloseListener and performAction close the dialog by calling
        // dismiss.
        mDialog.setCancelable( false );
        
        mCloseButton.setOnClickListener( new DialogCloseListener( this ) );
        // LayoutHeightListener, built with this dialog, runs on every global layout pass of the
        // content area.
        mContentLayout.getViewTreeObserver().addOnGlobalLayoutListener( new LayoutHeightListener( this ) );
    }

    /**
     * Intent mode takes the HTML from the "notify_dialog_context" key; prefs mode takes the stored
     * content.
     */
    private void prepareMessage() {
        if( mMode == MODE_INTENT ) {
            mMessage = toSpannable( mBundle.getString( "notify_dialog_context" ) );
        } else {
            mMessage = toSpannable( PushDialogPrefs.getInstance().getContent() );
        }
    }

    /**
     * Doubles the sample size while half the width divided by it is still above reqWidth, so the
     * result is a power of two. Example: width 2000 and reqWidth 300 give halfWidth 1000; 1000 >
     * 300 makes it 2, 500 > 300 makes it 4, and 250 stops the loop, so the image decodes 500
     * pixels wide. An image no wider than reqWidth keeps 1.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int reqWidth) {
        int width = options.outWidth;
        int sampleSize = 1;

        if ( width > reqWidth) {

            int halfWidth = width / 2;

            while ((halfWidth / sampleSize) > reqWidth) {
                sampleSize *= 2;
            }
        }

        return sampleSize;
    }
    
    /**
     * Fetches the image of a dialog message into the cache folder and decodes it no wider than
     * needed; null when it cannot be fetched or decoded.
     */
    Bitmap downloadBitmap(String url, int reqWidth) {
        if (url == null) {
            return null;
        }
        // The cache file name is derived from the URL's hash code, so when that file already
        // exists it is decoded from disk without fetching again.
        java.io.File file = new java.io.File(mActivity.getCacheDir(), "push_image_" + Integer.toHexString(url.hashCode()));
        if (!file.exists()) {
            java.io.FileOutputStream out = null;
            try {
                byte[] data = ks.cm.antivirus.configmanager.HttpFetcher.fetchBytes(url);
                // A null or empty result returns before any file is created, so the next call
                // tries the fetch again.
                if (data == null || data.length == 0) {
                    return null;
                }
                out = new java.io.FileOutputStream(file);
                out.write(data);
            } catch (java.io.IOException e) {
                // Deleting the file after a write error keeps a partial download from being reused
                // later as a cached image.
                file.delete();
                return null;
            } finally {
                if (out != null) {
                    try {
                        // A failed close is ignored, and the written file is still decoded.
                        out.close();
                    } catch (java.io.IOException e) {
                    }
                }
            }
        }
        return decodeSampledBitmap(file.getAbsolutePath(), reqWidth);
    }

    private Bitmap decodeSampledBitmap(String filePath, int reqWidth) {
        Bitmap bitmap = null;

        if (filePath == null) {
            return null;
        }
        
        // first pass only reads the image bounds
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and does not allocate
        // pixels. If the file is not a decodable image, outWidth stays -1, the sample size stays 1
        // and the second decodeFile returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateSampleSize(options, reqWidth);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(filePath, options);

        return bitmap;
    }
    
    /**
     * Runs the action for actionType using param, then dismisses the dialog; any other type does
     * nothing and leaves the dialog open.
     */
    void performAction(int actionType, String param) {
        
        switch (actionType) {
            case 1:
            // Types 1 and 2 send param as plain text through an ACTION_SEND intent in a new task.
            case 2: {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, param);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | 
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        IntentUtils.startActivity(mActivity, intent);
                        mDialog.dismiss();
                    }
                    break;
      
            case 3:
                // Type 3 opens an in-app feature chosen by param: "1" calls the listener's
                // onAction, "2" opens the app lock page, "3" launches anti-theft, and "4" opens
                // find friends only where it is available. Other values only log, and the dialog
                // is dismissed in every case.
                if ("1".equals(param)) {
                    if (mListener != null) {
                        mListener.onAction();
                    }
                } else if ("2".equals(param)) {
                    AppLockUtil.openAppLockPage(mActivity);
                } else if (("3".equals(param))) {
                    ActionRouterActivity.launchAntitheft(mActivity, new DialogHidePointListener( this ));
                } else if ("4".equals(param)) {    
                    if (!AntiTheftHelper.isFindFamilyAvailable(mActivity)) {
                        Log.w(TAG, "Find family is not available in your area");
                    } else {
                        IntentUtils.startActivity(mActivity, FindFriendsActivity.class);
                    }
                } else {
                    Log.e(TAG, "Unsupported function: " + param);
                }
                mDialog.dismiss();
                break;
                
            case 4: {
                Intent intent;
					if (AppUtils.isPackageInstalled("com.android.vending")) {
						DebugLog.debug(TAG, "进入GooglePlay");
						intent = new Intent("android.intent.action.VIEW",
								Uri.parse("https://play.google.com/store/apps/details?id=" + param + "&referrer=utm_source%3D" + PUSH_SOURCE));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
						intent.setData(Uri.parse("market://details?id=" + param + "&referrer=utm_source%3D" + PUSH_SOURCE));
					} else {
					    DebugLog.debug(TAG, "android默认自带浏览器");
					    intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=" + param));
					    intent.addCategory("android.intent.category.BROWSABLE");
					    intent.addCategory("android.intent.category.DEFAULT");
					}
                    IntentUtils.startActivity(mActivity, intent);
                    mDialog.dismiss();
                }
                break;
                
            case 6:
            case 5: {
                    DebugLog.debug(TAG, "Show intent, mMessage =" + param);
                    Intent intent = null;
                    // Types 5 and 6 take an app-link or web-link intent from IntentUtils. If
                    // neither pattern matches, or the call returns null, param is opened as a
                    // plain ACTION_VIEW URI in a new task.
                    if ( IntentUtils.matchesAppLink( param ) ) {
                        intent = IntentUtils.createAppLinkIntent( mActivity, param );
                    } else {
                        if (IntentUtils.matchesWebLink( param ) ) {
                            intent = IntentUtils.createWebLinkIntent(mActivity, param);
                        }
                    }
                    if ( intent == null ) {
                        intent = new Intent( "android.intent.action.VIEW" );
                        intent.setData( Uri.parse( param ) );
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | 
                             Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    
                    IntentUtils.startActivity( mActivity, intent );
                    mDialog.dismiss();
                } 
                break;    
                
            case 7: 
                IntentUtils.openLink(mActivity, param);
                mDialog.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Parses the HTML with mImageGetter for images and no custom tag handler, so tags Html does
     * not support are dropped from the result.
     */
    private SpannableString toSpannable(String html) {
        Spanned msg;
        msg = Html.fromHtml( html, mImageGetter, null );
        return new SpannableString( msg );
    }

    /**
     * Called for action type 3 with param "1". If mListener is null, that action only dismisses
     * the dialog.
     */
    public interface OnScanDialogListener {
        void onAction();
    }
}
