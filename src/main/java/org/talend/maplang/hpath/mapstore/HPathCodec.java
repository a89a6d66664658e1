/*
 * Turns an HPathContent into a compact byte key and back. Each step name gets an integer id in
 * first-seen order, and each step becomes an int array of that id followed by its dimensions
 * parsed as integers. The arrays are written as Avro-style zig-zag varints: a step count first,
 * then the arrays, with a zero byte after each array and one after the whole path. decode and
 * compare map ids back to names through this instance's maps, so they work only on bytes this
 * instance encoded. Ids are never removed, and the maps are plain HashMaps with no locking.
 */
package org.talend.maplang.hpath.mapstore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.talend.maplang.hpath.HPathContent;

@Deprecated
public class HPathCodec {
  /**
   * This map and _index2Step are kept in step, because toStepIndex is the only method that adds
   * entries and it writes to both.
   */
  private Map<String, Integer> _step2Index = new HashMap<>();

  private Map<Integer, String> _index2Step = new HashMap<>();

  private AvroBinaryEncoder _encoder = new AvroBinaryEncoder();

  private AvroBinaryDecoder _decoder = new AvroBinaryDecoder();

  /**
   * Example: with "a" already holding id 0, the path "a[3]" gives indices [[0,3]]. The bytes are
   * 02 (one step), 04 (array length 2), 00 06 (id 0, then dimension 3), 00 (end of array) and 00
   * (end of path). Every dimension must be an integer string, or Integer.parseInt throws
   * NumberFormatException.
   */
  byte[] encode(HPathContent pathContent) {
    try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
      int[][] pathIndices = toIndices(pathContent);
      _encoder.writeLong(out, pathIndices.length);
      for (int[] stepIndices : pathIndices) {
        _encoder.writeArray(out, stepIndices);
      }
      out.write(0);
      return out.toByteArray();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  HPathContent decode(byte[] encodedPath) {
    try (ByteArrayInputStream in = new ByteArrayInputStream(encodedPath)) {
      HPathContent pc = new HPathContent();
      long nSteps = _decoder.readLong(in);
      pc.stepNames = new String[(int) nSteps];
      pc.dimensions = new String[(int) nSteps][];
      for (int i = 0; i < nSteps; i++) {
        int[] stepIndices = _decoder.readArray(in);
        // An id that is not in the map gives a null name. Dimensions come back as decimal strings,
        // so "a[03]" decodes as "a[3]".
        pc.stepNames[i] = _index2Step.get(stepIndices[0]);
        pc.dimensions[i] = new String[stepIndices.length - 1];
        for (int j = 1; j < stepIndices.length; j++) {
          pc.dimensions[i][j - 1] = Integer.toString(stepIndices[j]);
        }
      }
      // Consumes the trailing zero byte that encode writes; its value is not checked.
      in.read();
      return pc;
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Compares the paths step by step: names by String order, not by id, so the result follows the
   * text and not the first-seen order; then dimensions are compared as numbers. When one path or
   * step is a prefix of the other, the shorter one sorts first. Example: "a[2]" against "a[10]"
   * has equal names, and 2 < 10 gives a negative result, the reverse of plain string order.
   */
  int compare(byte[] index1, byte[] index2) {
    int[][] indices1 = toIndices(index1);
    int[][] indices2 = toIndices(index2);
    int diff = 0;
    for (int i = 0; i < indices1.length; i++) {
      if (i >= indices2.length) {
        return 1;
      }
      String name1 = _index2Step.get(indices1[i][0]);
      String name2 = _index2Step.get(indices2[i][0]);
      diff = name1.compareTo(name2);
      if (diff != 0) {
        return diff;
      }
      for (int j = 1; j < indices1[i].length; j++) {
        if (j >= indices2[i].length) {
          return 1;
        }
        diff = Integer.compare(indices1[i][j], indices2[i][j]);
        if (diff != 0) {
          return diff;
        }
      }
      if (indices1[i].length < indices2[i].length) {
        return -1;
      }
    }
    if (indices1.length < indices2.length) {
      return -1;
    }
    return 0;
  }

  int[][] toIndices(HPathContent pathContent) {
    int[][] pathIndices = new int[pathContent.dimensions.length][];
    for (int i = 0; i < pathContent.dimensions.length; i++) {
      int[] stepIndices = new int[pathContent.dimensions[i].length + 1];
      stepIndices[0] = toStepIndex(pathContent.stepNames[i]);
      for (int j = 1; j < stepIndices.length; j++) {
        stepIndices[j] = Integer.parseInt(pathContent.dimensions[i][j - 1]);
      }
      pathIndices[i] = stepIndices;
    }
    return pathIndices;
  }

  int[][] toIndices(byte[] index) {
    try (ByteArrayInputStream in = new ByteArrayInputStream(index)) {
      long nSteps = _decoder.readLong(in);
      int[][] pathIndices = new int[(int) nSteps][];
      for (int i = 0; i < nSteps; i++) {
        pathIndices[i] = _decoder.readArray(in);
      }
      in.read();
      return pathIndices;
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * A new id is the current size of the map, so ids run 0, 1, 2 with no gaps, since no method here
   * removes an entry.
   */
  int toStepIndex(String stepName) {
    Integer index = _step2Index.get(stepName);
    if (index == null) {
      index = _step2Index.size();
      _step2Index.put(stepName, index);
      _index2Step.put(index, stepName);
    }
    return index;
  }

  String toStepName(int index) {
    return _index2Step.get(index);
  }

  String[] toStepNames(int[][] inds) {
    String[] res = new String[inds.length];
    for (int i = 0; i < inds.length; i++) {
      res[i] = _index2Step.get(inds[i][0]);
    }
    return res;
  }

  static class AvroBinaryEncoder {

    /**
     * A scratch buffer shared by encodeInt and encodeLong, so one encoder must not be used from
     * two threads at once.
     */
    private final byte[] buf = new byte[12];

    public void writeInt(OutputStream out, int n) throws IOException {
      // Zig-zag maps signed values to unsigned ones so that small negative values stay short: 0→0,
      // -1→1, 1→2, -2→3, 3→6. Values below 128 take one byte and values below 16384 take two.
      // Example: 200 becomes 400 (0x190) and is written as 0x90 then 0x03.
      int val = (n << 1) ^ (n >> 31);
      if ((val & ~0x7F) == 0) {
        out.write(val);
      } else if ((val & ~0x3FFF) == 0) {
        // write(int) keeps only the low 8 bits, so this writes the low 7 bits with the
        // continuation bit set.
        out.write(0x80 | val);
        out.write(val >>> 7);
      } else {
        int len = encodeInt(n, buf, 0);
        out.write(buf, 0, len);
      }
    }

    /**
     * Writes base-128 groups, lowest first, with the high bit set on every byte except the last,
     * and returns the number of bytes written, at most 5.
     */
    public int encodeInt(int n, byte[] buf, int pos) {
      n = (n << 1) ^ (n >> 31);

      int start = pos;
      if ((n & ~0x7F) != 0) {
        buf[pos++] = (byte) ((n | 0x80) & 0xFF);
        n >>>= 7;
        if (n > 0x7F) {
          buf[pos++] = (byte) ((n | 0x80) & 0xFF);
          n >>>= 7;
          if (n > 0x7F) {
            buf[pos++] = (byte) ((n | 0x80) & 0xFF);
            n >>>= 7;
            if (n > 0x7F) {
              buf[pos++] = (byte) ((n | 0x80) & 0xFF);
              n >>>= 7;
            }
          }
        }
      }
      buf[pos++] = (byte) n;
      return pos - start;
    }

    /**
     * Writes the length as a long, each element as an int, and then a zero byte, the empty block
     * that ends an Avro array.
     */
    public void writeArray(OutputStream out, int[] values) throws IOException {
      writeLong(out, values.length);
      for (int element : values) {
        writeInt(out, element);
      }
      out.write(0);
    }

    public void writeLong(OutputStream out, long n) throws IOException {
      long val = (n << 1) ^ (n >> 63);
      // A value whose zig-zag form fits in 31 bits is written by the loop below; a larger one goes
      // through encodeLong.
      if ((val & ~0x7FFFFFFFL) == 0) {
        int i = (int) val;
        while ((i & ~0x7F) != 0) {
          out.write((0x80 | i) & 0xFF);
          i >>>= 7;
        }
        out.write(i);
      } else {
        int len = encodeLong(n, buf, 0);
        out.write(buf, 0, len);
      }
    }

    public int encodeLong(long n, byte[] buf, int pos) {
      n = (n << 1) ^ (n >> 63);

      int start = pos;
      if ((n & ~0x7FL) != 0) {
        buf[pos++] = (byte) (((int) n | 0x80) & 0xFF);
        n >>>= 7;
        if (n > 0x7F) {
          buf[pos++] = (byte) (((int) n | 0x80) & 0xFF);
          n >>>= 7;
          if (n > 0x7F) {
            buf[pos++] = (byte) (((int) n | 0x80) & 0xFF);
            n >>>= 7;
            if (n > 0x7F) {
              buf[pos++] = (byte) (((int) n | 0x80) & 0xFF);
              n >>>= 7;
              if (n > 0x7F) {
                buf[pos++] = (byte) (((int) n | 0x80) & 0xFF);
                n >>>= 7;
                if (n > 0x7F) {
                  buf[pos++] = (byte) (((int) n | 0x80) & 0xFF);
                  n >>>= 7;
                  if (n > 0x7F) {
                    buf[pos++] = (byte) (((int) n | 0x80) & 0xFF);
                    n >>>= 7;
                    if (n > 0x7F) {
                      buf[pos++] = (byte) (((int) n | 0x80) & 0xFF);
                      n >>>= 7;
                    }
                  }
                }
              }
            }
          }
        }
      }
      buf[pos++] = (byte) n;
      return pos - start;
    }
  }

  static class AvroBinaryDecoder {

    /**
     * Reads 7 bits from each byte, lowest group first, until a byte without the high bit, then
     * undoes the zig-zag. It throws EOFException if the stream ends inside a number, and
     * IOException after 10 bytes that all carry the continuation bit.
     */
    public long readLong(InputStream in) throws IOException {
      long n = 0;
      int b;
      int shift = 0;
      do {
        b = in.read();
        if (b >= 0) {
          n |= (b & 0x7FL) << shift;
          if ((b & 0x80) == 0) {
            return (n >>> 1) ^ -(n & 1); // back to two's-complement
          }
        } else {
          throw new EOFException();
        }
        shift += 7;
      } while (shift < 64);
      throw new IOException("Invalid long encoding");
    }

    /**
     * Works like readLong, but gives up after 5 bytes, at shifts 0 to 28.
     */
    public int readInt(InputStream in) throws IOException {
      int n = 0;
      int b;
      int shift = 0;
      do {
        b = in.read();
        if (b >= 0) {
          n |= (b & 0x7F) << shift;
          if ((b & 0x80) == 0) {
            return (n >>> 1) ^ -(n & 1); // back to two's-complement
          }
        } else {
          throw new EOFException();
        }
        shift += 7;
      } while (shift < 32);
      throw new IOException("Invalid int encoding");
    }

    /**
     * Reads the length, then that many ints, then skips the zero byte that writeArray adds,
     * without checking it.
     */
    private int[] readArray(InputStream in) throws IOException {
      long nItems = readLong(in);
      int[] res = new int[(int) nItems];
      for (int i = 0; i < nItems; i++) {
        res[i] = readInt(in);
      }
      in.read();
      return res;
    }
  }

}
