/*
 * Process-wide singleton list of bind helpers. ServiceBindHelper adds itself after each successful
 * bind and removes itself when unbinding, and null helpers are ignored.
 */
package ks.cm.antivirus.neweng.service;

import java.util.ArrayList;
import java.util.List;

class BindHelperRegistry
{
  private static BindHelperRegistry INSTANCE = new BindHelperRegistry();

  private List<ServiceBindHelper> helpers = new ArrayList<ServiceBindHelper>();

  static synchronized BindHelperRegistry getInstance()
  {
    return INSTANCE;
  }

  void register(ServiceBindHelper helper)
  {
      if (helper != null){
          synchronized (this.helpers) {
              this.helpers.add(helper);
          }
      }
  }

  void unregister(ServiceBindHelper helper)
  {
      if (helper != null)
        synchronized (this.helpers)
        {
          // ArrayList.remove drops only the first occurrence, so one unregister matches one
          // register.
          this.helpers.remove(helper);
        }     
  }
}
