/*
 * Checks that the HPathUtils index finders skip characters inside single or double quotes, inside
 * brackets and after an escaped quote, and return -1 when nothing is found.
 */
package org.talend.maplang.hpath;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HPathUtilsTest {

  @Test
  public void findsTheNextDotAndBracketsOutsideQuotes() {
    String path = "'x.y[0]'.b[1.2]";
    // In "'x.y[0]'.b[1.2]" the quoted part ends at 7, so the first free dot is at 8, '[' is at 10
    // and its ']' is at 14.
    assertEquals(8, HPathUtils.nextDotIndex(path));
    assertEquals(10, HPathUtils.nextOpeningSqBracketIndex(path));
    assertEquals(14, HPathUtils.nextClosingSqBracketIndex(path));
  }

  @Test
  public void passesOverQuotedNamesWithoutBrackets() {
    assertEquals(5, HPathUtils.nextDotIndex("'x.y'.b"));
    assertEquals(5, HPathUtils.nextDotIndex("\"q.r\".s"));
    assertEquals(1, HPathUtils.nextDotIndex("a.b"));
  }

  @Test
  public void passesOverDotsInBracketsEscapedQuotesAndStrayClosingBrackets() {
    assertEquals(6, HPathUtils.nextDotIndex("a[1.2].b"));
    assertEquals(9, HPathUtils.nextDotIndex("'it\\'s.x'.b[0]"));
    // The stray ']' at 1 comes before any '[' and is passed over, so the match is the ']' at 5.
    assertEquals(5, HPathUtils.nextClosingSqBracketIndex("a]b[0]"));
  }

  @Test
  public void returnsMinusOneWhenAbsent() {
    assertEquals(-1, HPathUtils.nextDotIndex("ab"));
    assertEquals(-1, HPathUtils.nextOpeningSqBracketIndex("'['"));
    assertEquals(-1, HPathUtils.nextClosingSqBracketIndex("a.b"));
  }

}
