/*
 * Callback that hands a single yes-or-no result back to its caller.
 */
package com.tellerel.sdk2.listener;

public interface BooleanListener {
    void result(boolean b);
}
