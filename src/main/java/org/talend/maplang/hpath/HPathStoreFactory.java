/*
 * Returns a new, empty BaseHPathStore on every call to getStore.
 */
package org.talend.maplang.hpath;

import org.talend.maplang.hpath.mapstore.BaseHPathStore;

public class HPathStoreFactory {

  public static HPathStore getStore() {
    return new BaseHPathStore();
  }

}
