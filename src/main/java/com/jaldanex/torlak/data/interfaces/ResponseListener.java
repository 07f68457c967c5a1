/*
 * One-method contract each data-source request hands to RetrofitCallback.
 */
package com.jaldanex.torlak.data.interfaces;

public interface ResponseListener {
    
    boolean availableToHandle();
    
}
