/*
 * Horizontal, scrollable bar of avatar items: one for the device's own user, then one for each
 * friend. init wires the child views and the user collection querier and notifier.
 * setUsersAndSelect hands the new list and the requested selection to a runnable on the UI thread.
 * rebuildItems recreates every FindFriendsItemView and keys it by user id in itemViews. It then
 * measures the first child to get the item width used for scroll offsets, picks a default
 * selection when needed and schedules a pre-draw scroll. selectUser scrolls to an item and posts a
 * MSG_* code through the handler. The listener setters each fill a single slot.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ks.cm.antivirus.find.friends.impl.SelfUser;
import ks.cm.antivirus.find.friends.interfaces.FriendStatus;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

// 举着一行带名字的头像，就是尺子
public class FindFamilyScrollBarLayout extends RelativeLayout implements IFindFamilyScrollBarController {
    private final static String TAG = FindFamilyScrollBarLayout.class.getSimpleName();
    
    /**
     * Values for Message.what sent through the handler; for the selection codes, arg1 carries the
     * user id.
     */
    public static final int MSG_ME_SELECTED = 33;
    public static final int MSG_USER_SELECTED = 34;
    public static final int MSG_ME_LONG_CLICK = 35;
    public static final int MSG_USER_LONG_CLICK = 36;

    /**
     * Key under which the self item is stored in itemViews. When selectedUserId equals it, the
     * self item is created selected.
     */
    private final long noUserId = 0;
    
    private IUserCollectionNotifier notifier;
    IUserCollectionQuerier userQuerier;
    SelfUser meUser;
    List<IUser> users = new ArrayList<IUser>();
    HashMap<Long, FindFriendsItemView> itemViews;
    private ImageView addUserButton;

    FindFriendsHorizontalScrollView scrollView;

    private View parentView;
    View arrowLeft;
    View arrowRight;

    private int itemWidth;
    /**
     * -1 means no selection was requested, which makes rebuildItems choose a default.
     */
    long selectedUserId = -1;
    /**
     * Holds a pixel scroll offset (index times itemWidth), not an item index.
     */
    int selectedPosition = -1;

    IFindFamilyScrollBarController.AddFriendListener addFriendListener;
    IFindFamilyScrollBarController.UserSelectListener userSelectListener;
    IFindFamilyScrollBarController.MeSelectListener meSelectListener;
    IFindFamilyScrollBarController.UserLongClickListener userLongClickListener;
    IFindFamilyScrollBarController.MeLongClickListener meLongClickListener;
    IFindFamilyScrollBarController.SelectedUserDataChangeListener selectedDataChangeListener;

    final Context context;
    /**
     * The handler is given this layout, so item views built with it can report clicks back here.
     */
    private final Handler handler = new ScrollBarHandler(this);
    
    public FindFamilyScrollBarLayout(final Context context) {
        super(context);
        this.context = context;
    }

    public FindFamilyScrollBarLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FindFamilyScrollBarLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public void init(View view, View parent, IUserCollectionQuerier userCollection, IUserCollectionNotifier userCollectionNotifier) {
        // itemViews is created here, so rebuildItems needs init to run first. addUserButton is
        // found in the view passed in, while the arrows and the scroll view are found inside this
        // layout.
        itemViews = new HashMap<Long, FindFriendsItemView>();
        addUserButton = (ImageView)view.findViewById(R.id.addUserButton);
        parentView = parent;
        arrowLeft = findViewById(R.id.arrowLeft);
        arrowRight = findViewById(R.id.arrowRight);

        notifier = userCollectionNotifier;
        userQuerier = userCollection;

        scrollView = (FindFriendsHorizontalScrollView) findViewById(R.id.hsvFindFamily);
        // 自身的item
        meUser = new SelfUser();
        scrollView.setScrollStateListener(new ScrollStateListener(this));
    }

    @Override
    protected void onFinishInflate() {
    }

    public void setUsers(final List<IUser> users) {
    	setUsersAndSelect(users, -1);
    }
    
    /**
     * The context must be an Activity or this cast throws. runOnUiThread runs the update at once
     * when the caller is already on the UI thread.
     */
    public void setUsersAndSelect(final List<IUser> users, long selectedUserId) {
        ((Activity)context).runOnUiThread(new UpdateUsersRunnable(this, users, selectedUserId));      
    }

    
    @Override
    public void clearSelection() {
    }


    @Override
    public void setAddFriendListener(final IFindFamilyScrollBarController.AddFriendListener listener) {
        // A null listener is ignored, and a new non-null listener replaces the one held in the
        // slot.
        if (listener != null) {
            addFriendListener = listener;
        }
    }


    @Override
    public void removeAddFriendListener(final IFindFamilyScrollBarController.AddFriendListener listener) {
        // Any non-null argument clears the slot, whichever listener was stored in it.
        if (listener != null) {
            addFriendListener = null;
        }
    }


    @Override
    public void setUserSelectListener(final IFindFamilyScrollBarController.UserSelectListener listener) {
        if (listener != null) {
            userSelectListener = listener;
        }
    }


    @Override
    public void removeUserSelectListener(final IFindFamilyScrollBarController.UserSelectListener listener) {
        if (listener != null) {
            userSelectListener = null;
        }
    }


    @Override
    public void setMeSelectListener(final IFindFamilyScrollBarController.MeSelectListener listener) {
        if (listener != null) {
            meSelectListener = listener;
        }
    }


    @Override
    public void removeMeSelectListener(final IFindFamilyScrollBarController.MeSelectListener listener) {
        if (listener != null) {
            meSelectListener = null;
        }
    }


    @Override
    public void setUserLongClickListener(final IFindFamilyScrollBarController.UserLongClickListener listener) {
        if (listener != null) {
            userLongClickListener = listener;
        }
    }


    @Override
    public void removeUserLongClickListener(final IFindFamilyScrollBarController.UserLongClickListener listener) {
        if (listener != null) {
            userLongClickListener = null;
        }
    }


    @Override
    public void setMeLongClickListener(final IFindFamilyScrollBarController.MeLongClickListener listener) {
        if (listener != null) {
            meLongClickListener = listener;
        }
    }


    @Override
    public void removeMeLongClickListener(final IFindFamilyScrollBarController.MeLongClickListener listener) {
        if (listener != null) {
            meLongClickListener = null;
        }
    }


    @Override
    public void setSelectedUserDataChangeListener(final IFindFamilyScrollBarController.SelectedUserDataChangeListener listener) {
        if (listener != null) {
            selectedDataChangeListener = listener;
        }
    }

    @Override
    public void removeSelectedUserDataChangeListener(final IFindFamilyScrollBarController.SelectedUserDataChangeListener listener) {
        if (listener != null) {
            selectedDataChangeListener = null;
        }
    }


    /**
     * Scrolls to the item for userId and posts a selection message. For example, with user ids [5,
     * 9], itemWidth 120 and userId 9, the loop finds position 1 and scrolls to 120 px. An unknown
     * id causes no scroll, but the MSG_USER_SELECTED message is still sent.
     */
    public void selectUser(long userId) {
        int position = -1;

        Message message = new Message();
        if (userId == meUser.getRelation()) { // 自身
            message.what = MSG_ME_SELECTED;
            scrollView.smoothScrollTo(0, 0);
        } else {
            message.what = MSG_USER_SELECTED;

            for (int i = 0; i < users.size(); ++i) {
                if (users.get(i).getId() == userId) {
                    position = i;
                    break;
                }
            }

            if (position != -1) {
                scrollView.smoothScrollTo(position * itemWidth, 0);
            }
        }

        // The id is narrowed to int, so only its low 32 bits reach the handler.
        message.arg1 = (int) userId;
        handler.sendMessage(message);
    }


    @Override
    public void notifyDataChanged() {
        // Registers both listeners with the notifier; refresh removes the same instances, so the
        // two calls work as a pair.
        notifier.addLocationListener(userNotification);
        notifier.addCollectionListener(collectionNotification);
    }


    @Override
    public void refresh() {
        notifier.removeLocationListener(userNotification);
        notifier.removeCollectionListener(collectionNotification);
    }

    final void rebuildItems() {
        ((LinearLayout) parentView).removeAllViews();
        itemViews.clear();

        // 先插入自身item
        FindFriendsItemView meItemView = new FindFriendsItemView(context, parentView, meUser, selectedUserId == noUserId, handler);
        itemViews.put(noUserId, meItemView);

        // 插入远方的item
        for (int index = 0, userSize = users.size(); index < userSize; ++index) {
            FindFriendsItemView userItemView = new FindFriendsItemView(context, parentView, users.get(index), selectedUserId == users.get(index).getId(), handler);
            itemViews.put(users.get(index).getId(), userItemView);
        }

        // 计算出每个item view的宽度，滚动时需要用到
        View itemView = ((ViewGroup) parentView).getChildAt(0);
        // Measured with UNSPECIFIED so the width is known before layout. Scroll offsets then
        // assume every item shares this width.
        itemView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        itemWidth = itemView.getMeasuredWidth();

        addUserButton.setOnClickListener(new ScrollBarClickListener(this));

        // 默认选中第一个，突出自身
        boolean isSelect = true;

        // A default is picked when nothing was requested, or when the requested id is neither the
        // self relation nor a key in itemViews. The first user that is non-null, Normal, an owner
        // and sharing wins. For users [A not sharing, B qualifying], B is selected,
        // userSelectListener is told, and selectedPosition becomes 1 * itemWidth.
        if(selectedUserId == -1 || (selectedUserId!=meUser.getRelation() && !itemViews.containsKey(selectedUserId))) {
			// 选择第一个用户（若有，不含自己）
			for (int i = 0; i < users.size(); i++) {
				IUser user = users.get(i);
				if(user == null || (user.getFriendStatus() != FriendStatus.Normal) || (!user.isOwner()) ||
						(!user.isSharing())) {
				    continue;
				}
				selectedUserId = user.getId();
				isSelect = false;
				if(userSelectListener != null) {
					userSelectListener.onUserSelect(user);
				}
				selectedPosition = i * itemWidth;
				break;
			}
			
			// 选择自己
			if(isSelect) {
				selectedUserId = meUser.getRelation();
				if(meSelectListener != null){
					meSelectListener.onMeSelect();
				}
				selectedPosition = 0;
			}
		}

        // Requires selectedUserId to be a key in itemViews by this point.
        itemViews.get(selectedUserId).setSelected(true);

        final ViewTreeObserver observer = parentView.getViewTreeObserver();
        if (observer.isAlive()) {
            // Scrolling waits for the next pre-draw, when the rebuilt items have been laid out.
            // The listener receives both this layout and the observer.
            observer.addOnPreDrawListener(new PreDrawScrollListener(this, observer));
        }
       
        // HorizontalFadingEdgeEnabled控制是否出现箭头
        if(scrollView.isHorizontalFadingEdgeEnabled()) {
            arrowRight.setVisibility(View.VISIBLE);
        }
    }

    public void refreshUserNames() {
        if (itemViews != null && users != null) {
            for (IUser user : users) {
                // Users without an item view are skipped, so calling this before the first rebuild
                // changes nothing.
                FindFriendsItemView itemView = itemViews.get(user.getId());
                if (itemView != null) {
                    itemView.setUserName();
                }
            }
        }
    }

    /**
     * Each of these listener objects is created once per layout, so the exact instance that was
     * added can later be removed.
     */
    private IUserCollectionNotifier.UserNotification userNotification  = new UserAddedListener(FindFamilyScrollBarLayout.this);
    private IUserCollectionNotifier.CollectionNotification collectionNotification  = new CollectionChangedListener(FindFamilyScrollBarLayout.this);

}
