/*
 * Tests for sharing a crush from its detail screen to Facebook, Twitter, Instagram and SMS, and
 * for sharing a life crush while it is posted. openCrush has the backend post a crush as another
 * user and opens it on a new user's feed; the activity comes back through a one-element array
 * because the return value carries the ids. card gives the URL of the card image expected for a
 * share kind and crush id. The sign-ins are completed by helpers: nextAlert waits for each new
 * alert, facebookFeedDialog fills in and confirms the Facebook login, and signInToTwitter
 * authorizes on the test server and passes the callback to the web view's client.
 */
package com.app.ucrush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubs.TwitterService;

public class ShareTest extends AppTest {

	/** Another user's crush, open in the detail of a new user's feed; gives its id. */
	static String[] openCrush(FeedsActivity[] feed, boolean life, String text) {
		String poster = FeedTest.poster();
		// The flag picks a life crush, or else a personal crush marked Female; both are in Palo
		// Alto, the place the feed opens on.
		String crush = life ? server.backend().postLifeCrush(poster, text, "Palo Alto")
				: server.backend().postCrush(poster, "personal", text, "Palo Alto", null, "Female");
		feed[0] = CrushDetailTest.openDetail(SettingsTest.toFeed(unique("sam")), text);
		// Index 0 holds the crush id and index 1 the poster; the tests use index 0.
		return new String[] { crush, poster };
	}

