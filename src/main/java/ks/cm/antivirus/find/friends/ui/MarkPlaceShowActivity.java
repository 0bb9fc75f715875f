package ks.cm.antivirus.find.friends.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonLoadingDialog;
import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.adapter.MarkedPlacesAdapter;
import ks.cm.antivirus.find.friends.impl.CollectionNotifier;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

/**
 * Lists the marked places of this device. Each row's "more" button opens a menu to delete the
 * place or switch its arrival reminder; each choice is confirmed in a MarkPlaceDialogHelper dialog.
 * The list reloads whenever the stored data changes.
 */
public class MarkPlaceShowActivity extends KsBaseFragmentActivity implements View.OnClickListener,
        MenuMarkItem.OnMenuClickListener, MarkPlaceDialogHelper.UserInfoChangeListener {

    private static final int MSG_LOAD = 1;

    ListView placesList;
    View emptyView;
    MarkedPlacesAdapter placesAdapter;
    MenuMarkItem menuMarkItem;

    Handler handler = new MarkerHandler(this);

    private MarkerLoaderThread loaderThread;
    private CommonLoadingDialog loadingDialog;
    private IUserCollectionNotifier notifier;
    private final IUserCollectionNotifier.CollectionNotification notificationListener = new MarkerListNotifier(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intl_activity_layout_mark_place);
        initViews();
        notifier = CollectionNotifier.create(getContext(), getSupportLoaderManager());
    }

    private void initViews() {
        findViewById(R.id.mark_place_title).setBackgroundColor(getResources().getColor(ThemeUtils.getTitleBarColor()));
        ((LinearLayout) findViewById(R.id.custom_title_layout_left)).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.custom_title_label);
        title.setSingleLine();
        title.setText(R.string.intl_findmyfamily_mark_place_title);
        placesList = (ListView) findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_list);

        placesAdapter = new MarkedPlacesAdapter(this);
        placesAdapter.setMoreCallback(new MarkerMoreButtonCallback(this));
        placesList.setAdapter(placesAdapter);
        menuMarkItem = new MenuMarkItem(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
        notifier.addCollectionListener(notificationListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        notifier.removeCollectionListener(notificationListener);
        if (menuMarkItem != null) {
            menuMarkItem.dismissPopup();
        }
    }

    @Override
    protected void onDestroy() {
        if (loaderThread != null) {
            loaderThread.cancel();
            loaderThread = null;
        }
        hideLoading();
        super.onDestroy();
    }

    /**
     * Shows the loading dialog and reloads the places off the UI thread; a running load is
     * cancelled so only the latest one posts its list.
     */
    final void refreshList() {
        handler.sendEmptyMessage(MSG_LOAD);
        if (loaderThread != null) {
            if (loaderThread.isAlive()) {
                loaderThread.cancel();
            }
            loaderThread = null;
        }
        loaderThread = new MarkerLoaderThread(this);
        loaderThread.start();
    }

    final void showLoading() {
        hideLoading();
        if (isFinishing()) {
            return;
        }
        loadingDialog = CommonLoadingDialog.create(this);
        loadingDialog.setLoadingText(R.string.intl_antitheft_dialog_deactive_loading);
        loadingDialog.setDismissible(false);
        loadingDialog.show();
    }

    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.custom_title_layout_left) {
            finish();
        }
    }

    /**
     * friendId is the id of the marked place's row.
     */
    @Override
    public void onMenuItemClick(int id, long friendId) {
        MarkerAction action;
        if (id == R.id.delete) {
            action = MarkerAction.DELETE_MARKER;
        } else if (id == R.id.enable_reminder) {
            action = MarkerAction.ENABLE_REMINDER;
        } else if (id == R.id.disable_reminder) {
            action = MarkerAction.DISABLE_REMINDER;
        } else {
            return;
        }
        new MarkPlaceDialogHelper(this, friendId, null, action, this).getDialog().show();
    }

    @Override
    public void onUserInfoChanged() {
        refreshList();
    }
}
