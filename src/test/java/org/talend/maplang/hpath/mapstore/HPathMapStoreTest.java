/*
 * Checks HPathMapStore, which parses each path into step names and integer dimensions, orders keys
 * by step name and then by dimensions, and streams the entries between two parsed paths with both
 * ends included. storeOf stores each path as its own value, so printed entries and streamed values
 * show which keys matched; entriesBetween parses the bounds with the store's own parser.
 */
package org.talend.maplang.hpath.mapstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.talend.maplang.hpath.HPathParser;

public class HPathMapStoreTest {

  private static HPathMapStore storeOf(String... paths) {
    HPathMapStore store = new HPathMapStore();
    for (String path : paths) {
      store.put(path, path);
    }
    return store;
  }

  private static List<HPathMapEntry> entriesBetween(HPathMapStore store, String from, String to) {
    HPathParser parser = store.getParser();
    return store.stream(parser.parse(from), parser.parse(to)).collect(Collectors.toList());
  }

  private static List<Object> valuesBetween(HPathMapStore store, String from, String to) {
    return entriesBetween(store, from, to).stream().map(e -> e.value).collect(Collectors.toList());
  }

  @Test
  public void putsGetsAndRemovesByPath() {
    HPathMapStore store = new HPathMapStore();
    assertNull(store.put("a.b[1]", "x"));
    assertTrue(store.contains("a.b[1]"));
    assertFalse(store.contains("a.b[2]"));
    assertEquals("x", store.get("a.b[1]"));
    assertEquals("x", store.remove("a.b[1]"));
    assertNull(store.get("a.b[1]"));
  }

  @Test
  public void ordersKeysByStepNameThenDimensions() {
    HPathMapStore store = storeOf("b", "a[10]", "a[2].b", "a[2]", "a[1][0]", "a[1]");
    // a[1] comes before a[1][0] and a[2] before a[2].b, and a[10] follows a[2] because dimensions
    // compare as numbers.
    assertEquals("[a[1]=a[1],a[1][0]=a[1][0],a[2]=a[2],a[2].b=a[2].b,a[10]=a[10],b=b]", store.toString());
  }

  @Test
  public void keepsLargeAndNegativeDimensions() {
    HPathMapStore store = storeOf("a[2147483647]", "a[-1]", "a[-2147483648]");
    // Dimensions span the full int range and sort by signed value, so -2147483648 comes first.
    assertEquals("[a[-2147483648]=a[-2147483648],a[-1]=a[-1],a[2147483647]=a[2147483647]]", store.toString());
    assertEquals("a[-2147483648]", store.get("a[-2147483648]"));
  }

  @Test(expected = NumberFormatException.class)
  public void rejectsANonIntegerDimension() {
    // Dimensions must parse as integers; "x" makes put throw NumberFormatException.
    new HPathMapStore().put("a[x]", 1);
  }

  @Test
  public void streamsTheRangeWithBothBoundsIncluded() {
    HPathMapStore store = storeOf("a[1]", "a[2]", "a[2].b", "a[3]", "a[4]");
    // a[2].b lies between a[2] and a[3] in key order, so the range holds it too.
    assertEquals(Arrays.asList("a[2]", "a[2].b", "a[3]"), valuesBetween(store, "a[2]", "a[3]"));
    HPathMapEntry entry = entriesBetween(store, "a[2]", "a[3]").get(1);
    assertArrayEquals(new String[] {"a", "b"}, entry.stepNames);
    int[] stepIndices = store.toStepIndices(store.getParser().parse("a.b"));
    // Each row of an entry's indices starts with the step's index from toStepIndices and is
    // followed by that step's dimensions, so a[2].b gives {index of a, 2} and {index of b}.
    assertArrayEquals(new int[][] {{stepIndices[0], 2}, {stepIndices[1]}}, entry.indices);
  }

  @Test
  public void streamsBetweenBoundsThatAreNotInTheStore() {
    HPathMapStore store = storeOf("a[1]", "a[3]", "a[5]", "b");
    assertEquals(Arrays.asList("a[3]"), valuesBetween(store, "a[2]", "a[4]"));
    assertEquals(Arrays.asList("a[1]", "a[3]", "a[5]"), valuesBetween(store, "a[0]", "a[9]"));
    assertEquals(Arrays.asList("a[5]", "b"), valuesBetween(store, "a[4]", "c"));
    // A bound with no dimensions such as "a" sorts before every a[...] key, and "c" needs no entry
    // of its own to end the range after b.
    assertEquals(Arrays.asList("a[1]", "a[3]", "a[5]", "b"), valuesBetween(store, "a", "c"));
  }

}
