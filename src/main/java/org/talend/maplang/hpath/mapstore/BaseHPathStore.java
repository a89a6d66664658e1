/*
 * Keeps values in a TreeMap ordered by the raw path string, not by parsed steps, so "a[10]" sorts
 * before "a[2]". mark() only sets a flag. The first put or remove after it copies the snapshot, so
 * a mark followed by no change costs no copy. reset() restores that snapshot and then discards it.
 */
package org.talend.maplang.hpath.mapstore;

import java.util.TreeMap;

import org.talend.maplang.hpath.HPathStore;
import org.talend.maplang.hpath.HPathStoreException;

public class BaseHPathStore implements HPathStore {

  private TreeMap<String, Object> _store = new TreeMap<>();

  private boolean _markPending;

  private TreeMap<String, Object> _backupStore;

  /**
   * Runs before each change, so the snapshot holds the state exactly as it was at mark(). get and
   * contains skip it because they change nothing.
   */
  private void checkMark() {
    if (_markPending) {
      _backupStore = new TreeMap<>(_store);
      _markPending = false;
    }
  }

  @Override
  public Object put(String path, Object value) {
    checkMark();
    return _store.put(path, value);
  }

  @Override
  public boolean contains(String path) {
    return _store.containsKey(path);
  }

  @Override
  public Object get(String path) throws HPathStoreException {
    return _store.get(path);
  }

  @Override
  public Object remove(String path) {
    checkMark();
    return _store.remove(path);
  }

  @Override
  public void clear() {
    _store.clear();
    _markPending = false;
    _backupStore = null;
  }

  @Override
  public void mark() {
    // A snapshot from an earlier mark() is dropped, so reset() returns to this mark.
    _backupStore = null;
    _markPending = true;
  }

  @Override
  public void reset() {
    // With no change since mark there is no snapshot, and the store already matches the marked
    // state. Either way the mark is used up, so a second reset does nothing until mark() is called
    // again.
    if (_backupStore != null) {
      _store.clear();
      _store.putAll(_backupStore);
      _backupStore = null;
    }
    _markPending = false;
  }

  @Override
  public String toString() {
    return toString(",");
  }

  public String toString(String separator) {
    return toString(separator, null);
  }

  /**
   * Entries come out in key order as "[k=v,...]". The test sb.length() > 1 tells whether an entry
   * has been written, because before the first entry the "[" is the only content.
   */
  public String toString(String separator, StringConverter converter) {
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    _store.forEach((k, v) -> {
      if (sb.length() > 1) {
        sb.append(separator);
      }
      sb.append(k);
      sb.append("=");
      sb.append(converter != null ? converter.toString(v) : v == null ? "null" : v.toString());
    });
    sb.append("]");
    return sb.toString();
  }

  public static interface StringConverter {
    String toString(Object v);
  }

}
