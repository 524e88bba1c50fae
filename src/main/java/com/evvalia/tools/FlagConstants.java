/*
 * Integer type flags: TYPE_DATE equals TYPE_TEXT and TYPE_PHONE equals TYPE_NUMBER, so a test
 * against one name also matches the other.
 */
package com.evvalia.tools;

public class FlagConstants {
	public static final int TYPE_NONE=0x01;
	public static final int TYPE_EMAIL=0x02;
	public static final int TYPE_DATE=0X04;
	public static final int TYPE_TEXT=0X04;
	public static final int TYPE_PHONE=0X08;
	public static final int TYPE_NUMBER=0X08;
}
