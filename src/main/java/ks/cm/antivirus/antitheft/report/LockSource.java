/*
 * Gives Local, Remote and SMS the int codes 1, 2 and 3.
 */
package ks.cm.antivirus.antitheft.report;

public enum LockSource
{
  Local(1), Remote(2), SMS(3);
  public int value;

  LockSource(int value)
  {
    this.value = value;
  }
}