	static String card(String kind, String crush) {
		// For kind "fb" and crush "abc" this gives the base URL followed by
		// "/file/card_fb_abc.media".
		return server.baseUrl() + "/file/card_" + kind + "_" + crush + ".media";
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The alert shown after the given one, once it shows. */
	static AlertDialog nextAlert(AlertDialog after) {
		// The alert must differ from the one given, be non-null and showing, and not be a
		// ProgressDialog, so waits for progress are skipped; passing null accepts any showing
		// alert.
		AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != after
				&& ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** What the feed dialog shows of the story. */
	static String story(AlertDialog dialog) {
		// Takes the first TextView inside the dialog's custom view.
		return findView(dialog.findViewById(android.R.id.custom), TextView.class).getText().toString();
	}

	/** Signs in to Facebook's stand-in with the user's name, and gives the feed dialog it opens. */
	static AlertDialog facebookFeedDialog(String name) {
		// The login alert comes first; its first EditText gets the name, and its positive button
		// opens the session, which leads to the feed dialog as the next alert.
		AlertDialog login = nextAlert(null);
		findView(login.getWindow().getDecorView(), EditText.class).setText(name);
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return nextAlert(login);
	}

	@Test
	public void facebookSharesTheCrushCardWithTheMessageInTheFeedDialog() {
		FeedsActivity[] feed = new FeedsActivity[1];
		String crush = openCrush(feed, false, "Blue scarf at the bakery")[0];
		CrushDetailTest.tapDetail(feed[0], R.id.img_facebook);
		AlertDialog story = facebookFeedDialog("Sam Doe");
		// getMessage gives a CharSequence, so it is compared as a String.
		assertEquals(string(R.string.msg_facebook_share), String.valueOf(Shadows.shadowOf(story).getMessage()));
		String shown = story(story);
		assertTrue(shown, shown.contains(card("fb", crush)));
		// The backend stores the card under its name without the ".media" ending.
		assertTrue(server.backend().hasFile("card_fb_" + crush));
		story.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.waitUntil(() -> "Post shared successfuly.".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The user signs in on Twitter's page in the app's web dialog, as the stand-in serves it. */
	static void signInToTwitter(String screenName) throws Exception {
		// Waits for a showing dialog that holds a WebView, the page where the user signs in.
		AppDriver.waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
				&& findView(latestDialog().getWindow().getDecorView(), WebView.class) != null);
		WebView page = findView(latestDialog().getWindow().getDecorView(), WebView.class);
		// The request token is read from the URL the WebView last loaded.
		Uri loaded = Uri.parse(Shadows.shadowOf(page).getLastLoadedUrl());
		HttpURLConnection authorize = (HttpURLConnection) new URL(server.baseUrl() + "/oauth/authorize").openConnection();
		// Redirects are not followed, so the 302 and its Location header, the app's callback URL,
		// can be read.
		authorize.setInstanceFollowRedirects(false);
		authorize.setDoOutput(true);
		try (OutputStream out = authorize.getOutputStream()) {
			out.write(("oauth_token=" + loaded.getQueryParameter("oauth_token") + "&screen_name=" + screenName)
					.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(302, authorize.getResponseCode());
		String callback = authorize.getHeaderField("Location");
		// The callback is handed to the client as the WebView would hand it on a redirect, which
		// completes the sign-in.
		Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback);
	}

	@Test
	public void twitterSignsInOncePostsTheCardWithTheMessageAndNextTimePostsStraightAway() throws Exception {
		FeedsActivity[] feed = new FeedsActivity[1];
		String crush = openCrush(feed, false, "Red bike by the river")[0];
		CrushDetailTest.tapDetail(feed[0], R.id.img_twitter);
		signInToTwitter("sam_doe");
		AppDriver.waitUntil(() -> server.twitter().tweets().size() == 1);
		TwitterService.Tweet tweet = server.twitter().tweets().get(0);
		assertEquals("sam_doe", tweet.screenName);
		assertEquals(string(R.string.msg_twitter_share), tweet.text);
		// The tweet's media must match, byte for byte, the image cached for the "fb" card, so
		// Twitter shares the same card as Facebook.
		assertArrayEquals(java.nio.file.Files.readAllBytes(
				ImageLoader.getInstance().getDiskCache().get(card("fb", crush)).toPath()), tweet.media);
		AppDriver.waitUntil(() -> "Message posted successfully".equals(ShadowToast.getTextOfLatestToast()));

		CrushDetailTest.tapDetail(feed[0], R.id.img_twitter);
		AppDriver.waitUntil(() -> server.twitter().tweets().size() == 2);
		// The second tap posts without signing in again: only one shown dialog ever held a
		// WebView.
		assertEquals("signed in once", 1, ShadowDialog.getShownDialogs().stream()
				.filter(dialog -> findView(dialog.getWindow().getDecorView(), WebView.class) != null).count());
	}

	@Test
	public void instagramGetsTheDownloadedCardAndWithoutTheAppTheUserIsTold() throws Exception {
		FeedsActivity[] feed = new FeedsActivity[1];
		String crush = openCrush(feed, false, "Green coat on the tram")[0];
		CrushDetailTest.tapDetail(feed[0], R.id.img_camera);
		// With no Instagram package installed, the tap ends in this alert.
		assertEquals("Instagram app not installed on device. So failed to share crush.", alertMessage());

		PackageInfo instagram = new PackageInfo();
		instagram.packageName = "com.instagram.android";
		// Registers the package with the package manager, so the next tap sends the card.
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram);
		CrushDetailTest.tapDetail(feed[0], R.id.img_camera);
		Intent share = nextIntent(feed[0]);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.instagram.android", share.getPackage());
		File picture = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The stream extra must point at the disk-cached file of the "ig" card, and that file must
		// not be empty.
		assertEquals(ImageLoader.getInstance().getDiskCache().get(card("ig", crush)), picture);
		assertTrue(picture.length() > 0);
	}

	@Test
	public void anSmsCarriesTheTextAndAShortLinkThatLeadsToTheCard() throws Exception {
		FeedsActivity[] feed = new FeedsActivity[1];
		String crush = openCrush(feed, true, "Karaoke on Friday")[0];
		CrushDetailTest.tapDetail(feed[0], R.id.img_speech);
		Intent sms = nextIntent(feed[0]);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		String text = sms.getStringExtra("sms_body");
		// The body is the invitation text, " Here is your crush " and a newline, then a short
		// link; the link is whatever follows this prefix.
		String prefix = string(R.string.ucrush_invitation_text) + " Here is your crush \n";
		assertTrue(text, text.startsWith(prefix + server.baseUrl() + "/"));
		HttpURLConnection link = (HttpURLConnection) new URL(text.substring(prefix.length())).openConnection();
		// The short link answers with a 302 whose Location is the "fb" card.
		link.setInstanceFollowRedirects(false);
		assertEquals(302, link.getResponseCode());
		assertEquals(card("fb", crush), link.getHeaderField("Location"));
	}

	@Test
	public void aLifeCrushSharedWhilePostingIsCreatedSharedAndThenTheFeedOpens() throws Exception {
		String name = unique("sam");
		PostCrushFragmentActivity post = PostCrushTest.lifeCrushWithPhoto(SettingsTest.toFeed(name), "Picnic in the park");
		tap(post, R.id.img_facebook);
		AlertDialog story = facebookFeedDialog("Sam Doe");
		// By the time the feed dialog shows, the backend already holds the posted crush, and its
		// first entry is checked.
		List<java.util.Map<String, Object>> posted = server.backend().crushesOf(name);
		assertEquals("Picnic in the park", posted.get(0).get("text"));
		String shown = story(story);
		assertTrue(shown, shown.contains(card("fb", (String) posted.get(0).get("_id"))));
		story.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the post is shared, the posting screen goes on to the feed.
		AppDriver.next(post, FeedsActivity.class);
	}
}
