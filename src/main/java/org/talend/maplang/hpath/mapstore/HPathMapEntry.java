/*
 * Pairs a value with a path given as step names and per-step integer indices; the arrays are
 * stored as passed, so their contents can still change.
 */
package org.talend.maplang.hpath.mapstore;

@Deprecated
public class HPathMapEntry {

  public final String[] stepNames;

  public final int[][] indices;

  public final Object value;

  public HPathMapEntry(String[] stepNames, int[][] indices, Object value) {
    this.stepNames = stepNames;
    this.indices = indices;
    this.value = value;
  }

}
