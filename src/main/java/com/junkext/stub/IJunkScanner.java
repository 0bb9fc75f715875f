package com.junkext.stub;

import android.content.Context;

/**
 * The junk scanner of the extension loaded from a dex file. Scan mode 1 is the standard scan,
 * 2 the advanced one.
 */
public interface IJunkScanner {
    void a(Context context, int mode, IJunkScanCallback callback);
}
