/*
 * Checks the store that HPathStoreFactory hands out: put returning the previous value or null,
 * contains, get, remove and clear, its printed form, and that each factory call gives a separate
 * empty store.
 */
package org.talend.maplang.hpath.mapstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.talend.maplang.hpath.HPathStore;
import org.talend.maplang.hpath.HPathStoreFactory;

public class BaseHPathStoreTest {

  @Test
  public void putsGetsRemovesAndClears() {
    HPathStore store = HPathStoreFactory.getStore();
    assertNull(store.put("a.b", 1));
    assertEquals(1, store.put("a.b", 2));
    assertTrue(store.contains("a.b"));
    assertEquals(2, store.get("a.b"));
    assertEquals(2, store.remove("a.b"));
    assertFalse(store.contains("a.b"));
    store.put("c", 3);
    store.clear();
    assertFalse(store.contains("c"));
  }

  @Test
  public void printsWithSeparatorAndConverter() {
    // The cast relies on the factory store being a BaseHPathStore, which has the toString overload
    // taking a separator and a value converter.
    BaseHPathStore store = (BaseHPathStore) HPathStoreFactory.getStore();
    store.put("b", 2);
    store.put("a", null);
    // Keys print in order, a before b, though b was put first, and the null value is kept and
    // shown.
    assertEquals("[a=null,b=2]", store.toString());
    assertEquals("[a=<null>; b=<2>]", store.toString("; ", v -> "<" + v + ">"));
  }

  @Test
  public void givesANewEmptyStoreOnEachCall() {
    HPathStore first = HPathStoreFactory.getStore();
    first.put("a", 1);
    HPathStore second = HPathStoreFactory.getStore();
    assertNotSame(first, second);
    assertFalse(second.contains("a"));
  }

}
