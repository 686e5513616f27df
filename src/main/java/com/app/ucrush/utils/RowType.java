/*
 * Enumerates two row kinds: RIGHT_ROW and LEFT_ROW.
 */
package com.app.ucrush.utils;

public enum RowType
{
	RIGHT_ROW, LEFT_ROW;
}
