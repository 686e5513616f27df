/*
 * Contract for a chat row: supplies its ChatModel, view type, and View.
 */
package com.app.ucrush.listeners;

import android.view.View;

import com.app.ucrush.model.ChatModel;

public interface ChatRow
{
	public ChatModel getViewModel();
	public int getViewType();
	public View getView(View convertView);
}
