/*
 * Runs the same mark and reset sequences against both the factory store and an HPathMapStore and
 * compares their printed contents.
 */
package org.talend.maplang.hpath.mapstore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.talend.maplang.hpath.HPathStore;
import org.talend.maplang.hpath.HPathStoreFactory;

/**
 * mark() and reset() in both stores.
 */
public class HPathStoreRollbackTest {

  private static HPathStore[] stores() {
    // Both stores are new on each call, so no state passes from one test to another.
    return new HPathStore[] {HPathStoreFactory.getStore(), new HPathMapStore()};
  }

  @Test
  public void resetBringsBackTheStateAtMark() {
    for (HPathStore store : stores()) {
      store.put("a[1]", "one");
      store.put("a[2]", "two");
      store.mark();
      store.put("a[1]", "uno");
      store.remove("a[2]");
      store.put("a[3]", "three");
      // reset undoes all three kinds of change made since mark: the overwrite of a[1], the removal
      // of a[2] and the new a[3].
      store.reset();
      assertEquals("[a[1]=one,a[2]=two]", store.toString());
    }
  }

  @Test
  public void resetWithNoChangeSinceMarkChangesNothing() {
    for (HPathStore store : stores()) {
      store.put("a", 1);
      store.mark();
      store.reset();
      assertEquals("[a=1]", store.toString());
      // That reset() used up the mark, so this change stays.
      store.put("b", 2);
      store.reset();
      assertEquals("[a=1,b=2]", store.toString());
      // A second mark() replaces the first, also when nothing changes after it.
      store.mark();
      store.put("c", 3);
      store.mark();
      store.reset();
      assertEquals("[a=1,b=2,c=3]", store.toString());
    }
  }

  @Test
  public void clearDropsTheMark() {
    for (HPathStore store : stores()) {
      store.put("a", 1);
      store.mark();
      store.put("b", 2);
      store.clear();
      // clear also discards the mark, so this reset restores nothing and the store stays empty.
      store.reset();
      assertEquals("[]", store.toString());
    }
  }

}
