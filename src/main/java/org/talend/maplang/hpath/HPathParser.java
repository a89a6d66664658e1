/*
 * Turns a path string into an HPathContent in two passes, using the delimiters of the given
 * HPathConfig or the defaults when none is given. toSteps cuts the text at step separators that
 * lie outside dimension brackets. Each step then goes through toStepName, which keeps the text
 * before the first unescaped start delimiter, and toDimensions, which keeps the text inside each
 * bracket pair. Example with the defaults: "a.b[1][2].c" gives the steps "a", "b[1][2]" and "c",
 * the names a, b and c, and the dimensions [], [1, 2] and [].
 */
package org.talend.maplang.hpath;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HPathParser {

  private final HPathConfig _cfg;

  public HPathParser() {
    this(null);
  }

  public HPathParser(HPathConfig cfg) {
    _cfg = cfg == null ? new HPathConfig() : cfg;
  }

  public HPathContent parse(String path) {
    List<String> l = toSteps(path);
    HPathContent pc = new HPathContent();
    pc.stepNames = new String[l.size()];
    pc.dimensions = new String[l.size()][];
    for (int i = 0; i < l.size(); i++) {
      pc.stepNames[i] = toStepName(l.get(i));
      pc.dimensions[i] = toDimensions(l.get(i)).toArray(new String[0]);
    }
    return pc;
  }

  private List<String> toSteps(String path) {
    List<String> l = new ArrayList<>();
    boolean dimension = false;
    boolean escape = false;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < path.length(); i++) {
      char c = path.charAt(i);
      if (escape) {
        escape = false;
        // Kept before a dimension delimiter, so toStepName and toDimensions also take it literally.
        if (c == _cfg.getDimStartDelim() || c == _cfg.getDimEndDelim()) {
          sb.append(_cfg.getEscapeChar());
        }
        sb.append(c);
      } else if (c == _cfg.getStepSeparator() && !dimension) {
        l.add(sb.toString());
        sb = new StringBuilder();
      } else if (c == _cfg.getDimStartDelim()) {
        dimension = true;
        sb.append(c);
      } else if (c == _cfg.getDimEndDelim()) {
        dimension = false;
        sb.append(c);
      } else if (c == _cfg.getEscapeChar()) {
        // The escape char itself is dropped, unless it comes before a dimension delimiter.
        escape = true;
      } else {
        sb.append(c);
      }
    }
    // Only an empty last step is dropped. An empty step earlier in the path, as in "a..b", is kept
    // as an empty string.
    if (sb.length() > 0) {
      l.add(sb.toString());
    }
    return l;
  }

  private List<String> toDimensions(String step) {
    List<String> l = new ArrayList<>();
    boolean escape = false;
    // p marks where the current dimension's text begins. A closing delimiter with no opening one
    // before it takes its text from the start of the step.
    int p = 0;
    for (int i = 0; i < step.length(); i++) {
      // The char after an escape is skipped, so an escaped delimiter neither opens nor closes a
      // dimension; the escape char itself stays in the substring.
      if (escape) {
        escape = false;
      } else {
        char c = step.charAt(i);
        if (c == _cfg.getDimStartDelim()) {
          p = i + 1;
        } else if (c == _cfg.getDimEndDelim()) {
          l.add(step.substring(p, i));
        } else if (c == _cfg.getEscapeChar()) {
          escape = true;
        }
      }
    }
    return l;
  }

  /**
   * The search starts again after each escaped start delimiter. With no unescaped one, the whole
   * step is returned, so "a\[b" stays "a\[b".
   */
  private String toStepName(String step) {
    int p = -1;
    do {
      if ((p = step.indexOf(_cfg.getDimStartDelim(), p + 1)) > -1) {
        if (p > 0 && step.charAt(p - 1) == _cfg.getEscapeChar()) {
          continue;
        }
        return step.substring(0, p);
      } else {
        return step;
      }
    } while (true);
  }

}
