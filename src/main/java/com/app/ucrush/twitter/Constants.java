/*
 * Holds the OAuth endpoint URLs, consumer credentials and callback address used by the Twitter
 * sign-in and posting flow.
 */
package com.app.ucrush.twitter;

public class Constants {

    public final static String TWITTER_REQUEST_URL = "https://api.twitter.com/oauth/request_token";
    public final static String TWITTER_ACCESS_TOKEN_URL = "https://api.twitter.com/oauth/access_token";
    public final static String TWITTER_AUTHORZE_URL = "https://api.twitter.com/oauth/authorize";
    public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    public static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

    /**
     * CALLBACK_URL is OAUTH_CALLBACK_SCHEME, then "://", then OAUTH_CALLBACK_HOST, so these three
     * values must change together.
     */
    public final static String CALLBACK_URL = "x-oauthflow-com.challengerx.twitter://callback";

    // Oauth_Parameters
    public final static String OAUTH_CALLBACK_SCHEME = "x-oauthflow-com.challengerx.twitter";
    public final static String OAUTH_CALLBACK_HOST = "callback";

    public final static String TWITTER_FLAG = "TWITTER_FLAG";
}
