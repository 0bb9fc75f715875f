/*
 * Builds the "picture" request that uploads an image file. Its path goes into params as pic and
 * also into picturePath, which the upload thread sends with the params. The last stored location
 * and a timestamp are attached.
 */
package ks.cm.antivirus.antitheft.protocol;

import android.text.TextUtils;

import ks.cm.antivirus.main.GlobalPref;

public class PicturePprotocol extends BaseProtocol {


    public PicturePprotocol(String email, String regid, String picturePath) {

        params.put("action", "picture");
        params.put("email", email);
        params.put("regid", regid);

        params.put("aid", getAndroidId());
        params.put("dv", getDeviceModel());

        params.put("pic", picturePath);
        params.put("apkversion", getAppVersionCode());
        this.picturePath = picturePath;


        // An empty stored location sends empty lg and lat. With only lg stored, lat and the later
        // fields are not sent.
        String lgAndLat = GlobalPref.getInstance().getLastLocation();

        try {
            if (TextUtils.isEmpty(lgAndLat)) {
                params.put("lg", "");
                params.put("lat", "");

            } else {
                // The location is "lg&lat[&accuracy[&ltime]]". Missing trailing parts are skipped,
                // and stime is ltime plus the stored server time difference.
                String[] tmp = lgAndLat.split("&");
                params.put("lg", tmp[0]);
                params.put("lat", tmp[1]);
                try {
                    params.put("accuracy", tmp[2]);
                }
                catch (Exception e) {}
                try {
                    params.put("ltime", tmp[3]);
                    try {
                        long keyTimeStamp = Long.parseLong(tmp[3]) + GlobalPref.getInstance().getServerTimeDiff();
                        params.put("stime", "" + keyTimeStamp);
                    }
                    catch (Throwable e) {}
                }
                catch (Exception e) {



                }
            }

        }
        catch (Exception e) {
        }

        params.put("ts", System.currentTimeMillis() + "");

    }

    @Override
    public void execute(IResultCallBack callback) {
        // Routes through the picture thread instead of the plain request thread, so the callback
        // gets "picture" as its action.
        requestWithPicture(callback);
    }
}
