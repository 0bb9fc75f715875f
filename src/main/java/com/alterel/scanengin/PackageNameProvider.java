/*
 * Gives the cloud query's package checker the engine's installed package names, read from
 * engine.installedPackages on every call.
 */
package com.alterel.scanengin;

import com.alterel.cleancloud.IKResidualCloudQuery;

import com.alterel.cleancloud.IKResidualCloudQuery;

import java.util.Collection;

class PackageNameProvider implements IKResidualCloudQuery.IPackageChecker {
   final RubbishFileScanTask engine;

   PackageNameProvider(RubbishFileScanTask engine) {
      this.engine = engine;
   }

   @Override
   public Collection<String> getPackageNames() {
      return this.engine.installedPackages.getPackageNames();
   }
}
