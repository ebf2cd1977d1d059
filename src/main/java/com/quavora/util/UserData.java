/*
 * Static fields shared across the whole process.
 */
package com.quavora.util;

public class UserData {

	public static String userName;//角色昵称
	public static boolean isEditable;
}
