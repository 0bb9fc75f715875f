/*
 * Card that shows a native ad from the RecommendItem's AdInfo instead of the recommendation texts.
 * It replaces the inherited getView, so the base root and action listeners are never attached.
 * Instead, its six content views and the root are handed to adInfo.registerViewForInteraction
 * together with a FacebookAdRefreshRunnable. That runnable leads back to this card's primary
 * action, so the click report and recommendation launch inherited from RecommendCardItem stay
 * reachable.
 */
package ks.cm.antivirus.scan.result.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.Arrays;
import java.util.List;

import ks.cm.antivirus.common.utils.AdInfo;
import ks.cm.antivirus.recommend.RecommendItem;

public class FacebookAdCardItem extends RecommendCardItem {

    public FacebookAdCardItem(Context context, IResultItemHost itemHost, RecommendItem info, int type, int sourceId) {
        super(context, itemHost, info, type, sourceId);
    }
    
    /**
     * Same reuse rule as BaseCardItem.getView (root id must equal getRootViewId()), but it only
     * returns the view and binds nothing.
     */
    private View getAdView(Context context, View convertView) {
        View view = null;
        if (convertView == null || convertView.getId() != getRootViewId()) {
            view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        } else {
            view = convertView;
        }
        return view;
    }

    @Override
    public View getView(Context context, View convertView) {
        View view = getAdView(context, convertView);
        
        // With no ad data the view is returned without any binding.
        AdInfo adInfo = recommendInfo.adInfo;
        if(adInfo != null) {
            ImageView nativeAdIcon = ((ImageView) view.findViewById(R.id.nativeAdIcon));
            Drawable iconDrawable = adInfo.getIconDrawable();
            if(iconDrawable != null) {
                nativeAdIcon.setImageDrawable(iconDrawable);
            } else {
                nativeAdIcon.setImageResource(R.drawable.market_pick_loading_icon_big);
                adInfo.loadIcon(nativeAdIcon);
            }
            
            ImageView nativeAdImage = (ImageView) view.findViewById(R.id.nativeAdImage);
            Drawable imageDrawable = adInfo.getImageDrawable();
            if(imageDrawable != null) {
                nativeAdImage.setImageDrawable(imageDrawable);
            } else {
                adInfo.loadImage(nativeAdImage);
            }
            
            TextView nativeAdTitle = (TextView) view.findViewById(R.id.nativeAdTitle);
            nativeAdTitle.setText(adInfo.title);
            
            TextView nativeAdBody = (TextView) view.findViewById(R.id.nativeAdBody);
            nativeAdBody.setText(adInfo.body);
            
            RatingBar nativeAdStarRating = (RatingBar) view.findViewById(R.id.nativeAdStarRating);
            // Both branches set visibility because a recycled view keeps whatever state the
            // previous ad left on the rating bar.
            if(adInfo.hasStarRating){
                nativeAdStarRating.setVisibility(View.VISIBLE);
                nativeAdStarRating.setRating(adInfo.starRating);
                nativeAdStarRating.setNumStars(adInfo.starCount);
            }else{
                nativeAdStarRating.setVisibility(View.GONE);
            }
            
            TextView nativeAdCallToAction = (TextView) view.findViewById(R.id.nativeAdCallToAction);
            nativeAdCallToAction.setText(adInfo.callToAction);
            
            // These six children become the ad's clickable areas; the root view is passed
            // separately as the registered ad view.
            List<View> clickableViews = Arrays.asList(new View[]{nativeAdIcon, nativeAdImage, nativeAdTitle
                   ,nativeAdBody, nativeAdStarRating, nativeAdCallToAction});
            
            // The runnable holds this card, and running it calls onPrimaryAction, which reports
            // action code 1 and then runs RecommendCardItem's launch logic.
            adInfo.registerViewForInteraction(view, clickableViews, new FacebookAdRefreshRunnable(this));
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.intl_facebook_ad_unit;
    }

    @Override
    protected int getRootViewId() {
        return R.id.facebook_ad_unit;
    }
    
}
