/*
 * An unchecked exception that HPathStore.get declares. Each constructor passes its arguments
 * straight to the matching RuntimeException constructor. BaseHPathStore.get never throws it.
 */
package org.talend.maplang.hpath;

public class HPathStoreException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  public HPathStoreException() {
  }

  public HPathStoreException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
    super(message, cause, enableSuppression, writableStackTrace);
  }

  public HPathStoreException(String message, Throwable cause) {
    super(message, cause);
  }

  public HPathStoreException(String message) {
    super(message);
  }

  public HPathStoreException(Throwable cause) {
    super(cause);
  }

}
