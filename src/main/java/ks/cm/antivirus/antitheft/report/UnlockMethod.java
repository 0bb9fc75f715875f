/*
 * Maps Code to 1 and Pattern to 2 through value.
 */
package ks.cm.antivirus.antitheft.report;

public enum UnlockMethod
{
  Code(1), Pattern(2);
  public int value;

  UnlockMethod(int value)
  {
    this.value = value;
  }
}
