/*
 * Sends ReportItem batches; ReportTask sets the language before each report.
 */
package com.alterel.cleancloud;

import java.util.Collection;

public interface IKCleanCloudResultReporter {
    boolean report(Collection<ReportItem> collection);
    
    boolean setLanguage(String language);
}
