package ks.cm.antivirus.pushnotification;

import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;

class LinkClickMovementMethod extends LinkMovementMethod {

    final PushNotificationDialog dialog;

    LinkClickMovementMethod(PushNotificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
            MotionEvent event) {

        int action = event.getAction();

        // Taps on the "action://btn_click" link are handled here instead of opening a URL
        if (action == MotionEvent.ACTION_UP) {

            // Converts the touch point from view coordinates to text-layout coordinates by
            // removing the padding and adding the current scroll, so the right character is found
            // in padded or scrolled text.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Gets the URL spans that cover the character under the finger; only the first one is
            // checked.
            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            if(link.length != 0 && link[0].getURL().startsWith("action://btn_click")) {

                // Both the action and its attached text must be set. The tap is consumed even when
                // they are not, so the action link never reaches the standard URL handling.
                if(TextUtils.isEmpty(dialog.mImageAction) || TextUtils.isEmpty(dialog.mImageAttachText)) {
                    Log.w("NotificationSender", "Image click action can not be null");
                    return true;
                } else if(dialog.parseAction(dialog.mImageAction) == -1) {
                    Log.w("NotificationSender", "Image click action is not supported:" + dialog.mImageAction);
                    return true;
                } else {

                    dialog.performAction(dialog.parseAction(dialog.mImageAction), dialog.mImageAttachText);
                    // Action code 10 in the report marks a tap on this action link.
                    dialog.mReport.action = 10;
                    AntitheftReportFactory.create().report(dialog.mReport);
                    return true;
                }
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
