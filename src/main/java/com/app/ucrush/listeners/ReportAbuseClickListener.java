/*
 * Single callback invoked when a report-abuse action is clicked.
 */
package com.app.ucrush.listeners;

public interface ReportAbuseClickListener {
	public void onReportAbuseClick();
}
