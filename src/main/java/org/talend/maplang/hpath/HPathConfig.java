/*
 * Holds the delimiter characters and symbols that HPathParser reads when it splits a path into
 * steps and dimensions. The no-arg constructor fills in the defaults: dot, square brackets,
 * backslash, "*" and "..". Every field is final, so an instance never changes after it is built,
 * and one config can be shared by several parsers.
 */
package org.talend.maplang.hpath;

@Deprecated
public class HPathConfig {

  private static final char DEFAULT_STEP_SEPARATOR = '.';

  private static final char DEFAULT_DIMENSION_START_DELIM = '[';

  private static final char DEFAULT_DIMENSION_END_DELIM = ']';

  private static final char DEFAULT_ESCAPE_CHAR = '\\';

  private static final String DEFAULT_ALL_ITEMS_SYMBOL = "*";
  
  private static final String DEFAULT_ITEMS_RANGE_SEPARATOR = "..";

  private final char _stepSeparator;

  private final char _dimStartDelim;

  private final char _dimEndDelim;

  private final String _dimAllItemsSymbol;
  
  private final String _dimItemsRangeSeparator;

  private final char _escapeChar;

  public HPathConfig() {
    this(DEFAULT_STEP_SEPARATOR, DEFAULT_DIMENSION_START_DELIM, DEFAULT_DIMENSION_END_DELIM, DEFAULT_ALL_ITEMS_SYMBOL, DEFAULT_ITEMS_RANGE_SEPARATOR, DEFAULT_ESCAPE_CHAR);
  }

  /**
   * Values are stored exactly as given, with no checks. Nothing stops the same char from serving
   * as two roles, or a null symbol string. In HPathParser.toSteps the escape char is tested before
   * the step separator, and the separator before the dimension delimiters, so that order decides
   * which role wins for a shared char.
   */
  public HPathConfig(char stepSeparator, char dimStartDelim, char dimEndDelim, String dimAllItemsSymbol, String dimItemsRangeSeparator,
      char escapeChar) {
    _stepSeparator = stepSeparator;
    _dimStartDelim = dimStartDelim;
    _dimEndDelim = dimEndDelim;
    _dimAllItemsSymbol = dimAllItemsSymbol;
    _dimItemsRangeSeparator = dimItemsRangeSeparator;
    _escapeChar = escapeChar;
  }

  public char getStepSeparator() {
    return _stepSeparator;
  }

  public char getDimStartDelim() {
    return _dimStartDelim;
  }

  public char getDimEndDelim() {
    return _dimEndDelim;
  }

  public String getDimAllItemsSymbol() {
    return _dimAllItemsSymbol;
  }

  public String getDimItemsRangeSeparator() {
    return _dimItemsRangeSeparator;
  }

  public char getEscapeChar() {
    return _escapeChar;
  }

}
