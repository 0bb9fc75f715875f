package ks.cm.antivirus.find.friends.cloud.task;

import ks.cm.antivirus.find.friends.cloud.HttpMethod;
import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.cloud.LocationPriority;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sample Request:
 *
 * PUT: /find/peer/device BODY: { "device_sign": "@*#}{", "user_sign": "@*#}{", "reg_id": "@*#}{" }
 *
 * POST: /find/peer/device BODY: { "device_id": "@*#}{", "reg_id": "@*#}{" } (new GCM id of a
 * registered device)
 *
 * Sample Response: Body: { "status": "OK", "device_id": "@*#}{" }
 */
public class FindFamilyRegisterTask extends BaseFindFamilyTask {
    public final static String REGISTER_PATH = "/find/peer/device";

    protected final String TAG = "FindFamilyRegisterTask";

    /**
     * Gets the device id that the service gave, or null when registration failed.
     */
    public interface IRegisterDeviceCallback {
        void onRegistered(String deviceId);
    }

    protected FindFamilyRegisterTask(final HttpMethod method, final LocationPriority priority, final JSONObject data,
            final IFindFamilyTask.ITaskCallback callback) {
        super(method, REGISTER_PATH, priority, data, callback);
    }

    /**
     * Registers this device under its device and user signatures with its GCM registration id.
     */
    public static FindFamilyRegisterTask createRegisterDeviceTask(final String deviceSign, final String userSign,
            final String regId, final IRegisterDeviceCallback callback) throws JSONException {
        JSONObject data = new JSONObject();
        try {
            data.put("device_sign", deviceSign);
            data.put("user_sign", userSign);
            data.put("reg_id", regId);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return new FindFamilyRegisterTask(HttpMethod.PUT, LocationPriority.NORMAL, data, new RegisterDeviceCallbackAdapter(callback));
    }

    /**
     * Sends a new GCM registration id for a device that already has an id.
     */
    public static FindFamilyRegisterTask createRegisterTask(final String deviceId, final String regId,
            final IRegisterDeviceCallback callback) throws JSONException {
        JSONObject data = new JSONObject();
        try {
            data.put("device_id", deviceId);
            data.put("reg_id", regId);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return new FindFamilyRegisterTask(HttpMethod.POST, LocationPriority.NORMAL, data, new RegisterDeviceCallbackAdapter(callback));
    }

    /**
     * Returns null for a null reply. device_id is required: a reply without it throws.
     */
    static String parseDeviceId(final JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        return json.getString("device_id");
    }
}
