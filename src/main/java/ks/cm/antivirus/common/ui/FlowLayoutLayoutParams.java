/*
 * Per-child spacing for FlowLayout: horizontalMargin follows the child in its row, and
 * verticalMargin is added to its height when the row height is computed.
 */
package ks.cm.antivirus.common.ui;

import android.view.ViewGroup;

public class FlowLayoutLayoutParams extends ViewGroup.LayoutParams {
    public final int horizontalMargin;
    public final int verticalMargin;

    public FlowLayoutLayoutParams(int horizontalMargin, int verticalMargin) {
        super(0, 0);
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

}
