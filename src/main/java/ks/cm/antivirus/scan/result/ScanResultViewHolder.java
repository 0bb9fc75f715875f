/*
 * Per-row holder of view references for the scan result list; apart from storing the adapter
 * passed to its constructor, it has no behaviour. The view fields are package-private, so the
 * adapter and its listeners read and assign them directly. Each one stays null until assigned, so
 * code that reads a view must handle rows where it was never set.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ScanResultViewHolder {
    ImageView tipIcon;
    View extraLayout;
    View extraContent;
    ImageView extraIcon;
    TextView extraTitle;
    TextView extraSummary;
    View hintLayout;
    TextView hintText;
    ImageView hintIcon;
    View cardLayout;
    View cardContent;
    ImageView cardIcon;
    TextView cardTitle;
    TextView cardSummary;
    View bannerLayout;
    ImageView bannerIcon;
    TextView bannerText;
    View footerLayout;
    View footerContent;
    ImageView footerIcon;
    TextView footerText;
    ImageView badgeIcon;
    TextView badgeTitle;
    TextView badgeSummary;
    TextView badgeDescription;
    View topDivider;
    View bottomDivider;
    View mainLayout;
    ImageView mainIcon;
    TextView mainTitle;
    TextView mainSummary;
    TextView mainDescription;
    View buttonBar;
    Button primaryButton;
    Button secondaryButton;
    View detailLayout;
    ImageView detailIcon;
    TextView detailTitle;
    /**
     * Private, unlike the other view fields, so only code inside this class can reach it.
     */
    private TextView detailSubtitle;
    TextView detailSummary;
    TextView detailDescription;
    TextView detailNote;
    View statusLayout;
    TextView statusText;
    ImageView statusIcon;
    View infoLayout;
    View infoContent;
    ImageView infoIcon;
    TextView infoTitle;
    TextView infoSummary;
    View tipLayout;
    TextView tipText;
    /**
     * The owning adapter, fixed at construction for the life of the holder.
     */
    final ScanListResultAdapter adapter;

    // Views of the row layout, as the adapter binds them.
    View contentView;
    ImageView thumbIcon;
    TextView labelText;
    TextView valueText;
    TextView descText;
    View expandView;
    ImageView stateIcon;
    TextView noteText;
    TextView lockText;
    TextView headingText;
    TextView dateText;
    View ruleView;
    TextView amountText;
    View tailView;
    View sepView;
    ImageView flagIcon;
    TextView ratingText;
    TextView versionText;
    View progressView;
    TextView rightText;
    View container;
    ImageView icon;
    View divider;
    ImageView arrow;
    TextView titleText;
    TextView subtitleText;
    View actionLayout;
    TextView sizeText;
    View bottomBar;
    ImageView checkIcon;
    View lineView;
    ImageView warningIcon;
    TextView detailText;
    TextView timeText;
    View contentLayout;
    ImageView typeIcon;
    TextView countText;
    View holeDetailOperator;
    View headerView;
    ImageView appIcon;
    ImageView shieldIcon;
    TextView pathText;
    TextView summaryText;
    View clickArea;
    TextView nameText;
    View footerView;

    /**
     * Only the adapter link is set here; every view field is left for other code to assign.
     */
    ScanResultViewHolder(ScanListResultAdapter scanListResultAdapter) {
        this.adapter = scanListResultAdapter;
    }
}
