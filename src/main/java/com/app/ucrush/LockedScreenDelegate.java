/*
 * Callbacks by which LockedScreen reports a saved invite total or a Facebook failure.
 */
package com.app.ucrush;

import com.app.ucrush.model.ResponseSuccessModel;

public interface LockedScreenDelegate {

	void onInviteFriendCountApiCallComplete(ResponseSuccessModel successModel, int totalInvitesSent);

	void onFbInvitesApiFailed();

}
