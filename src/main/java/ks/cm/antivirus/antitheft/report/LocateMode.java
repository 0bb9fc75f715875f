/*
 * Maps AutoLocate to 1 and ClickLocate to 2 through value.
 */
package ks.cm.antivirus.antitheft.report;

public enum LocateMode
{
  AutoLocate(1), ClickLocate(2);
  public int value;

  LocateMode(int value)
  {
    this.value = value;
  }
}
