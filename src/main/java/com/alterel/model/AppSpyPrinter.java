/*
 * Printer that writes each line to the Android log at info level with the appspy tag.
 */
package com.alterel.model;

import android.util.Log;
import android.util.Printer;

final class AppSpyPrinter implements Printer {

    @Override
    public void println(String x) {

        Log.i("appspy", x);

    }

}
