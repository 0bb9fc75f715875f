/*
 * Callback that receives an activity's request code, result code and intent.
 */
package ks.cm.antivirus.scan.result.v2;

import android.content.Intent;

public interface Adapter2ScanResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
