/*
 * Checks how HPathParser splits a path into step names and per-step dimension lists, with the
 * default and with a custom HPathConfig, and how escapes, bracketed separators and empty steps are
 * handled.
 */
package org.talend.maplang.hpath;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HPathParserTest {

  @Test
  public void parsesStepsAndDimensions() {
    HPathContent pc = new HPathParser().parse("a.b[1][2]");
    assertArrayEquals(new String[] {"a", "b"}, pc.stepNames);
    assertArrayEquals(new String[][] {{}, {"1", "2"}}, pc.dimensions);
    assertEquals("a.b[1][2]", pc.toString());
  }

  @Test
  public void parsesWithCustomDelimiters() {
    HPathConfig cfg = new HPathConfig('/', '(', ')', "*", "..", '~');
    // The '~' escape keeps the following '/' inside the step and is itself dropped, giving "x/y".
    HPathContent pc = new HPathParser(cfg).parse("x~/y/b(1)(2)");
    assertArrayEquals(new String[] {"x/y", "b"}, pc.stepNames);
    assertArrayEquals(new String[][] {{}, {"1", "2"}}, pc.dimensions);
  }

  @Test
  public void keepsEscapedAndBracketedSeparatorsInTheStep() {
    // The backslash before the first dot is removed from the step, while the dot inside brackets
    // stays part of the dimension "1.2".
    HPathContent pc = new HPathParser().parse("a\\.b.c[1.2]");
    assertArrayEquals(new String[] {"a.b", "c"}, pc.stepNames);
    assertArrayEquals(new String[][] {{}, {"1.2"}}, pc.dimensions);
    // Unlike an escaped dot, escaped brackets keep their backslashes in the step name.
    pc = new HPathParser().parse("a\\[x\\].b[1]");
    assertArrayEquals(new String[] {"a\\[x\\]", "b"}, pc.stepNames);
    assertArrayEquals(new String[][] {{}, {"1"}}, pc.dimensions);
  }

  @Test
  public void keepsAnEmptyMiddleStepButNoTrailingOne() {
    assertArrayEquals(new String[] {"a", "", "b"}, new HPathParser().parse("a..b").stepNames);
    assertArrayEquals(new String[] {"a", "b"}, new HPathParser().parse("a.b.").stepNames);
  }

}
