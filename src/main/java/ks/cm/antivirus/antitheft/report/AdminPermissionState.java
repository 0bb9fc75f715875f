/*
 * Codes the admin-permission state as 1 or 2, which reportWipe sends as wipetype.
 */
package ks.cm.antivirus.antitheft.report;

public enum AdminPermissionState
{
  WithDeviceAdministratorPermission(1), WithoutDeviceAdministratorPermission(2);
  public int value;

  AdminPermissionState(int value)
  {
    this.value = value;
  }
}
