/*
 * Reports whether an object is an Android RecoverableSecurityException, and null gives false.
 */
package melvoRix.bridge;

import android.app.RecoverableSecurityException;

public final class SecurityExceptionChecker {
  public static  boolean isRecoverableSecurityException(Object object){
    return object instanceof RecoverableSecurityException;
  }
}
