/*
 * Base for the result-list cards that share one layout-recycling and click pattern. The
 * constructor copies the card's type, subtype and item type from a CardTypeInfo, derives the flag,
 * and sends the show report at once, so building an item counts as showing it. getView reuses or
 * inflates the layout and attaches a root listener and an optional action-button listener. Those
 * listeners lead to the on*Action methods. Each of these sends one report tagged with action code
 * 1 to 4, and subclasses override them to navigate after calling super.
 */
package ks.cm.antivirus.scan.result.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.StringResolver;
import ks.cm.antivirus.scan.result.utils.ScanResultReporter;

public abstract class BaseCardItem extends BaseResultItem {
	/**
	 * Card identity taken from the CardTypeInfo in the constructor; with sourceId and the host's
	 * source these are the arguments of every show and action report.
	 */
	protected int cardType = 0;
	protected int cardSubtype = 0;
	/**
	 * Derived from cardType through StringResolver.getCardFlag, not read from the config.
	 */
	protected int cardFlag = 0;
	protected int sourceId = 0;

	/**
	 * The action codes passed by the report methods below.
	 */
	public static final int ACTION_PRIMARY = 1;
	public static final int ACTION_SECONDARY = 2;
	public static final int ACTION_TERTIARY = 3;
	public static final int ACTION_QUATERNARY = 4;

	public BaseCardItem(Context context, IResultItemHost host, CardTypeInfo config, int sourceId) {
		super(context, host, config.itemType);
		this.cardType = config.cardType;
		this.cardSubtype = config.cardSubtype;
		this.sourceId = sourceId;
		// Must run after cardType is assigned, since the flag is computed from it; host must be
		// non-null because the next line calls host.getSource().
		this.cardFlag = StringResolver.getCardFlag(cardType);
		ScanResultReporter.reportShow(cardType, cardFlag, cardSubtype, this.sourceId, host.getSource());
	}

	@Override
	public View getView(Context context, View convertView) {
		View view = null;
		// A recycled view is reused only when its id equals getRootViewId(); otherwise, or when
		// convertView is null, the layout is inflated fresh with no parent.
		if (convertView == null || convertView.getId() != getRootViewId()) {
			view = LayoutInflater.from(context).inflate(getLayoutId(), null);
		} else {
			view = convertView;
		}

		if (view != null) {
			// Listeners are reattached on every bind, recycled views included, so a reused view
			// always points at this item and not at the one that last used it.
			View.OnClickListener rootClickListener = createRootClickListener();
			if (rootClickListener != null) {
				view.setOnClickListener(rootClickListener);
			}
			// The action view is optional: a layout without getActionViewId() gets only the root
			// listener.
			TextView actionButton = (TextView) view.findViewById(getActionViewId());
			if (actionButton != null && createActionClickListener() != null) {
				actionButton.setOnClickListener(createActionClickListener());
			}
		}
		return view;
	}

	protected View.OnClickListener createRootClickListener() {
		return new CardRootClickListener(this);
	}
	
	protected View.OnClickListener createActionClickListener() {
        return new CardActionClickListener(this);
    }
	
	protected int getActionViewId() {
	    return R.id.tvAction;
	}

    /**
     * If the inflated layout's root id differs from getRootViewId(), recycled views never match
     * and every getView call inflates anew.
     */
    protected abstract int getLayoutId();

    protected abstract int getRootViewId();

    /**
     * Subclasses shown here call super first, so the report goes out before their own navigation.
     */
    protected void onPrimaryAction() {
        reportPrimaryAction();
    }
    
    private void reportPrimaryAction() {
        ScanResultReporter.reportAction(cardType, cardFlag, ACTION_PRIMARY, cardSubtype, sourceId, host.getSource());
    }

    protected void onSecondaryAction() {
        reportSecondaryAction();
    }
    
    private void reportSecondaryAction() {
        ScanResultReporter.reportAction(cardType, cardFlag, ACTION_SECONDARY, cardSubtype, sourceId, host.getSource());
    }
    
    protected void onTertiaryAction() {
        reportTertiaryAction();
    }

    private void reportTertiaryAction() {
        ScanResultReporter.reportAction(cardType, cardFlag, ACTION_TERTIARY, cardSubtype, sourceId, host.getSource());
    }
    
    protected void onQuaternaryAction() {
        reportQuaternaryAction();
    }

    private void reportQuaternaryAction() {
        ScanResultReporter.reportAction(cardType, cardFlag, ACTION_QUATERNARY, cardSubtype, sourceId, host.getSource());
    }
}
