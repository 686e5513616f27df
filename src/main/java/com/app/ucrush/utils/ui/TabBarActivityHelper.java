/*
 * Contract for a tab bar: build the tabs, mark the active one, and expose the application's
 * activity stack.
 */
package com.app.ucrush.utils.ui;

import android.app.Activity;

import com.app.ucrush.application.ApplicationController;

import java.util.Stack;

public interface TabBarActivityHelper extends ActivityHelper {

	void setupTabs();

	void setActiveTab(int tabNo);
	
	Stack<Activity> activityStack = ApplicationController.ACTIVITY_STACK;


}
