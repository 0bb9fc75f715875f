/*
 * Drives a map screen that shows either the device owner or one selected user as a photo marker,
 * with a floating info panel, a refresh spinner and an offline dialog. Every coordinate goes
 * through MapCoordinateTransformInChina before it reaches a marker or the camera, and marker
 * placement and camera moves finish in separate callback objects that receive this controller.
 * selectedUser and showingSelf together record whose information the panel shows: a null
 * selectedUser means the owner is shown. Location updates for the owner come from an IMe request,
 * and updates for other users come from the notifier once registerNotification has been called.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.security_x86.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import antivirus.antitheft.MapCoordinateTransformInChina;
import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.impl.SelfUser;
import ks.cm.antivirus.find.friends.interfaces.ILocation;
import ks.cm.antivirus.find.friends.interfaces.IMe;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;
import ks.cm.antivirus.find.friends.interfaces.LocationStatus;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.LocateReport;
import ks.cm.antivirus.find.friends.report.MenuReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.main.MobileDubaApplication;

public class FindFriendsMapController implements View.OnClickListener {
    private static final String TAG = FindFriendsMapController.class.getSimpleName();

    /**
     * Fixed fallback coordinates, handed out by getDefaultLocation.
     */
    static final LatLng DEFAULT_LOCATION = new LatLng(25.033621, 121.565015);
    /**
     * Zoom level passed to animateCamera when the camera re-centres on the owner in relocateSelf.
     */
    private final int DEFAULT_ZOOM = 15;
    private final int MIN_ZOOM = 3;

    FragmentActivity activity;

    /**
     * Posted 3 seconds after each startRefreshAnimation call; the same instance is removed first,
     * so repeated calls keep only one pending post.
     */
    private Runnable refreshRunnable;

    GoogleMap map;
    Circle userAccuracyCircle;
    Circle selfAccuracyCircle;
    Circle thresholdCircle;

    TextView userNameText;
    TextView userAddressText;
    TextView userTimeText;
    RelativeLayout userAddressLayout;
    ImageView markPlaceIcon;
    ImageView refreshButton;
    ImageView moreButton;
    LinearLayout userInfoLayout;
    TextView debugInfoText;

    /**
     * The user whose marker and info are shown; null means the owner is shown instead.
     */
    IUser selectedUser;
    ILocation selfLocation;
    ILocation lastLocation = null;
    List<IUser> users;

    /**
     * Mirrors the panel's visibility. It controls the map's top padding and whether the more
     * button responds.
     */
    boolean userInfoVisible = true;
    boolean mapLoaded = false;

    FindFriendsMapControllerCallback callback;

    boolean showingSelf = false;
    /**
     * Set when an owner location request starts, and blocks further requests while set.
     */
    boolean relocating = false;

    /**
     * Created at field initialisation so the same instance is both added and removed in
     * registerNotification and unregisterNotification.
     */
    IUserCollectionNotifier.UserNotification userNotification = new MapLocationNotifier(this);

    Marker userMarker;
    Marker selfMarker;
    IMe me;
    IUserCollectionQuerier querier;
    IUserCollectionNotifier notifier;

    IUserCollectionQuerier.ResultCallback queryCallback = new MapUserQueryCallback(this);
    int selectedIndex = -1;

    /**
     * The callback is assigned before initViews because initViews hides the panel, which calls
     * callback.onInfoHidden. initViews must also run before the map calls below, since it is what
     * assigns map. The owner's first location is requested with false, whereas requestRelocation
     * passes true.
     */
    public FindFriendsMapController(final FragmentActivity activity, final FindFriendsMapControllerCallback callback, final IUserCollectionQuerier querier, final IUserCollectionNotifier notifier) {
        this.activity = activity;
        this.callback = callback;
        this.querier = querier;
        this.notifier = notifier;
        refreshRunnable = new MapRefreshRunnable(this);

        initViews();
        map.setMyLocationEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.setOnMapLoadedCallback(new MapLoadedListener(this));
        map.setOnMapClickListener(new MapClickListener(this));
        map.setOnMarkerClickListener(new MapMarkerClickListener(this));
        map.setInfoWindowAdapter(new EmptyInfoWindowAdapter(this));
        me = new SelfUser();
        me.requestLocation(new MapLocationReceiver(this), false);
    }

    /**
     * Only works while some user is selected, and it does not compare ids. The marker is redrawn
     * from the new object before selectedUser is replaced, and a user with no location keeps the
     * old marker.
     */
    public void updateUser(IUser updatedUser) {
        if (selectedUser == null || updatedUser == null) {
            return;
        }
        showUserMarker(updatedUser);
        selectedUser = updatedUser;
    }

    /**
     * A user's photo changed: the user's marker is redrawn when that user is the one shown.
     */
    public void updateUserPhoto(IUser user) {
        if (user != null && selectedUser != null && selectedUser.getId() == user.getId()) {
            updateUser(user);
        }
    }

    /**
     * Photos were reset: the own marker and the shown user's marker are redrawn.
     */
    public void updatePhotos() {
        showLocation(selfLocation);
        if (selectedUser != null) {
            updateUser(selectedUser);
        }
    }

    /**
     * Does nothing while a user is selected, so the owner's marker is only redrawn when the owner
     * is the subject.
     */
    public void showSelfLocation() {
        if (selectedUser == null && me != null) {
            showLocation(selfLocation);
        }
    }

    /**
     * Redraws the info panel of whoever is shown, for example after a marked place changed.
     */
    public void refreshUserInfo() {
        if (selectedUser != null) {
            showUserInfo(selectedUser);
        } else {
            refreshSelfInfo();
        }
    }

    /**
     * Passes true so that a missing owner location shows the failure text rather than an empty
     * address.
     */
    public void refreshSelfInfo() {
        if (showingSelf && selectedUser == null && me != null) {
            showSelfInfo(true);
        }
    }

    /**
     * Looks up the map fragment and the panel views in the activity's current layout, so the
     * activity must have set its content view first. The global layout listener is attached to the
     * panel, whose height drives the map padding. The panel starts hidden, and the debug text is
     * gone but is still written by the circle drawing.
     */
    private void initViews() {
        FragmentManager fm = activity.getSupportFragmentManager();
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
        map = mapFragment.getMap();
        userInfoLayout = (LinearLayout) activity.findViewById(R.id.float_userinfo_layout);
        userInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MapLayoutListener(this));
        userNameText = (TextView) activity.findViewById(R.id.fmf_user_name);
        userAddressText = (TextView) activity.findViewById(R.id.fmf_user_address);
        userTimeText = (TextView) activity.findViewById(R.id.fmf_user_time);
        userAddressLayout = (RelativeLayout) activity.findViewById(R.id.fmf_user_address_layout);
        userAddressLayout.setOnClickListener(this);
        markPlaceIcon = (ImageView) activity.findViewById(R.id.ivFmfMarkPlace);
        refreshButton = (ImageView) activity.findViewById(R.id.ivFmfRefresh);
        refreshButton.setOnClickListener(this);
        moreButton = (ImageView) activity.findViewById(R.id.ivFmfMore);
        moreButton.setOnClickListener(this);
        debugInfoText = (TextView) activity.findViewById(R.id.debug_info);
        debugInfoText.setVisibility(View.GONE);
        setUserInfoVisible(false);
    }

    /**
     * Sets lastLocation back to null.
     */
    public void clearLastLocation() {
        lastLocation = null;
    }

    /**
     * The camera move is posted to the UI thread, so this may be called from any thread.
     */
    public void refreshUi() {
        activity.runOnUiThread(new MoveCameraRunnable(this));
    }

    /**
     * Marks that a user, not the owner, is now shown, and redraws the owner's marker in that state
     * before posting the selection work to the UI thread. A null user changes nothing.
     */
    public void showUserLocation(IUser user) {
        if (user == null) {
            return;
        }

        showingSelf = false;
        showLocation(selfLocation);

        activity.runOnUiThread(new MapUserSelectTask(this, user));
    }

    /**
     * The camera does not move synchronously. The coordinates are converted first, and
     * MapCameraMoveCallback receives delta together with the converted point. A null point or map
     * returns without effect.
     */
    void animateCamera(LatLng coors, int delta) {
        if (coors == null || map == null) {
            return;
        }
        MapCoordinateTransformInChina.transformAsync(activity, coors, new MapCameraMoveCallback(this, delta));
    }

    /**
     * Truncates each coordinate to two decimals with floor and reports a change in either one. For
     * example, 25.0336 and 25.0399 both become 25.03, so they are the same area, while 25.041
     * becomes 25.04, so it is a different area. Negative values also round down: -12.345 becomes
     * -12.35.
     */
    boolean isDifferentArea(LatLng first, LatLng second) {
        return (Math.floor(first.latitude * 100) / 100 != Math.floor(second.latitude * 100) / 100)
                || (Math.floor(first.longitude * 100) / 100 != Math.floor(second.longitude * 100) / 100);
    }

    /**
     * The location must be non-null.
     */
    LatLng toLatLng(ILocation location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Copies the owner location into an android Location with no provider, keeping latitude,
     * longitude and accuracy. A null location leaves the current marker untouched.
     */
    void showLocation(ILocation location) {
        if (location == null) {
            return;
        }

        Location loc = new Location("");
        loc.setProvider(null);
        loc.setLatitude(location.getLatitude());
        loc.setLongitude(location.getLongitude());
        loc.setAccuracy(location.getAccuracy());

        showLocationMarker(loc);
    }

    /**
     * The old owner marker is removed right away. The new one is only added later by
     * MapMarkerCreateCallback, after the asynchronous coordinate conversion, so for a short time
     * there is no owner marker.
     */
    private void showLocationMarker(Location loc) {
        if (map == null || loc == null) {
            return;
        }

        if (selfMarker != null) {
            selfMarker.remove();
            selfMarker = null;
        }

        MarkerOptions options = new MarkerOptions();

        MapCoordinateTransformInChina.transformLocationAsync(activity, loc, new MapMarkerCreateCallback(this, options));
    }

    /**
     * Removes and nulls all three circles. Owner and user circles therefore never coexist, because
     * both drawing methods start here.
     */
    private void clearCircles() {
        if (userAccuracyCircle != null) {
            userAccuracyCircle.remove();
            userAccuracyCircle = null;
        }

        if (thresholdCircle != null) {
            thresholdCircle.remove();
            thresholdCircle = null;
        }

        if (selfAccuracyCircle != null) {
            selfAccuracyCircle.remove();
            selfAccuracyCircle = null;
        }
    }

    /**
     * Converts the coordinates synchronously and draws two circles. The first is a translucent
     * filled circle whose radius is the reported accuracy; Location accuracy and Circle radius are
     * both in metres. The second is an unfilled red ring whose radius comes from
     * FindFriendsUtils.computeAccuracyThreshold. A null location only clears the existing circles.
     */
    private void drawSelfCircles(Location location) {
        clearCircles();

        if (location != null) {
            LatLng loc = MapCoordinateTransformInChina.transformLocation(activity, location);

            CircleOptions roundOptions = new CircleOptions();
            roundOptions.center(loc);
            roundOptions.fillColor(Color.parseColor("#4d2a7fe9"));
            roundOptions.radius(location.getAccuracy());
            roundOptions.strokeWidth(2);
            roundOptions.strokeColor(Color.parseColor("#4d2a7fe9"));
            selfAccuracyCircle = map.addCircle(roundOptions);

            debugInfoText.setText("acc: " + location.getAccuracy());

            CircleOptions innerOptions = new CircleOptions();
            innerOptions.center(loc);
            innerOptions.radius(FindFriendsUtils.computeAccuracyThreshold(location.getAccuracy()));
            innerOptions.strokeWidth(2);
            innerOptions.strokeColor(Color.parseColor("#ffff0000"));
            thresholdCircle = map.addCircle(innerOptions);
        }
    }

    /**
     * A user without a location returns before the old user marker is removed, so the previous
     * marker stays on the map.
     */
    private void showUserMarker(final IUser user) {

        ILocation location = user.getLocation();
        if (null == location) {
            return;
        }

        Location loc = new Location("");
        loc.setProvider(null);
        loc.setLatitude(location.getLatitude());
        loc.setLongitude(location.getLongitude());
        loc.setAccuracy(location.getAccuracy());

        placeUserMarker(loc, user);
    }

    /**
     * Follows the same remove-then-add-asynchronously pattern as the owner marker.
     * MapUserMarkerCallback receives the options and the user so it can build the marker icon
     * after the conversion.
     */
    void placeUserMarker(Location loc, IUser user) {
        if (loc == null) {
            return;
        }

        if (userMarker != null) {
            userMarker.remove();
            userMarker = null;
        }

        MarkerOptions options = new MarkerOptions();

        MapCoordinateTransformInChina.transformLocationAsync(activity, loc, new MapUserMarkerCallback(this, options, user));
    }

    /**
     * Same two-circle drawing as for the owner, but the filled circle is stored as
     * userAccuracyCircle.
     */
    private void drawUserCircles(Location location) {
        clearCircles();

        if (location != null) {
            LatLng loc = MapCoordinateTransformInChina.transformLocation(activity, location);

            CircleOptions roundOptions = new CircleOptions();
            roundOptions.center(loc);
            roundOptions.fillColor(Color.parseColor("#4d2a7fe9"));
            roundOptions.radius(location.getAccuracy());
            roundOptions.strokeWidth(2);
            roundOptions.strokeColor(Color.parseColor("#4d2a7fe9"));
            userAccuracyCircle = map.addCircle(roundOptions);

            debugInfoText.setText("acc: " + location.getAccuracy());

            CircleOptions innerOptions = new CircleOptions();
            innerOptions.center(loc);
            innerOptions.radius(FindFriendsUtils.computeAccuracyThreshold(location.getAccuracy()));
            innerOptions.strokeWidth(2);
            innerOptions.strokeColor(Color.parseColor("#ffff0000"));
            thresholdCircle = map.addCircle(innerOptions);
        }
    }

    /**
     * Builds the marker content for a user. With no avatar URI, or an empty one, the default
     * picture is shown. Otherwise the image is decoded from the content resolver and cut into a 52
     * dp circle. If opening or reading fails, the trace is printed and the layout's own image
     * stays. A null user gets the default picture.
     */
    final View createUserInfoWindow(IUser user) {
        View view = activity.getLayoutInflater().inflate(R.layout.intl_find_friends_locate_info_windows_3_with_dot, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.photo);
        if (imageView != null) {
            Uri uri = user != null ? user.getAvatarUri() : null;
            if (uri == null || Uri.EMPTY.equals(uri)) {
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.intl_find_friend_default_selected));
            } else {
                try {
                    // getSelectedUri may map the stored avatar to another URI. The original is
                    // used when Uri.EMPTY comes back.
                    Uri uriSelected = ChooseUserPhotoDialogHelper.getSelectedUri(uri);
                    uri = (uriSelected != Uri.EMPTY) ? uriSelected : uri;
                    InputStream in = activity.getContentResolver().openInputStream(uri);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    int photoSizePixels = ScreenUtils.dipToPx(activity, 52.0F);

                    imageView.setImageBitmap(FindFriendsUtils.makeCircleBitmap(bitmap, photoSizePixels));

                    if (in != null) {
                        in.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return view;
    }

    /**
     * Same photo loading as createUserInfoWindow, but for the owner's avatar. The marker
     * background is the highlighted drawable while the owner is the subject and the gray one while
     * a user is selected.
     */
    final View createSelfInfoWindow() {
        View view = activity.getLayoutInflater().inflate(R.layout.intl_find_friends_locate_info_windows_3_with_dot, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.photo);
        LinearLayout marker = (LinearLayout) view.findViewById(R.id.llMarkerBg);
        if (imageView != null) {
            Uri uri = me.getAvatarUri();
            if (uri == null || Uri.EMPTY.equals(uri)) {
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.intl_find_friend_default_selected));
            } else {
                try {
                    Uri uriSelected = ChooseUserPhotoDialogHelper.getSelectedUri(uri);
                    uri = (uriSelected != Uri.EMPTY) ? uriSelected : uri;
                    InputStream in = activity.getContentResolver().openInputStream(uri);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    int photoSizePixels = ScreenUtils.dipToPx(activity, 52.0F);
                    imageView.setImageBitmap(FindFriendsUtils.makeCircleBitmap(bitmap, photoSizePixels));
                    if (in != null) {
                        in.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (showingSelf) {
                marker.setBackgroundResource(R.drawable.intl_find_friend_locate);
            } else {
                marker.setBackgroundResource(R.drawable.intl_find_friend_locate_gray);
            }

        }

        return view;
    }

    /**
     * Renders a not-yet-measured view into an ARGB_8888 bitmap of its wrap-content size by
     * measuring, laying out and drawing it. A view whose measured height is already positive
     * yields null.
     */
    Bitmap captureView(View view) {

        int measuredHeight = view.getMeasuredHeight();
        Bitmap bitmap = null;
        if (measuredHeight <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(canvas);

        }

        return bitmap;
    }

    final LatLng getDefaultLocation() {
        return DEFAULT_LOCATION;
    }

    /**
     * The fade animation only runs when the visibility actually changes, but onInfoHidden is
     * called on every hide. The padding is recomputed from the panel's current height, which is 0
     * before the first layout. The user marker's info window is shown again afterwards.
     */
    void setUserInfoVisible(boolean isVisible) {
        if (isVisible) {
            Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.intl_alpha_in_normal);
            loadAnimation.setInterpolator(new LinearInterpolator());
            if (userInfoLayout.getVisibility() != View.VISIBLE) {
                userInfoLayout.startAnimation(loadAnimation);
            }
            userInfoLayout.setVisibility(View.VISIBLE);
            userInfoVisible = true;
        } else {
            Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.intl_alpha_out_normal);
            loadAnimation.setInterpolator(new LinearInterpolator());
            if (userInfoLayout.getVisibility() != View.GONE) {
                userInfoLayout.startAnimation(loadAnimation);
            }
            userInfoLayout.setVisibility(View.GONE);
            callback.onInfoHidden();
            userInfoVisible = false;
        }

        setMapPadding(userInfoLayout.getHeight());

        if (userMarker != null) {
            userMarker.showInfoWindow();
        }
    }

    /**
     * With the panel visible, the map gets a top padding of the given pixels plus 20, so the map
     * controls and centre clear the panel. For example, a 180 px panel gives 200 px. When the
     * panel is hidden, all padding is zero.
     */
    public void setMapPadding(int padding) {
        if (null == map) {
            return;
        }

        if (userInfoVisible) {
            map.setPadding(0, padding + 20, 0, 0);
        } else {
            map.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Switches the subject to the owner: the user marker and the selection are dropped. When
     * asked, a fresh location request is started. The panel shows the owner with no failure text,
     * and the spinner reflects whether a request is in flight. If a location is already known, the
     * marker and the camera at DEFAULT_ZOOM follow.
     */
    public void relocateSelf(boolean isShowInfo) {

        if (userMarker != null) {
            userMarker.remove();
            userMarker = null;
        }

        showingSelf = true;
        selectedUser = null;

        if (isShowInfo) {
            requestRelocation();
        }
        showSelfInfo(false);

        if (relocating) {
            startRefreshAnimation();
        } else {
            stopRefreshAnimation();
        }

        showLocation(selfLocation);
        if (selfLocation != null) {
            LatLng selfLoc = toLatLng(selfLocation);
            animateCamera(selfLoc, DEFAULT_ZOOM);
        }
    }

    /**
     * Times under one hour are shown in whole minutes and longer ones in whole hours, both
     * truncated. The singular string is used only for a count of exactly 1. For example, 90
     * minutes (5,400,000 ms) takes the hour branch and gives 1 hour, 59.9 minutes gives 59
     * minutes, and 30 seconds gives 0 minutes.
     */
    private CharSequence formatOfflineDuration(long updateTime) {
        CharSequence offlineTime;
        long now = System.currentTimeMillis();
        long dt = now - updateTime;
        if (dt < 60L * 60 * 1000) {
            int minute = (int) (dt / (60L * 1000));
            offlineTime = activity.getResources().getString(minute == 1 ? R.string.intl_findmyfamily_dialog_offline_content_minute
                    : R.string.intl_findmyfamily_dialog_offline_content_minutes, minute);
        } else {
            int hour = (int) (dt / (60L * 60 * 1000));
            offlineTime = activity.getResources().getString(hour == 1 ? R.string.intl_findmyfamily_dialog_offline_content_hour : R.string.intl_findmyfamily_dialog_offline_content_hours, hour);
        }
        return offlineTime;
    }

    /**
     * Needs a user with a location, because the offline duration is measured from that location's
     * time. When the dialog cannot be created, nothing is shown.
     */
    final void showOfflineDialog(IUser user) {
        if (user == null || user.getLocation() == null) {
            return;
        }
        final CommonShowDialog dialog = CommonShowDialog.create(activity, R.layout.intl_dialog_findmyfamily_info);
        if (dialog == null) {
            return;
        }

        dialog.setTitle(R.string.intl_findmyfamily_dialog_title);
        dialog.setMessage(activity.getResources().getString(R.string.intl_findmyfamily_dialog_offline_content, user.getDisplayName(),
                formatOfflineDuration(user.getLocation().getTime())));

        dialog.setCancelable(true);
        dialog.prepare();
        dialog.setCanceledOnTouchOutside(true);

        Uri uri = user.getAvatarUri();
        // Unlike the marker windows, this reads the avatar URI directly without getSelectedUri. A
        // decode failure leaves the dialog with no head picture at all.
        if (uri != null && uri != Uri.EMPTY) {
            try {
                InputStream in = activity.getContentResolver().openInputStream(uri);
                Bitmap bmp = BitmapFactory.decodeStream(in);
                dialog.setHeadPhoto(FindFriendsUtils.makeCircleBitmap(bmp, dialog.getPhotoSize()));

                if (in != null) {
                    in.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            dialog.setHeadIcon(R.drawable.intl_head_portrait_big_icon);
        }
        dialog.setButtonClickListener(new OfflineDismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * The name line differs for sharing and non-sharing users: a user who is not sharing gets an
     * HTML name with an offline label that opens more detail on tap. A user without any location
     * overrides this with the plain, non-clickable name and the relocate-failure text.
     */
    final void showUserInfo(final IUser user) {

        if (user.isSharing()) {
            userNameText.setText(user.getDisplayName());
            userNameText.setOnClickListener(null);
        } else {
            String userName = activity.getResources().getString(R.string.intl_findmyfamily_dialog_offline_displayname, user.getDisplayName(),
                    activity.getResources().getString(R.string.intl_findmyfamily_dialog_offline));
            userNameText.setText(Html.fromHtml(userName));
            userNameText.setOnClickListener(new MapUserClickListener(this, user));
        }

        ILocation location = user.getLocation();
        if (location == null) {
            userNameText.setText(user.getDisplayName());
            userNameText.setOnClickListener(null);
            userAddressText.setText(R.string.intl_findmyfamily_relocate_user_fail);
            markPlaceIcon.setVisibility(View.GONE);
            userTimeText.setText("");
        } else {
            LocationStatus status = location.getStatus();
            // A cached location's source text is shown as is, while a fresh one is wrapped in the
            // "near" string. The marker icon switches on the same flag.
            String offline = status.fromCache ? status.source : activity.getResources().getString(R.string.intl_findmyfamily_address_near, status.source);
            userAddressText.setText(offline);
            markPlaceIcon.setVisibility(View.VISIBLE);
            markPlaceIcon.setImageResource(status.fromCache ? R.drawable.intl_find_friends_active_marker : R.drawable.intl_find_friends_marker);
            userTimeText.setText(FindFriendsUtils.formatRelativeTime(user.getLocation().getTime()));
        }
        setUserInfoVisible(true);
        // A user's info arriving ends the refresh spinner. showSelfInfo does not do this;
        // relocateSelf handles the spinner itself.
        stopRefreshAnimation();
    }

    /**
     * Falls back to the localised "me" label when the owner has no name. With no owner location,
     * isError chooses between the failure message and an empty address.
     */
    void showSelfInfo(boolean isError) {
        if (me.getName() == null) {
            userNameText.setText(activity.getResources().getString(R.string.intl_findmyfamily_me));
        } else {
            userNameText.setText(me.getName());
        }
        userNameText.setOnClickListener(null);

        if (selfLocation == null) {
            if (isError) {
                userAddressText.setText(R.string.intl_findmyfamily_relocate_self_fail);
            } else {
                userAddressText.setText("");
            }
            markPlaceIcon.setVisibility(View.GONE);
            userTimeText.setText("");
        } else {
            LocationStatus status = selfLocation.getStatus();
            String location = status.fromCache ? status.source : activity.getResources().getString(R.string.intl_findmyfamily_address_near, status.source);
            userAddressText.setText(location);
            markPlaceIcon.setVisibility(View.VISIBLE);
            markPlaceIcon.setImageResource(status.fromCache ? R.drawable.intl_find_friends_active_marker : R.drawable.intl_find_friends_marker);
            userTimeText.setText(FindFriendsUtils.formatRelativeTime(selfLocation.getTime()));
        }
        setUserInfoVisible(true);
    }

    /**
     * Removes any pending refreshRunnable before posting a new one 3 seconds out, so tapping
     * refresh repeatedly keeps only the latest timeout.
     */
    public void startRefreshAnimation() {
        refreshButton.removeCallbacks(refreshRunnable);
        Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.intl_load_animation);
        loadAnimation.setInterpolator(new LinearInterpolator());
        refreshButton.setImageResource(R.drawable.icon_fmf_loading);
        refreshButton.startAnimation(loadAnimation);
        refreshButton.postDelayed(refreshRunnable, 3 * 1000);
    }

    /**
     * Restores the static refresh icon and stops the rotation. Any pending refreshRunnable is left
     * in place.
     */
    public void stopRefreshAnimation() {
        refreshButton.setImageResource(R.drawable.icon_fmf_refresh_stateful);
        refreshButton.clearAnimation();
    }

    public void onResume() {
        // Nothing
    }

    @Override
    public void onClick(View v) {
        // The address row opens mark-place for whoever is shown; with no location, it only logs.
        // Refresh reports two usage events, starts the spinner and passes selectedUser, which is
        // null when the owner is shown. The more button responds only while the panel is visible.
        switch (v.getId()) {
        case R.id.fmf_user_address_layout:
            ILocation clickLoc = null;
            if (showingSelf) {
                clickLoc = selfLocation;
            } else if (selectedUser != null) {
                clickLoc = selectedUser.getLocation();
            }
            if (clickLoc != null) {
                callback.onMarkPlaceClicked(clickLoc);
            } else {
                FamilyLogger.getInstance().logMessage("mark place, but location is null");
            }
            break;
        case R.id.ivFmfRefresh:
            ReportManagerFactory.create().reportItemClick(new ItemClickReport(12));
            ReportManagerFactory.create().reportMenu(new MenuReport(3));
            startRefreshAnimation();
            callback.onRefreshRequested(selectedUser);
            break;
        case R.id.ivFmfMore:
            if (userInfoVisible) {
                callback.onMoreClicked(v);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Must be balanced by unregisterNotification, because the notifier keeps a listener that holds
     * this controller.
     */
    public void registerNotification() {
        if (notifier == null || userNotification == null) {
            return;
        }
        notifier.addLocationListener(userNotification);
    }

    /**
     * At most one owner request runs at a time: while relocating is set, further calls return
     * early. The UI update is posted to the UI thread, a toast announces the start, and the flag
     * is set before the request is made.
     */
    public void requestRelocation() {
        if (me == null){
            return;
        }
        
        if (relocating) {
            return;
        }
        activity.runOnUiThread(new MapUpdateRunnable(this));
        Toast.makeText(activity, activity.getResources().getString(R.string.intl_findmyfamily_relocating_start), Toast.LENGTH_LONG).show();
        relocating = true;
        me.requestLocation(new MapLocationUpdater(this), true);
    }

    /**
     * Stores the location even when it is null, which clears the owner location. Only a non-null
     * location posts the map update.
     */
    void updateLocation(ILocation location) {
        selfLocation = location;
        if (selfLocation != null) {
            activity.runOnUiThread(new MapLocateRunnable(this, location));
        }
    }

    /**
     * Reports latency as the current time minus the location's time. This happens only when the
     * new user differs from the old one, the old user had no location, or the location is newer.
     * For example, a fix taken 4,000 ms ago reports 4000; a repeated notification with the same
     * fix reports nothing.
     */
    void reportLocationUpdate(IUser oldUser, IUser newUser) {
        if (newUser == null) {
            return;
        }
        // report latency
        ILocation loc = newUser.getLocation();
        if (loc == null) {
            return;
        }
        if (oldUser == null || oldUser.getId() != newUser.getId() || oldUser.getLocation() == null || oldUser.getLocation().getTime() < loc.getTime()) {
            long time = System.currentTimeMillis();
            ReportManagerFactory.create().reportLocate(new LocateReport(time - loc.getTime(), 0L, MobileDubaApplication.getInstance()));
        }
    }

    public void unregisterNotification() {
        if (notifier == null || userNotification == null) {
            return;
        }
        notifier.removeLocationListener(userNotification);
    }

    /**
     * Implemented by the hosting screen to receive panel, menu, refresh and map-loaded events from
     * this controller.
     */
    public interface FindFriendsMapControllerCallback {
        void onInfoHidden();

        void onOfflineTimeClicked(long time);

        void onMoreClicked(View v);

        void onMarkPlaceClicked(ILocation location);

        void onRefreshRequested(IUser owner);

        void onRelocateStarted();

        void onMapLoaded();

        void onRefreshStopped();
    }
}
