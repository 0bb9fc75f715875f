/*
 * Lets callers look up a URL's safety verdict, reporting failures as exceptions.
 */
package ks.cm.antivirus.antiharass.cloud;

public interface IUrlSafeQuery {
    UrlSafeResult query(String url) throws Exception;
}
