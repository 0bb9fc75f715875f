/*
 * Maps Local, Remote and SMS to the int codes 1, 2 and 3 through value.
 */
package ks.cm.antivirus.antitheft.report;

public enum ActionSource
{
  Local(1), Remote(2), SMS(3);
  public int value;

  ActionSource(int value)
  {
    this.value = value;
  }
}
