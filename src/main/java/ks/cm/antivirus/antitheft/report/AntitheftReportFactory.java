/*
 * Returns a new AntitheftReportManagerImpl on every call and caches nothing.
 */
package ks.cm.antivirus.antitheft.report;

public class AntitheftReportFactory
{
  public static AntitheftReportManagerImpl create()
  {
    return new AntitheftReportManagerImpl();
  }
}
