/*
 * Stages where an error can occur; toString returns the stage's code, e.g. LOGIN gives "2".
 */
package com.fenvoria.exception;

public enum CrashNode {
     UNCERTAIN(0),
	 INIT(1),
	 LOGIN(2),
	 PAY(3),
	 GAME(4),
	 LOGOUT(5),
	 EXIT(6);
	 
	 private int value;

     CrashNode(int value) {
		this.value = value;
	 }
        
	 @Override
	 public String toString() {
		return String.valueOf(value);
	 }
}
