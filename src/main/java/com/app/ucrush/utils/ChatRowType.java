/*
 * Names four chat row kinds: text or image, right or left.
 */
package com.app.ucrush.utils;

public enum ChatRowType {
	CHAT_TEXT_RIGHT_ROW, CHAT_IMAGE_RIGHT_ROW, CHAT_TEXT_LEFT_ROW, CHAT_IMAGE_LEFT_ROW;
}
