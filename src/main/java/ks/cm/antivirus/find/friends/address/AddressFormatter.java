/*
 * Turns an android.location.Address into one comma-separated string, choosing the rules by the
 * locale given at construction. Chinese locales, Taiwan or not, strip a postal-code prefix or the
 * leading digits. English strips a trailing postal code or run of digits from the last line. Other
 * languages just join the lines. A null address, or one with no address lines, gives an empty
 * string.
 */
package ks.cm.antivirus.find.friends.address;

import android.location.Address;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressFormatter {
    
	private Locale locale;
    
	public AddressFormatter(Locale locale) {
		this.locale = locale;
	}
	
    public String format(Address address) {
        if (address == null || address.getMaxAddressLineIndex() < 0) {
            return "";
        }
        
        return formatLocalized(address);
    }
    
    private String formatLocalized(Address address) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (language == null) {
            return joinAddressLines(address).toString();
        }
        
        // zh-TW goes to formatTaiwan, and formatChinese delegates to the same method, so every zh
        // locale is formatted alike.
        if (language.equalsIgnoreCase("zh")) {
            if (country != null && country.equalsIgnoreCase("TW")) {
                return formatTaiwan(address);
            } else {
                return formatChinese(address);
            }
        } else if (language.equalsIgnoreCase("en")) {
            return formatEnglish(address);
        } else {
            return joinAddressLines(address).toString();
        }
    }
    
    private StringBuffer joinAddressLines(Address address) {
        int lastLineIndex = address.getMaxAddressLineIndex();
        StringBuffer sb = new StringBuffer("");
        String line = null;
        for (int i = 0; i <= lastLineIndex; i++) {
            line = address.getAddressLine(i);
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(line);
        }
        return sb;
    }
    
    private String formatTaiwan(Address address) {
        String postalCode = address.getPostalCode();
        String line = null;
        int lastLineIndex = address.getMaxAddressLineIndex();
        StringBuffer sb = new StringBuffer("");
        boolean prefixRemoved = false;
        // The pattern is a fixed prefix followed by the address's postal code, or by any run of
        // digits when the postal code is missing.
        String regex = "\u90ae\u653f\u7f16\u7801: ";
        if (postalCode != null) {
            regex += postalCode;
        } else {
            regex += "\\d*";
        }
        
        Pattern pattern = Pattern.compile(regex);
        for (int i = 0; i <= lastLineIndex; i++) {
            line = address.getAddressLine(i);
            Matcher m = pattern.matcher(line);
            // Only the first line that matches is stripped; a line left empty by stripping is
            // skipped so no empty segment or doubled separator appears.
            if (!prefixRemoved && m.find()) {
                line = m.replaceFirst("").trim();
                prefixRemoved = true;
                if (line.length() == 0) {
                    continue;
                }
            }
            
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(line);
        }
        
        String result = "";
        if (prefixRemoved) {
            result = sb.toString();
        } else {
            // When no prefix was found, leading digits are cut from the joined text instead, so
            // "110Xinyi Rd, Taipei" becomes "Xinyi Rd, Taipei".
            String value = sb.toString();
            int firstNonDigitIndex = 0;
            int valueLength = value.length();
            while (firstNonDigitIndex < valueLength) {
                if (!Character.isDigit(value.charAt(firstNonDigitIndex))) {
                    break;
                }
                ++firstNonDigitIndex;
            }
            if (firstNonDigitIndex != 0) {
                sb.delete(0, firstNonDigitIndex);
            }
            result = sb.toString();
        }
        
        return result;
    }
    
    private String formatChinese(Address address) {
        return formatTaiwan(address);
    }
    
    private String formatEnglish(Address address) {
        String postalCode = address.getPostalCode();
        StringBuffer sb = new StringBuffer("");
        
        int lastLineIndex = address.getMaxAddressLineIndex();
        String line = null;
        // Every line except the last is joined here; the last line is handled below because it may
        // end with a postal code.
        for (int i = 0; i < lastLineIndex; i++) {
            line = address.getAddressLine(i);
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(line);
        }
        
        // last line maybe contains postal code.
        line = address.getAddressLine(lastLineIndex);
        StringBuilder sb2 = new StringBuilder(line);
        // If the last line ends with the known postal code, that suffix is cut and the rest
        // trimmed, so "Springfield, IL 62701" with postal code 62701 becomes "Springfield, IL"; an
        // empty remainder is dropped.
        if (postalCode != null && line.endsWith(postalCode)) {
            int lineLength = line.length();
            sb2.delete(lineLength - postalCode.length(), lineLength);
            line = sb2.toString().trim();
            if (line.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(line);
            }
        } else {
            // Otherwise the line is scanned backwards over digits, allowing a single '-'. For
            // "Seattle, WA 98101-1234" the scan stops at the space, and pos++ points at the first
            // digit. After the cut and trim the line is "Seattle, WA". A second '-' ends the scan.
            boolean hasSep = false;
            char c;
            int pos = line.length() - 1;
            while (pos >= 0) {
                c = line.charAt(pos);
                if (Character.isDigit(c)) {
                    pos--;
                    continue;
                } else if (!hasSep && ('-' == c)) {
                    hasSep = true;
                    pos--;
                    continue;
                }
                break;
            }
            
            pos++;
            // When the last character is not a digit, pos ends up equal to the length and the line
            // is appended untrimmed.
            if (pos < line.length()) {
                sb2.delete(pos, line.length());
                line = sb2.toString().trim();
            }
            if (line.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(line);
            }
        }
        
        return sb.toString();
    }
    
}
