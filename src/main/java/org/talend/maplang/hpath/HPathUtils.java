package org.talend.maplang.hpath;

/**
 * The HPath Utilities class to deal with the raw path format.
 */
public class HPathUtils {
  public static final char SINGLE_QUOTE      = '\'';
  public static final char DOUBLE_QUOTE      = '"';
  public static final char SLASH             = '/';
  public static final char BACK_SLASH        = '\\';
  public static final char LEFT_SQ_BRACKET   = '[';
  public static final char RIGHT_SQ_BRACKET  = ']';
  public static final char DOT               = '.';

  /**
   * Search for the next dot considering quoted values and square brackets, this method is used to find the
   * next indice to read the path. It doesn't focus on pattern validation (such as unclosed sq bracket...).
   *
   * @param path The path to check
   *
   * @return The next dot indice
   */
  public static int nextDotIndex(String path) {
    return nextIndex(path, DOT);
  }

  /**
   * Search for the next opening square_bracket indice, considering quoted values.
   *
   * @param path The path to check
   * @return The next opening square bracket indice
   */
  public static int nextOpeningSqBracketIndex(String path) {
    return nextIndex(path, LEFT_SQ_BRACKET);
  }

  /**
   * Search for the next closing square_bracket indice, considering quoted values.
   *
   * @param path The path to check
   * @return The next closing square bracket indice
   */
  public static int nextClosingSqBracketIndex(String path) {
    return nextIndex(path, RIGHT_SQ_BRACKET);
  }


  /**
   * Search for the next desired char index (the dot, the opening or the closing square_bracket), considering quoted values.
   *
   * @param path The path to check
   * @param searchedChar Either the dot or a sq bracket
   * @return The searched char indice
   */
  private static int nextIndex(String path, char searchedChar) {
    // One pass with states checked in order: open quote, open bracket, then plain text. Brackets
    // do not nest, so the first ']' closes them. Returns -1 when the searched char never appears
    // where it is looked for.
    PathContext ctx = new PathContext(path);

    while (ctx.hasNextChar()) {
      ctx.readNextChar();

      if (ctx.singleQuoteString) {
        // A quote right after a backslash does not close the string, e.g. 'it\'s' closes only at
        // its last quote.
        if (ctx.character == SINGLE_QUOTE && !(ctx.prevChar == BACK_SLASH)) {
          ctx.singleQuoteString = false;
        }
        ctx.consume();
        continue;
      }

      if (ctx.doubleQuoteString) {
        if (ctx.character == DOUBLE_QUOTE && !(ctx.prevChar == BACK_SLASH)) {
          ctx.doubleQuoteString = false;
        }
        ctx.consume();
        continue;
      }

      if (ctx.inSquareBrackets) {
        if (ctx.character == RIGHT_SQ_BRACKET) {
          ctx.inSquareBrackets = false;
          // A ']' counts only when it closes a bracket opened outside quotes; a stray ']' is
          // passed over.
          if (searchedChar == RIGHT_SQ_BRACKET) {
            return ctx.index;
          }
        }
        ctx.consume();
        continue;
      }

      if (ctx.character == SINGLE_QUOTE) {
        ctx.singleQuoteString = true;
        ctx.consume();
        continue;
      }

      if (ctx.character == DOUBLE_QUOTE) {
        ctx.doubleQuoteString = true;
        ctx.consume();
        continue;
      }

      if (ctx.character == LEFT_SQ_BRACKET) {
        // A '[' is reported at its own index, before bracket state begins.
        if (searchedChar == LEFT_SQ_BRACKET) {
          return ctx.index;
        }
        ctx.inSquareBrackets = true;
        ctx.consume();
        continue;
      }

      // Dots inside quotes or brackets never reach this check.
      if (ctx.character == DOT && searchedChar == DOT) {
        return ctx.index;
      }

      ctx.consume();
    }

    return -1;
  }

  /**
   * The path parse context class.
   */
  private static class PathContext {
    String path = null;
    int length = 0;
    int index = 0;
    char prevChar = 0;
    char character = 0;

    boolean inSquareBrackets = false;
    boolean singleQuoteString = false;
    boolean doubleQuoteString = false;

    public PathContext(String path) {
      this.path = path;
      this.length = path.length();
    }

    boolean hasNextChar() {
      if (index < length) {
        return true;
      }
      return false;
    }

    void readNextChar() {
      this.character = this.path.charAt(index);
    }

    void consume() {
      this.index++;
      this.prevChar = this.character;
    }
  }
}
