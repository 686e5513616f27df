/*
 * Wraps a TwitterApp session to log in, post a message with an image, fetch followers and send a
 * direct message, running each network call in an AsyncTask behind one shared progress dialog.
 * loginTwitter stores the message and image path, then posts at once when AppPreferenceManager
 * holds a saved token or secret; otherwise it starts authorization, and the login listener posts
 * after a successful login. Every outcome goes through postAsToast, which shows a toast and, after
 * any post result or a failed login, may move to FeedsActivity. setUserId must be called before
 * fetching followers or sending a direct message.
 */
package com.app.ucrush.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.app.ucrush.FeedsActivity;
import com.app.ucrush.utils.AppPreferenceManager;
import com.app.ucrush.utils.CommonUtils;
import com.app.ucrush.utils.UiUtils;

import java.io.File;

import twitter4j.PagableResponseList;
import twitter4j.StatusUpdate;
import twitter4j.User;

public class GetTwitter {

    /**
     * Outcome that a background task or the login listener hands to postAsToast.
     */
    private enum MESSAGE {
        SUCCESS, DUPLICATE, FAILED, CANCELLED
    }

    /**
     * Says which operation produced an outcome and picks the group of toasts in postAsToast;
     * TWITTER_CONNECT is the follower fetch.
     */
    private enum FROM {
        TWITTER_POST, TWITTER_LOGIN, TWITTER_CONNECT, TWITTER_SEND
    }

    /**
     * When true, post results and a failed login leave the user on the current screen instead of
     * calling afterPostCrush and switching to FeedsActivity.
     */
    private boolean isFromDetails;
    /**
     * Static, so each new instance replaces the shared reference with the default preferences of
     * its own activity.
     */
    private static SharedPreferences prefs;
    private Activity activity;
    /**
     * Filled by GetFollwerAsynchTask on its worker thread.
     */
    private PagableResponseList<User> followerList;
    /**
     * Target user for getFollower and SendMessage; it stays 0 until setUserId is called.
     */
    private long userId;
    private String strToTweet;
    private ProgressDialog mProgressDlg;
    private TwitterApp mTwitter;
    /**
     * The message and image path for the next post. They are set by tweetMessage or loginTwitter
     * and read later by the post task and the login listener.
     */
    private String message, imageUrl, from;
    private AppPreferenceManager appPreferenceManager;

    public GetTwitter(Activity activity, boolean isFromDetails) {

        this.isFromDetails = isFromDetails;
        this.activity = activity;
        mTwitter = new TwitterApp(activity, Constants.CONSUMER_KEY,
                Constants.CONSUMER_SECRET);
        // The session that TwitterSession restores is the one every later call uses.
        mTwitter = TwitterSession.restoreTwitter(activity, Constants.CONSUMER_KEY,
                Constants.CONSUMER_SECRET);
        mProgressDlg = new ProgressDialog(activity);
        // The title feature has to be requested before the dialog is first shown.
        mProgressDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDlg.setMessage("Loading ...");

        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        appPreferenceManager = new AppPreferenceManager(activity);


    }

    public void resetAccessToken() {
        mTwitter.resetAccessToken();
    }

    /**
     * Clears both the session token and the saved token and secret, so the next loginTwitter goes
     * through authorize.
     */
    public void logout() {
        mTwitter.resetAccessToken();
        appPreferenceManager.setTwitterToken(null);
        appPreferenceManager.setTwitterSecret(null);
    }

    public void setTweetMessage(String strToPost) {
        this.strToTweet = strToPost;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Stores the inputs for the post task to read and returns at once while the upload runs in the
     * background.
     */
    public void tweetMessage(String twmessage, String twimageUrl) {
        this.message = twmessage;
        this.imageUrl = twimageUrl;
        new PostTweetAsynchTask().execute();
    }

    private void tweetMessage() {
        new PostTweetAsynchTask().execute();
    }

    public void getFollwerList() {
        new GetFollwerAsynchTask().execute();
    }

    public void sendDirectMessege() {
        new SendDirectMessageAsynchTask().execute();
    }

    private class PostTweetAsynchTask extends AsyncTask<Void, Void, MESSAGE> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDlg.show();
        }

        @Override
        protected MESSAGE doInBackground(Void... params) {
            MESSAGE result = null;
            try {
                new StatusUpdate(GetTwitter.this.message);

                // imageUrl is used as a local file path, and the image and the text go up together
                // in one uploadPic call.
                File file = new File(imageUrl);

                mTwitter.uploadPic(file, GetTwitter.this.message);
                result = MESSAGE.SUCCESS;
            } catch (Exception e) {
                e.printStackTrace();
                // A failure whose message contains "duplicate" becomes DUPLICATE. A null message
                // falls through to FAILED rather than throwing here.
                if (e.getMessage() != null && e.getMessage().contains("duplicate"))
                    result = MESSAGE.DUPLICATE;
                else
                    result = MESSAGE.FAILED;
            }
            return result;
        }

