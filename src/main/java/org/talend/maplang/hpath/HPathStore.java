/*
 * A value store keyed by path strings, with a mark() and reset() pair that returns the store to an
 * earlier state; HPathStoreFactory supplies the implementation.
 */
package org.talend.maplang.hpath;

public interface HPathStore {

  public Object put(String path, Object value);

  public boolean contains(String path);

  public Object get(String path) throws HPathStoreException;

  public Object remove(String path);

  public void clear();

  public void mark();

  public void reset();

}
