/*
 * A parsed path held as two parallel arrays, with stepNames[i] paired with dimensions[i]; toString
 * writes it back out using fixed '.', '[' and ']'.
 */
package org.talend.maplang.hpath;

@Deprecated
public class HPathContent {

  public String[] stepNames;

  public String[][] dimensions;

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Both arrays must be set, and dimensions must be at least as long as stepNames, or this loop
    // throws.
    for (int i = 0; i < stepNames.length; i++) {
      sb.append(stepNames[i]);
      for (int j = 0; j < dimensions[i].length; j++) {
        sb.append("[");
        sb.append(dimensions[i][j]);
        sb.append("]");
      }
      if (i < stepNames.length - 1) {
        sb.append(".");
      }
    }
    return sb.toString();
  }

}
