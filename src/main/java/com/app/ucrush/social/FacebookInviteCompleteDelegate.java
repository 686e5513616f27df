/*
 * Contract through which the invite dialog reports either how many invites were sent or that
 * sending failed.
 */
package com.app.ucrush.social;

public interface FacebookInviteCompleteDelegate
{
	void onFbInvitesComplete(int count);

	void onFbInvitesFailed();
}
