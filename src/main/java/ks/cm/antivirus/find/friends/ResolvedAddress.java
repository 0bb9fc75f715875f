package ks.cm.antivirus.find.friends;

import android.text.TextUtils;

/**
 * An address found for coordinates: the full formatted address, and its street (or locality),
 * city and region (country) parts. Parts that were not found are null or "".
 */
public class ResolvedAddress {
    public String fullAddress;

    public String street;

    public String city;

    public String region;

    /**
     * True when a geocoder filled in any address part. A fullAddress alone does not count, since
     * it may hold the "no address" placeholder.
     */
    public boolean hasAddressDetail() {
        return !TextUtils.isEmpty(street) || !TextUtils.isEmpty(city) || !TextUtils.isEmpty(region);
    }

    /**
     * The long form: the full address, or else the parts joined street, city, region.
     */
    public String buildAddressText() {
        if (!TextUtils.isEmpty(fullAddress)) {
            return fullAddress;
        }
        StringBuilder sb = new StringBuilder();
        append(sb, street);
        append(sb, city);
        append(sb, region);
        return sb.toString();
    }

    /**
     * The short form shown next to a location: the street (or locality), else the full address,
     * else the city, else the region.
     */
    public String getDisplayAddress() {
        if (!TextUtils.isEmpty(street)) {
            return street;
        }
        if (!TextUtils.isEmpty(fullAddress)) {
            return fullAddress;
        }
        if (!TextUtils.isEmpty(city)) {
            return city;
        }
        return TextUtils.isEmpty(region) ? "" : region;
    }

    private static void append(StringBuilder sb, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(part);
        }
    }

    @Override
    public String toString() {
        return "ResolvedAddress[" + fullAddress + "; " + street + "; " + city + "; " + region + "]";
    }
}
