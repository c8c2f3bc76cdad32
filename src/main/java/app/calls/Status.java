/*
 * Two-value result flag that marks success or failure.
 */
package app.calls;

public enum Status {
   STATUS_OKAY, 
   STATUS_ERROR 
}
