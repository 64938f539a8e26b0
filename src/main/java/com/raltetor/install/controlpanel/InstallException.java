/*
 * Both flags default to false and are set only through the two- and three-argument constructors,
 * so the other constructors always give a non-retryable, non-silent exception.
 */
package com.raltetor.install.controlpanel;

/** An exception carrying a retryable and a silent flag.
 */
public class InstallException extends Exception {
   
   private boolean retryable = false;
   public boolean getRetryable() {
      return retryable;
   }

   private boolean silent = false;
   public boolean getSilent() {
      return silent;
   }
   
   public InstallException() {
   }
   
   public InstallException(String msg) {
        super(msg);
   }
   
   public InstallException(String msg, boolean retryable) {
       super(msg);
       this.retryable = retryable;
   }
    
    public InstallException(String msg, boolean retryable, boolean silent) {
        super(msg);
        this.retryable = retryable;
        this.silent = silent;
    }

}
