/*
 * Adds no methods, so it takes the login callbacks for success, cancel and failure.
 */
package com.fenvoria.notifier;

public interface SwitchAccountNotifier extends LoginNotifier{
}
