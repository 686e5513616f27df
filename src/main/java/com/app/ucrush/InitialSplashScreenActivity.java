/*
 * Runs startup work from onCreate, while the screen's two buttons stay hidden. The database task
 * is built with a delegate that ignores its result, so nothing here waits for it. The places cache
 * is cleared synchronously before the theme task is started. No navigation away from this screen
 * happens in this file.
 */
package com.app.ucrush;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.ucrush.dao.CreateOrUpgradeDbTask;
import com.app.ucrush.dao.DbHelper;
import com.app.ucrush.dao.UcrushDao;
import com.app.ucrush.theme.ThemeTask;
import com.app.ucrush.utils.AppPreferences;
import com.crashlytics.android.Crashlytics;

/**
 * Launch screen. Hides the sign-in and new user buttons, starts the
 * database task, clears cached places if needed and loads the theme.
 */
public class InitialSplashScreenActivity extends Activity {

    public Button btnSignIn;
    public Button btnNewUser;
    private AppPreferences appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Crashlytics.start(this);
        setContentView(R.layout.splash_screen);
        btnSignIn = (Button) findViewById(R.id.btn_sign_in);
        btnNewUser = (Button) findViewById(R.id.btn_new_user);
        btnNewUser.setVisibility(View.GONE);
        btnSignIn.setVisibility(View.GONE);
        appPreferences = AppPreferences.getAppPreferences(this);
        // new db task
        new CreateOrUpgradeDbTask(new InitialSplashScreenActivity.UpgradeDbDelegate(), this);
        performGetPlacesApiCallTask();
        // run theme background in asynktask
        ThemeTask themeTask = new ThemeTask(this);
        themeTask.execute();

    }

    private void performGetPlacesApiCallTask() {
        // The flag defaults to false when absent, and nothing here sets it, so the timestamp reset
        // and the entry wipe run on every launch until other code stores true.
        boolean isPlaceDuplicate = appPreferences.getBoolean("duplicate_places", false);
        if (!isPlaceDuplicate) {
            appPreferences.putLong("places_api_timestamp", 0);
            DbHelper.init(this);
            UcrushDao ucrushDao = new UcrushDao();
            ucrushDao.removeAllEntries();
            ucrushDao.closeDatabase();
        }
    }

    private class UpgradeDbDelegate implements CreateOrUpgradeDbTask.DbTaskDelegate {
        /**
         * The result is ignored; completing the database task triggers nothing on this screen.
         */
        @Override
        public void dbTaskCompletedWithResult(Boolean result) {
        }


    }
}
