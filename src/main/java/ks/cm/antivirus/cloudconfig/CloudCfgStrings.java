/*
 * Turns each literal backslash-n pair into CRLF, so a\nb written with a real backslash becomes a,
 * CRLF, b; null or empty input yields an empty string.
 */
package ks.cm.antivirus.cloudconfig;

public class CloudCfgStrings {
    /**
     * 将字符串中的'\\n'替换为'\r\n'。
     *
     * @param text
     * @return
     */
    public static String replaceEscapedNewlines(String text) {
        return (text != null && text.length() > 0) ? text.replaceAll("\\\\n", "\r\n") : "";
    }
}
