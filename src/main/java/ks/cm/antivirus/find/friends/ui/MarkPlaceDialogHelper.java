package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.Location2AddressConverter;
import ks.cm.antivirus.find.friends.LocationSource;
import ks.cm.antivirus.find.friends.ResolvedAddress;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.interfaces.ILocation;
import ks.cm.antivirus.find.friends.report.MarkReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;

/**
 * Dialogs about marked places of this device (the user id -999): naming a new place at a location
 * (ADD_MARKER), and deleting or switching the arrival reminder of an existing one. For the latter
 * friendId holds the marker row id. Changes are followed by a recount of where the watched friends
 * are, and by the listener.
 */
public class MarkPlaceDialogHelper {
    /**
     * Told after a marked place was added, deleted or switched.
     */
    public interface UserInfoChangeListener {
        void onUserInfoChanged();
    }

    static final long SELF_ID = -999L;
    static final int MAX_NAME_LENGTH = 30;

    /**
     * The preset place names offered as tags.
     */
    private static final int[] PRESET_PLACES = {
            R.string.intl_findmyfamily_mark_place_tag_home,
            R.string.intl_findmyfamily_mark_place_tag_work,
            R.string.intl_findmyfamily_mark_place_tag_school };

    private final Activity activity;
    final long friendId;
    private final ILocation location;
    private final MarkerAction action;
    final UserInfoChangeListener listener;
    private final CommonShowDialog dialog;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    EditText inputEditText;
    String selectedPlace;
    private View errorView;
    private TextView errorText;
    private ViewGroup tagsLayout;

    public MarkPlaceDialogHelper(Activity activity, long friendId, ILocation location, MarkerAction action,
            UserInfoChangeListener listener) {
        this.activity = activity;
        this.friendId = friendId;
        this.location = location;
        this.action = action;
        this.listener = listener;
        this.dialog = createDialog();
    }

    public CommonShowDialog getDialog() {
        return dialog;
    }

    private CommonShowDialog createDialog() {
        CommonShowDialog dialog = CommonShowDialog.create(activity, R.layout.intl_dialog_findmyfamily);
        dialog.setDialogTitle(R.string.intl_findmyfamily_dialog_title);
        dialog.setSecondaryButtonText(R.string.intl_antiharass_btn_cancel);
        dialog.setButtonsVisible(true, true);
        dialog.setDismissible(true);

        switch (action) {
            case ADD_MARKER:
                dialog.setCustomView(createInputView());
                dialog.setPrimaryButtonText(R.string.intl_antiharass_btn_finish);
                dialog.setPrimaryButtonListener(new MarkPlaceConfirmClickListener(this, dialog));
                dialog.setSecondaryButtonListener(new DialogCancelClickListener(this, dialog));
                break;
            case DELETE_MARKER:
                dialog.setMessage(activity.getString(R.string.intl_findmyfamily_mark_place_delete_confirm, getMarkerName()));
                dialog.setPrimaryButtonText(R.string.intl_scan_result_type_virus_delete);
                dialog.setPrimaryButtonListener(new MarkPlaceDeleteClickListener(this, dialog));
                dialog.setSecondaryButtonListener(new DialogCloseClickListener(this, dialog));
                break;
            case ENABLE_REMINDER:
                dialog.setMessage(activity.getString(R.string.intl_findmyfamily_mark_place_enable_confirm, getMarkerName()));
                dialog.setPrimaryButtonText(R.string.intl_antiharass_btn_finish);
                dialog.setPrimaryButtonListener(new MarkPlaceEnableClickListener(this, dialog));
                dialog.setSecondaryButtonListener(new DialogDismissClickListener(this, dialog));
                break;
            default:
                dialog.setMessage(activity.getString(R.string.intl_findmyfamily_mark_place_disable_confirm, getMarkerName()));
                dialog.setPrimaryButtonText(R.string.intl_antiharass_btn_finish);
                dialog.setPrimaryButtonListener(new MarkPlaceDisableClickListener(this, dialog));
                dialog.setSecondaryButtonListener(new DialogHideClickListener(this, dialog));
                break;
        }
        dialog.refreshButtons();
        return dialog;
    }

