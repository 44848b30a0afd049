/*
 * One public static boolean, shared across the app and false at start.
 */
package com.altafen.app2.activity.myaccount;

public class ActivityTerminator {
	public static boolean TERMINA_FLAG = false;
}
