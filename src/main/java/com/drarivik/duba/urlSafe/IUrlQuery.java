/*
 * Turns a batch of UrlRecord into UrlQueryResult values under a ScanMode.
 */
package com.drarivik.duba.urlSafe;

import java.util.List;

public interface IUrlQuery {

    List<UrlQueryResult> queryUrlResults(List<UrlRecord> urlRecords, ScanMode scanMode);

}
