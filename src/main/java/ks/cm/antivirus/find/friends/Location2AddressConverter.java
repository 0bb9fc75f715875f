/*
 * Turns a latitude and longitude into a ResolvedAddress. getAddress2 runs the point through the
 * China coordinate transform, asks the platform Geocoder, and falls back to the web geocoding JSON
 * API only when the local result lacks detail; it then reports success or failure and, if still
 * unresolved, fills fullAddress with a localized placeholder. Both lookups log their exceptions
 * and return null, and getAddress2 swaps null for an empty object, so it always returns one.
 * getAddress2 blocks on geocoder and network I/O; getAddressAsync runs an AddressResolveTask on a
 * new thread instead.
 */
package ks.cm.antivirus.find.friends;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.alterel.security_x86.R;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import antivirus.antitheft.MapCoordinateTransformInChina;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.find.friends.address.AddressFormatter;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.language.LocaleInfo;
import ks.cm.antivirus.main.MobileDubaApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class Location2AddressConverter {
	/**
	 * Both switches are constant true, so getAddress2 always tries the local geocoder first and
	 * the web one only as a fallback.
	 */
	private static final boolean USE_WEB_GEOCODER = true;
	private static final boolean USE_LOCAL_GEOCODER = true;
	/** The web geocoding service's address (tests point it at a local server). */
	public static String WEB_GEOCODER_URL = "https://maps.googleapis.com/maps/api/geocode/json";

	private static final String STATUS_OK = "OK";
	private static final String STATUS_ZERO_RESULTS = "ZERO_RESULTS";
	private static final String STATUS_OVER_QUERY_LIMIT = "OVER_QUERY_LIMIT";
	private static final String STATUS_REQUEST_DENIED = "REQUEST_DENIED";
	private static final String STATUS_INVALID_REQUEST = "INVALID_REQUEST";

	private static ResolvedAddress reverseGeocodeWeb(final Context context, final double latitude,
			final double longitude) {
		HttpURLConnection connection = null;
		try {
			// The coordinates go into the query as plain doubles, and the language tag comes from
			// the locale info returned by IntentUtils.
			final String urlStr = WEB_GEOCODER_URL + "?sensor=true&latlng="
					+ latitude
					+ ","
					+ longitude
					+ "&language="
					+ IntentUtils.getLocaleInfo(context).getLanguageTag();
			final URL url = new URL(urlStr);
			connection = (HttpURLConnection) url.openConnection();
			final BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			final StringBuffer returnedJson = new StringBuffer("");
			String line;
			// Lines are joined without separators, which JSON parsing tolerates.
			while ((line = reader.readLine()) != null) {
				returnedJson.append(line);
			}
			reader.close();
			if (TextUtils.isEmpty(returnedJson.toString())) {
				return null;
			}

			final JSONObject jsonObj = new JSONObject(returnedJson.toString());
			// check status.
			final String status = jsonObj.getString("status");
			// Any status other than OK, such as zero results or quota and request errors, is
			// logged and treated as no address.
			if (!STATUS_OK.equals(status)) {
				FamilyLogger.getInstance().logMessage(
						"no result from web map API, status: " + status);
				return null;
			}

			final JSONArray results = jsonObj.getJSONArray("results");
			if (results == null || results.length() <= 0) {
				return null;
			}

			// Only the first result is read; later ones are ignored.
			final JSONObject firstResult = results.getJSONObject(0);
			final JSONArray addresscomponents = firstResult.getJSONArray("address_components");
			if (addresscomponents == null) {
				return null;
			}

			final ResolvedAddress addressBean = new ResolvedAddress();
			String street_number = "";
			String route = "";
			String locality = "";
			String administrative_area_level_2 = "";
			String administrative_area_level_1 = "";
			String country = "";

			final int resultNums = addresscomponents.length();
			// Components are scanned in order, so if two share a type the later one wins.
			for (int index = 0; index < resultNums; index++) {
				final JSONObject arrayItem = addresscomponents.getJSONObject(index);
				final String longName = arrayItem.getString("long_name");
				final JSONArray mTypes = arrayItem.getJSONArray("types");
				// only the first known type of a component is used
				for (int j = 0; j < mTypes.length(); j++) {
					final String type = mTypes.getString(j);
					if ("street_number".equals(type)) {
						street_number = longName;
						break;
					} else if ("route".equals(type)) {
						route = longName;
						break;
					} else if ("locality".equals(type)) {
						locality = longName;
						break;
					} else if ("administrative_area_level_2".equals(type)) {
						administrative_area_level_2 = longName;
						break;
					} else if ("administrative_area_level_1".equals(type)) {
						administrative_area_level_1 = longName;
						break;
					} else if ("country".equals(type)) {
						country = longName;
						break;
					}
				}
			}

			// full address
			final StringBuffer addressSb = new StringBuffer("");
			// Example: components 12 (street_number), Main St (route) and Springfield (locality)
			// give "12, Main St, Springfield"; an empty part is skipped along with its separator,
			// so without a number the result is "Main St, Springfield".
			if (!TextUtils.isEmpty(street_number)) {
				if (addressSb.length() > 0) {
					addressSb.append(", ");
				}
				addressSb.append(street_number);
			}
			if (!TextUtils.isEmpty(route)) {
				if (addressSb.length() > 0) {
					addressSb.append(", ");
				}
				addressSb.append(route);
			}
			if (!TextUtils.isEmpty(locality)) {
				if (addressSb.length() > 0) {
					addressSb.append(", ");
				}
				addressSb.append(locality);
			}
			addressBean.fullAddress = addressSb.toString();

			// city: administrative_area_level_2, administrative_area_level_1
			final StringBuffer citySb = new StringBuffer("");
			// City joins the second-level then first-level administrative areas the same way; this
			// web path leaves street unset.
			if (!TextUtils.isEmpty(administrative_area_level_2)) {
				if (citySb.length() > 0) {
					citySb.append(", ");
				}
				citySb.append(administrative_area_level_2);
			}
			if (!TextUtils.isEmpty(administrative_area_level_1)) {
				if (citySb.length() > 0) {
					citySb.append(", ");
				}
				citySb.append(administrative_area_level_1);
			}
			addressBean.city = citySb.toString();

			// region
			addressBean.region = country;

			return addressBean;
		} catch (Exception e) {
			FamilyLogger.getInstance().logError("getAddress()", e);
		} finally {
			// Runs on success, early return and failure alike, so an opened connection is always
			// released.
			if (connection != null) {
				connection.disconnect();
			}
		}

		return null;
	}
	
	/**
	 * Uses the platform Geocoder with a Locale built from the app's language and country, asking
	 * for at most one match; returns null on no match or on any exception, such as the service
	 * being unavailable.
	 */
	private static ResolvedAddress reverseGeocodeLocal(final Context context, final double latitude, final double longitude) {
		try {
			final LocaleInfo localeInfo = IntentUtils.getLocaleInfo(context);
			final Locale mLocale = new Locale(localeInfo.getLanguage(), localeInfo.getCountry());
			final List<Address> streetAddress = new Geocoder(context, mLocale).getFromLocation(latitude, longitude, 1);
			if (streetAddress != null && streetAddress.size() > 0) {
				final ResolvedAddress addressBean = new ResolvedAddress();

				final Address address = streetAddress.get(0);
				final AddressFormatter formatter = new AddressFormatter(mLocale);
				// street takes the locality, city the admin area and region the country name; each
				// null or empty value becomes an empty string.
				addressBean.fullAddress = formatter.format(address);
					
				addressBean.street = TextUtils.isEmpty(address.getLocality()) ? "" : address.getLocality();
				addressBean.city = TextUtils.isEmpty(address.getAdminArea()) ? "" : address.getAdminArea();
				addressBean.region = TextUtils.isEmpty(address.getCountryName()) ? "" : address.getCountryName();
					
				return addressBean;
			}
		} catch (Exception e) {
			FamilyLogger.getInstance().logError("getAddressByGeocoder()", e);
		}
		
		return null;
	}
	
	/**
	 * emptyAddress stands in whenever a lookup fails, so the later hasAddressDetail checks never
	 * run on null.
	 */
	public static ResolvedAddress getAddress2(final LocationSource locationSource, final double latitude, final double longitude) {
		FamilyLogger.getInstance().logLocation(locationSource + ", start to get address, lat: " + latitude + ", lng: " + longitude);
		final Context context = MobileDubaApplication.getInstance();
		final ResolvedAddress emptyAddress = new ResolvedAddress();
		
		double getAddressLat = latitude;
		double getAddressLng = longitude;
		
		// coordinate transform in China
		final LatLng transformedLatLng = MapCoordinateTransformInChina.transform(context, new LatLng(getAddressLat, getAddressLng));
		// A null transform result keeps the original coordinates.
		if (transformedLatLng != null) {
			getAddressLat = transformedLatLng.latitude;
			getAddressLng = transformedLatLng.longitude;
		}
		
		// reverse geocode local
		ResolvedAddress addressBean = null;
		// A failed local lookup is swapped for emptyAddress, which lacks detail and so sends
		// control to the web lookup below.
		if (USE_LOCAL_GEOCODER) {
			addressBean = reverseGeocodeLocal(context, getAddressLat, getAddressLng);
			if (addressBean == null || !addressBean.hasAddressDetail()) {
				addressBean = emptyAddress;
			}
		}
		
		// reverse geocode web
		if (USE_WEB_GEOCODER && (addressBean == null || !addressBean.hasAddressDetail())) {
			// The web result replaces the local one outright, so detail from the two sources is
			// never merged.
			addressBean = reverseGeocodeWeb(context, getAddressLat, getAddressLng);
			if (addressBean == null || !addressBean.hasAddressDetail()) {
				addressBean = emptyAddress;
			}
		}
		
		// report
		final int reportCode = getReportCode(locationSource, addressBean.hasAddressDetail());
		// Sources other than my location and hers get -1 and are not reported.
		if (reportCode != -1) {
			ReportManagerFactory.create()
				.reportItemClick(new ItemClickReport(13, reportCode));
		}
		
		// An unresolved result gets a localized placeholder as its fullAddress for display.
		if (!addressBean.hasAddressDetail()) {
			addressBean.fullAddress = context.getString(R.string.intl_findmyfamily_invitation_list_item_accepted_no_address);
		}

		return addressBean;
	}
	
	public static interface OnAdddressResolvedListener {
		void onAddressResolved(ResolvedAddress resolvedAddress);
	}
	
	/**
	 * Returns at once; each call starts its own thread, with no pooling or cancellation.
	 */
	public static void getAddressAsync(final LocationSource locationSource, final double latitude, final double longitude, final OnAdddressResolvedListener onAddressResolvedListener) {
		(new Thread(new AddressResolveTask(
				locationSource, 
				latitude, 
				longitude, 
				onAddressResolvedListener))).start();
	}
	
	/**
	 * My location gives 23 when resolved and 24 when not; her location 21 and 22; any other source
	 * -1.
	 */
	private static int getReportCode(LocationSource locationSource, boolean isResolved) {
		if (LocationSource.MY_LOCATION == locationSource) {
			return isResolved ? 23 : 24;
			
		} else if (LocationSource.HER_LOCAITON == locationSource) {
			return isResolved ? 21 : 22;
		}
		return -1;
	}

}
