/*
 * Maps Local, Remote and SMS to 1, 2 and 3 for the source key that reportWipe sets.
 */
package ks.cm.antivirus.antitheft.report;

public enum WipeSource
{
  Local(1), Remote(2), SMS(3);
  public int value;

  WipeSource(int value)
  {
    this.value = value;
  }
}
