/*
 * Holds one position fix with Wi-Fi context and converts it between JSON,
 * android.location.Location and stored friend data. populateFromJson and toJson use the same keys
 * and a UTC "yyyy-MM-dd HH:mm:ss" timestamp, so the output of one can be read back by the other,
 * though milliseconds are dropped. Conversions to and from Location carry only coordinates,
 * accuracy and, inbound, the time, leaving the SSID fields at their defaults.
 */
package ks.cm.antivirus.find.friends.cloud;

import android.location.Location;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

import ks.cm.antivirus.find.friends.db.FriendData;

import com.alterel.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationInfo {
  public double latitude = 0;
  public double longitude = 0;
  public float accuracy = 0;
  public String connectedSsid = "";
  public HashSet<String> scannedSsids = new HashSet<String>();
  /**
   * Defaults to the moment of construction, so an instance that is never populated still carries a
   * timestamp.
   */
  public Date lastUpdate = new Date();
    
    public LocationInfo() {
    
    }
    
    public void populateFromJson(final JSONObject jsonObj) throws ParseException, JSONException {
        // accuracy, latitude, longitude and last_update are required; a missing key throws
        // JSONException, and fields already assigned earlier in this call stay changed.
        this.accuracy = (float) jsonObj.getDouble("accuracy");
        this.latitude = jsonObj.getDouble("latitude");
        this.longitude = jsonObj.getDouble("longitude");
        
        if (jsonObj.has("connected_ssid")) {
            final String tempSSID = jsonObj.getString("connected_ssid");
            // Maps an empty value or the literal text "null" to an empty string, so that text is
            // not kept as an SSID name.
            this.connectedSsid = (TextUtils.isEmpty(tempSSID) || tempSSID.equals("null")) ? "" : tempSSID;
        }
        
        if (jsonObj.has("scanned_ssids")) {
            final Object jArrObj = jsonObj.get("scanned_ssids");
            
            // A scanned_ssids value that is not an array is ignored. Elements are added to the
            // existing set without clearing it, so repeated calls accumulate SSIDs and duplicates
            // collapse.
            if (jArrObj != null && jArrObj instanceof JSONArray) {
                final JSONArray jArray = (JSONArray) jArrObj;

                if (jArray != null && jArray.length() > 0) {
                    final int length = jArray.length();

                    for (int i = 0; i < length; i++) {
                        scannedSsids.add(jArray.get(i).toString());
                    }
                }
            }
        }
        
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone (TimeZone.getTimeZone ("UTC"));
        // Parsed as UTC; a value that does not start with this layout throws ParseException.
        lastUpdate = format.parse(jsonObj.getString("last_update"));
    }
    
    public JSONObject toJson() throws JSONException {
        final JSONObject jsonObj = new JSONObject();
        jsonObj.put("accuracy", this.accuracy);
        jsonObj.put("latitude", this.latitude);
        jsonObj.put("longitude", this.longitude);
        jsonObj.put("connected_ssid", (TextUtils.isEmpty(this.connectedSsid)) ? "" : this.connectedSsid);
        
        // The field is public and can be set to null from outside; an empty set is substituted and
        // serializes as an empty array.
        if (scannedSsids == null) {
            scannedSsids = new HashSet<String>();
        }
        
        final JSONArray jArray = new JSONArray(scannedSsids);
        
        jsonObj.put("scanned_ssids", jArray);
        
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone (TimeZone.getTimeZone ("UTC"));
        
        // Seconds precision: milliseconds in lastUpdate are lost, so a round trip through
        // populateFromJson can move the time back by up to 999 ms.
        jsonObj.put("last_update", format.format(lastUpdate));
        return jsonObj;
    }
    
    
    public Location toLocation() {
        // The provider is cleared to null after construction; only latitude, longitude and
        // accuracy are copied, so neither lastUpdate nor the SSID data is carried over.
        final Location result = new Location("");
        result.setProvider(null);
        result.setLatitude(this.latitude);
        result.setLongitude(this.longitude);
        result.setAccuracy(this.accuracy);
        return result;
    }

    /**
     * Returns null for null input. lastUpdate takes the fix time in epoch milliseconds, and the
     * SSID fields keep their empty defaults.
     */
    public static LocationInfo fromLocation(final Location location) {
        LocationInfo result = null;

        if (location != null) {
            result = new LocationInfo();
            result.latitude = location.getLatitude();
            result.longitude = location.getLongitude();
            result.accuracy = location.getAccuracy();
            result.lastUpdate = new Date(location.getTime());
        }

        return result;
    }

    /**
     * Reads the entry's getData1 text as JSON in the populateFromJson format; any exception is
     * logged and turns the result into null, as does a null entry.
     */
    public static LocationInfo fromLocationEntry(final FriendData friendData) {
        LocationInfo result = null;
        
        if (friendData != null) {
            try {
                result = new LocationInfo();
                result.populateFromJson(new JSONObject(friendData.getData1()));
            } catch(Exception e) {
                DebugLog.error("findFriendsCloud", "" + e.getMessage());
                result = null;
            }
        }

        return result;
    }

  @Override
  public String toString()
  {
  	StringBuffer sbuf = new StringBuffer();
  	sbuf.append("latitude[" + latitude + "], ");
  	sbuf.append("longitude[" + longitude + "], ");
  	sbuf.append("accuracy[" + accuracy + "], ");
  	sbuf.append("date[" + ((lastUpdate != null)? lastUpdate : "") + "], ");
  	sbuf.append("conntectedSSID[" + connectedSsid + "], ");
  	sbuf.append("scannedSSIDs[ " + ((scannedSsids!=null)? scannedSsids.toString() : "") + "]");
  	return sbuf.toString();
  }  
}