    private String getMarkerName() {
        FriendData marker = FindMyFamilyDataHolder.getData().queryFriendDataById(friendId);
        return (marker == null || marker.getData2() == null) ? "" : marker.getData2();
    }

    private View createInputView() {
        View content = LayoutInflater.from(activity).inflate(R.layout.intl_find_friends_mark_place_layout, null);
        errorView = content.findViewById(R.id.error_message);
        errorText = (TextView) content.findViewById(R.id.error_text);
        inputEditText = (EditText) content.findViewById(R.id.user_input);
        ImageView clearIcon = (ImageView) content.findViewById(R.id.edit_image);
        clearIcon.setOnClickListener(new ClearTextClickListener(this, inputEditText));
        inputEditText.addTextChangedListener(new NameTextWatcher(this, clearIcon, inputEditText));

        tagsLayout = (ViewGroup) content.findViewById(R.id.mark_place_tags);
        TagSelectClickListener tagListener = new TagSelectClickListener(this);
        for (int i = 0; i < tagsLayout.getChildCount() && i < PRESET_PLACES.length; i++) {
            TextView tag = (TextView) tagsLayout.getChildAt(i);
            String name = activity.getString(PRESET_PLACES[i]);
            tag.setText(name);
            tag.setTag(name);
            tag.setOnClickListener(tagListener);
        }
        showError(0);
        clearIcon.setVisibility(View.GONE);
        return content;
    }

    /**
     * A positive string id shows that message; 0 or below hides the error row.
     */
    void showError(int stringId) {
        if (errorView == null) {
            return;
        }
        if (stringId > 0) {
            errorText.setText(stringId);
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    void clearSelectedPlace() {
        if (tagsLayout != null) {
            for (int i = 0; i < tagsLayout.getChildCount(); i++) {
                tagsLayout.getChildAt(i).setSelected(false);
            }
        }
        selectedPlace = null;
    }

    /**
     * A typed name that differs from the chosen tag drops the tag.
     */
    void onNameChanged(String name) {
        if (selectedPlace != null && !selectedPlace.equals(name)) {
            clearSelectedPlace();
        }
    }

    void fillInputFromButton(View view) {
        if (inputEditText != null && view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            inputEditText.setText(text);
            inputEditText.setSelection(inputEditText.getText().length());
        }
    }

    NameLengthStatus validateInput(Editable text) {
        String name = text == null ? "" : text.toString().trim();
        if (name.length() == 0) {
            return NameLengthStatus.EMPTY;
        }
        if (name.length() > MAX_NAME_LENGTH) {
            return NameLengthStatus.TOO_LONG;
        }
        return NameLengthStatus.OK;
    }

    CharSequence truncateToLength(CharSequence source, int maxLength) {
        return source.length() <= maxLength ? source : source.subSequence(0, maxLength);
    }

    /**
     * Recounts off the UI thread which marked place each watched friend is at.
     */
    void reloadMarkPlaces() {
        new DataRefreshThread(this).start();
    }

    /**
     * Stores the location as a marked place of this device, with the reminder on, and the address
     * looked up for it. Runs off the UI thread and tells the listener on it.
     */
    void saveMarkPlace(final String name) {
        if (location == null || location.getCloudLocation() == null) {
            FamilyLogger.getInstance().logMessage("no location to mark as " + name);
            return;
        }
        final LocationInfo cloudLocation = location.getCloudLocation();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResolvedAddress address = Location2AddressConverter.getAddress2(LocationSource.MY_LOCATION,
                        cloudLocation.latitude, cloudLocation.longitude);
                String addressText = address.buildAddressText();
                FriendData marker = FindMyFamilyDataHolder.getData().addMarker(SELF_ID, cloudLocation, name, true,
                        addressText);
                FamilyLogger.getInstance().logMarker("add marker " + name + ": " + marker);
                if (marker != null) {
                    ReportManagerFactory.create().reportMark(new MarkReport(TextUtils.isEmpty(addressText) ? "" : addressText, true));
                    FindFriendsUtils.refreshMovedFriends();
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUserInfoChanged();
                        }
                    }
                });
            }
        }, "MarkPlaceSave").start();
    }
}
