/*
 * Callback reporting whether an initialisation succeeded or failed.
 */
package com.tellerel.sdk2.listener;

public interface InitListener {
    void success();

    void error();
}