        @Override
        protected void onPostExecute(MESSAGE result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so dismissing the dialog and showing toasts is
            // allowed here.
            mProgressDlg.dismiss();
            postAsToast(FROM.TWITTER_POST, result);
        }
    }

    private class GetFollwerAsynchTask extends AsyncTask<Void, Void, MESSAGE> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDlg.show();
        }

        @Override
        protected MESSAGE doInBackground(Void... params) {
            MESSAGE message = null;
            try {

                // The list is kept in followerList; only a failure produces a toast.
                followerList = mTwitter.getFollower(userId);

                message = MESSAGE.SUCCESS;
            } catch (Exception e) {
                e.printStackTrace();
                message = MESSAGE.FAILED;
            }
            return message;
        }

        @Override
        protected void onPostExecute(MESSAGE result) {
            super.onPostExecute(result);
            mProgressDlg.dismiss();
            postAsToast(FROM.TWITTER_CONNECT, result);
        }
    }

    private class SendDirectMessageAsynchTask extends
            AsyncTask<Void, Void, MESSAGE> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDlg.show();
        }

        @Override
        protected MESSAGE doInBackground(Void... params) {
            MESSAGE message = null;
            try {
                mTwitter.SendMessage(userId);
                message = MESSAGE.SUCCESS;
            } catch (Exception e) {
                e.printStackTrace();
                message = MESSAGE.FAILED;
            }
            return message;
        }

        @Override
        protected void onPostExecute(MESSAGE result) {
            super.onPostExecute(result);
            mProgressDlg.dismiss();
            postAsToast(FROM.TWITTER_SEND, result);

        }
    }

    /**
     * Posts if credentials are saved, otherwise starts sign-in; either way the stored message and
     * image path are what finally get posted.
     */
    public void loginTwitter(String twMessage, String twImageUrl) {

        this.message = twMessage;
        this.imageUrl = twImageUrl;

        Log.v("button click accestoken1", "" + mTwitter.hasAccessToken());


        Log.v("button click accestoken2", "" + mTwitter.hasAccessToken());

        String strAccessToken = appPreferenceManager.getTwitterToken();
        String strAccessSecret = appPreferenceManager.getTwitterSecret();


        // A non-empty token or a non-empty secret is enough to post without signing in. For
        // example, a token "abc" with a null secret still goes straight to tweetMessage.
        if ((strAccessToken != null && !strAccessToken.equals("")) || (strAccessSecret != null && !strAccessSecret.equals(""))) {

            tweetMessage(twMessage, twImageUrl);
        } else {

            // Any stale session token is cleared before authorize starts sign-in.
            mTwitter.resetAccessToken();
            mTwitter.authorize();

        }

        // The listener is set on every call, including the path that posts directly.
        mTwitter.setListener(mTwLoginDialogListener);


    }

    private TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
        @Override
        public void onComplete(String value) {
            try {
                // A completed login reports SUCCESS, and postAsToast then starts the post with the
                // stored message and image.
                postAsToast(FROM.TWITTER_LOGIN, MESSAGE.SUCCESS); // Login Success
            } catch (Exception e) {
                e.printStackTrace();
                if (e.getMessage().toString().contains("duplicate"))
                    postAsToast(FROM.TWITTER_LOGIN, MESSAGE.DUPLICATE);
            }
        }

        @Override
        public void onError(String value) {
            postAsToast(FROM.TWITTER_LOGIN, MESSAGE.FAILED); // Login Failed
            Log.e("TWITTER", value);

            // Clears the session token after a failed login.
            mTwitter.resetAccessToken();
        }
    };

    /**
     * Called from each task's onPostExecute and from the login listener; it turns an operation and
     * its outcome into a toast and any follow-up navigation or post.
     */
    private void postAsToast(FROM twitterPost, MESSAGE message) {
        switch (twitterPost) {
            case TWITTER_POST:
                switch (message) {
                    case SUCCESS:
                        Toast.makeText(activity, "Message posted successfully",
                                Toast.LENGTH_LONG).show();
                        // Every post outcome (success, duplicate or failure) ends with
                        // afterPostCrush and a switch to FeedsActivity, unless isFromDetails.
                        if (!this.isFromDetails) {
                            CommonUtils.getInstance().afterPostCrush();
                            UiUtils.switchToActivity(activity, FeedsActivity.class, null);
                        }
                        break;
                    case DUPLICATE:
                        Toast.makeText(activity,
                                "Posting Failed because of duplicate message",
                                Toast.LENGTH_LONG).show();
                        if (!this.isFromDetails) {
                            CommonUtils.getInstance().afterPostCrush();
                            UiUtils.switchToActivity(activity, FeedsActivity.class, null);
                        }
                        break;
                    case FAILED:
                        Toast.makeText(activity, "Posting Failed",
                                Toast.LENGTH_LONG).show();
                        if (!this.isFromDetails) {
                            CommonUtils.getInstance().afterPostCrush();
                            UiUtils.switchToActivity(activity, FeedsActivity.class, null);
                        }
                        break;
                }
                break;
            case TWITTER_LOGIN:
                switch (message) {
                    case SUCCESS:
                        Toast.makeText(activity, "Login Successful",
                                Toast.LENGTH_LONG).show();
                        // A successful login chains straight into the post task, using the message
                        // and image path that loginTwitter stored.
                        tweetMessage(GetTwitter.this.message, imageUrl);
                        break;
                    case FAILED:
                        Toast.makeText(activity, "Twitter Login Failed",
                                Toast.LENGTH_LONG).show();
                        if (!this.isFromDetails) {
                            CommonUtils.getInstance().afterPostCrush();
                            UiUtils.switchToActivity(activity, FeedsActivity.class, null);
                        }
                        break;
                }
                break;
            case TWITTER_CONNECT:
                // A successful follower fetch shows nothing; only FAILED produces a toast.
                switch (message) {
                    case FAILED:
                        Toast.makeText(activity, "Failed to get Follower List",
                                Toast.LENGTH_LONG).show();
                        break;
                }

                break;
            case TWITTER_SEND:
                switch (message) {
                    case SUCCESS:
                        Toast.makeText(activity, "Sended Successfully",
                                Toast.LENGTH_LONG).show();
                        break;
                    case FAILED:
                        Toast.makeText(activity, "Sending Failed",
                                Toast.LENGTH_LONG).show();
                        break;
                }

                break;

        }

    }

    public void setFrom(String string) {
        this.from = string;
    }

}
