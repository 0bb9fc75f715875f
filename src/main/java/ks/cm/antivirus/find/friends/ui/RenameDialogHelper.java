/*
 * Builds and runs the rename dialog for a family member. The constructor inflates a dialog whose
 * text field starts with the user's phone cut to 14 width units. A text watcher checks each edit
 * through checkName and truncateToWidth, and showError toggles the error row. The positive button
 * goes to RenameConfirmClickListener, and saveName stores the name locally and, when a
 * registration id and nickname both exist, also sends it through the peer service. Characters from
 * blocks in wideCharBlocks count as two units.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.Set;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.cloud.FindPeerServiceImpl;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

public class RenameDialogHelper {
    /**
     * Largest allowed name width in units; RenameTextWatcher repeats the value 14 on its own.
     */
    private static final int MAX_NAME_WIDTH = 14;
    private Context context;
    private IUser user;
    private CommonShowDialog dialog;
    private TextView errorText;
    private View errorView;
    EditText nameInput;
    /**
     * Field initializers run before the constructor body, so this set is ready when createDialog
     * truncates the initial name.
     */
    private Set<Character.UnicodeBlock> wideCharBlocks = new WideCharBlockSet(this);

    public RenameDialogHelper(Context context, IUser user) {
        this.context = context;
        this.user = user;
        // context and user must be assigned first, because createDialog reads context and needs
        // user for the initial name.
        dialog = createDialog();
    }

    private EditText setupNameInput(View content) {
        EditText nameInput = (EditText) content.findViewById(R.id.user_input);
        ImageView editImageView = (ImageView) content.findViewById(R.id.edit_image);
        editImageView.setOnClickListener(new RenameClearClickListener(this, nameInput));

        TextWatcher nameInputWatcher = new RenameTextWatcher(this, editImageView, nameInput);
        // The watcher is attached before setText, so the initial name already passes through
        // afterTextChanged.
        nameInput.addTextChangedListener(nameInputWatcher);

        CharSequence initialName = getInitialName();
        nameInput.setText(initialName);
        // Puts the cursor after the prefilled name.
        nameInput.setSelection(initialName.length());

        return nameInput;
    }

    private CommonShowDialog createDialog() {
        CommonShowDialog dialog = CommonShowDialog.create(context, R.layout.intl_dialog_common_style_custom_view_center);
        dialog.setTitle(R.string.intl_findmyfamily_menu_float_user_rename);
        dialog.setTitleVisible(true, false);
        dialog.setBackgroundColor(context.getResources().getColor(ThemeUtils.getThemeColor()));
        dialog.setButtonBackground(R.drawable.intl_find_friends_btn_bg);
        dialog.setPositiveText(R.string.intl_antiharass_btn_finish);
        dialog.setButtonsVisible(true, false);

        RelativeLayout content = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.intl_find_friends_custom_edittext,
                null);

        // errorView and errorText must be set before setupNameInput. Its setText triggers the
        // watcher, whose OK branch calls showError(0) on errorView.
        errorView = content.findViewById(R.id.error_message);
        errorText = (TextView) content.findViewById(R.id.error_text);
        nameInput = setupNameInput(content);

        dialog.setContentView(content);
        dialog.setPositiveListener(new RenameConfirmClickListener(this, dialog));

        return dialog;
    }

    void saveName(String name) {
        long id = user.getId();

        // The local name is saved outside the try, so it persists even when the remote update is
        // skipped or fails.
        FindMyFamilyDataHolder.getData().saveCustomDisplayName(id, name);
        try {
            String regId = GlobalPref.getInstance().getFindFriendGcmRegId();
            String phone = user.getNickname();
            // The remote update needs both a non-empty registration id and a non-empty nickname;
            // otherwise only the local copy changes.
            if (!TextUtils.isEmpty(regId) && !TextUtils.isEmpty(phone)) {
                FindPeerServiceImpl.create(MobileDubaApplication.getInstance())
                        .updateDisplayName(phone, name, null);
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown, so the caller cannot tell the update failed.
            FamilyLogger.getInstance().logError("handleRename", e);
        }
    }

    private CharSequence getInitialName() {
        return truncateToWidth(user.getPhone(), MAX_NAME_WIDTH);
    }

    // Characters from the wide blocks count as two units of width.
    final CharSequence truncateToWidth(CharSequence source, int maxWidth) {
        int truncatedWidth = 0;
        int sourceLenght = source.length();
        int i = 0;

        for (; i < sourceLenght; ++i) {
            char c = source.charAt(i);
            
            int charWidth;
            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
            if (wideCharBlocks.contains(unicodeBlock)) {
                charWidth = 2;
            }
            else {
                charWidth = 1;
            }

            truncatedWidth += charWidth;
            // Stops at the first character that pushes the width past maxWidth, and i then
            // excludes that character. With maxWidth 14: sixteen narrow characters overflow at i
            // 14, giving 14; eight wide ones overflow at i 7, giving 7; thirteen narrow then one
            // wide overflow at i 13, giving 13.
            if (truncatedWidth > maxWidth) {
                break;
            }
        }

        // If the whole source fits, the loop ends at its length and the full source is returned.
        return source.subSequence(0, i);
    }

    /**
     * Total width of source without any limit; an empty sequence measures 0.
     */
    private int measureWidth(CharSequence source) {
        int sourceLenght = source.length();
        int nameLength = 0;

        for (int i = 0; i < sourceLenght; ++i) {
            char c = source.charAt(i);
            
            Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(c);
            int charWidth;
            if (wideCharBlocks.contains(unicodeBlock)) {
                charWidth = 2;
            }
            else {
                charWidth = 1;
            }

            nameLength += charWidth;
        }

        return nameLength;
    }

    NameLengthStatus checkName(CharSequence name) {
        int nameLength = measureWidth(name);

        return statusForWidth(nameLength);
    }

    private NameLengthStatus statusForWidth(int width) {
        NameLengthStatus status;
        // Every character adds at least one unit, so only empty text reaches EMPTY.
        if (width <= 0) {
            status = NameLengthStatus.EMPTY;
        } else if (width > MAX_NAME_WIDTH) {
            status = NameLengthStatus.TOO_LONG;
        } else {
            status = NameLengthStatus.OK;
        }
        return status;
    }

    /**
     * Any positive resource id shows that message; 0 or less hides the error row.
     */
    void showError(int stringId) {
        if (stringId > 0) {
            errorText.setText(stringId);
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    public CommonShowDialog getDialog() {
        return dialog;
    }
}
