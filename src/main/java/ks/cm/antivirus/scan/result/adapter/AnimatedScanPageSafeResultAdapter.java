package ks.cm.antivirus.scan.result.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.scan.result.item.IResultItem;
import ks.cm.antivirus.scan.result.item.ResultItemType;

/**
 * The card list of the safe result page. Only cards that still want to be shown are listed. The
 * first showing slides the visible cards in one after another.
 */
public class AnimatedScanPageSafeResultAdapter extends BaseAdapter {

    /** Told when the first slide-in is over. */
    public interface FirstAnimateListener {
        void onFirstAnimationEnd();
    }

    private static final long ROW_DELAY_MS = 80;
    private static final long ROW_DURATION_MS = 300;

    private final Context context;
    private final List<IResultItem> items = new ArrayList<IResultItem>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int firstAnimationLastPosition = -1;
    private Runnable firstAnimationEnd;

    public AnimatedScanPageSafeResultAdapter(Context context) {
        this.context = context;
    }

    /** Takes the cards that want to be shown, in order. */
    public void setItems(List<IResultItem> newItems) {
        items.clear();
        if (newItems != null) {
            for (IResultItem item : newItems) {
                if (item.shouldShow() && item.isShown()) {
                    items.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        stopAnimation();
        items.clear();
        notifyDataSetChanged();
    }

    /** A card was swiped away: the cards that no longer want to be shown leave the list. */
    public void dismissItem() {
        for (int i = items.size() - 1; i >= 0; i--) {
            IResultItem item = items.get(i);
            if (!item.shouldShow() || !item.isShown()) {
                items.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Slides in the rows up to lastVisiblePosition, each ROW_DELAY_MS after the one before, and
     * tells listener when the last one is in.
     */
    public void startFirstAnimation(int lastVisiblePosition, final FirstAnimateListener listener) {
        stopAnimation();
        firstAnimationLastPosition = Math.max(lastVisiblePosition, 0);
        firstAnimationEnd = new Runnable() {
            @Override
            public void run() {
                firstAnimationLastPosition = -1;
                firstAnimationEnd = null;
                if (listener != null) {
                    listener.onFirstAnimationEnd();
                }
            }
        };
        notifyDataSetChanged();
        handler.postDelayed(firstAnimationEnd,
                firstAnimationLastPosition * ROW_DELAY_MS + ROW_DURATION_MS);
    }

    public void stopAnimation() {
        if (firstAnimationEnd != null) {
            handler.removeCallbacks(firstAnimationEnd);
            firstAnimationEnd = null;
        }
        firstAnimationLastPosition = -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IResultItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getItemId();
    }

    @Override
    public int getViewTypeCount() {
        return ResultItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        int type = items.get(position).getType();
        return type >= 0 && type < ResultItemType.values().length ? type : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = items.get(position).getView(context, convertView);
        if (view != null && position <= firstAnimationLastPosition) {
            Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            slide.setDuration(ROW_DURATION_MS);
            slide.setStartOffset(position * ROW_DELAY_MS);
            view.startAnimation(slide);
        }
        return view;
    }
}
