/*
 * Hosts an inflated root layout whose first child holds the menu content, and shows or hides that
 * content with slide animations. setMenuContent must run before toggle, show or hide do anything,
 * because they check menuContent and because it loads both animations. The animating flag blocks
 * hide requests while it is set. The hide animation's listener and the root's click listener are
 * handed this menu.
 */
package ks.cm.antivirus.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.alterel.security_x86.R;

public class KsMenu extends LinearLayout {

    LinearLayout menuRoot;
    private LinearLayout menuContent;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * While true, hide and toggle ignore hide requests; show is not affected.
     */
    boolean animating = false;
    private Context context;


    public KsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setContentView(R.layout.intl_menu_root_layout);
    }

    public void setContentView(int layoutId) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The context must be an Activity or this cast throws. Inflating with a null parent drops
        // the root's XML layout params, which are replaced by MATCH_PARENT.
        menuRoot = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(layoutId, null);
        addView(menuRoot, params);
    }

    public void setMenuContent(View v) {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.intl_menu_in);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.intl_menu_out);
        hideAnimation.setAnimationListener(new MenuAnimationListener(this));

        // Expects the root's first child to be a LinearLayout. Calling this again adds another
        // child and replaces the animations and listeners.
        menuContent = (LinearLayout) menuRoot.getChildAt(0);
        menuContent.addView(v);
        menuRoot.setOnClickListener(new MenuClickListener(this));
    }

    /**
     * INVISIBLE and GONE both count as hidden here, while show() only acts on GONE.
     */
    public void toggle() {
        if (menuContent != null) {
            if (menuRoot.getVisibility() == View.VISIBLE) {
                if (!animating) {
                    menuContent.startAnimation(hideAnimation);
                }
            } else {
                menuRoot.setVisibility(View.VISIBLE);
                menuContent.startAnimation(showAnimation);
            }
        }
    }

    public void show() {
        if (menuContent != null && menuRoot.getVisibility() == View.GONE) {
            menuRoot.setVisibility(View.VISIBLE);
            menuContent.startAnimation(showAnimation);
        }
    }

    public void hide() {
        if (menuContent != null && menuRoot.getVisibility() == View.VISIBLE && !animating) {
            menuContent.startAnimation(hideAnimation);
        }
    }

    public void showWithoutAnimation() {
        if (menuContent != null && menuRoot.getVisibility() == View.GONE) {
            menuRoot.setVisibility(View.VISIBLE);
        }
    }

    public void hideWithoutAnimation() {
        if (menuContent != null && menuRoot.getVisibility() == View.VISIBLE && !animating) {
            menuRoot.setVisibility(View.GONE);
        }
    }

    /**
     * menuRoot is inflated in the constructor, so this works even before any content is set.
     */
    public boolean isShowing() {
        return menuRoot.getVisibility() == View.VISIBLE;
    }

    public boolean hasContent() {
        return menuContent != null && menuContent.getChildCount() > 0;
    }

    public void clearContent() {
        if (menuContent != null) {
            menuContent.removeAllViews();
        }
    }
}
