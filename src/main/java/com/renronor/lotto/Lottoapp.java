/*
 * Application start-up that configures the Parse client, enables automatic anonymous users, and
 * saves the current user and device installation in the background. It then tells MoEHelper
 * whether this is a first launch, using a flag kept in the default shared preferences.
 */
package com.renronor.lotto;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.moe.pushlibrary.MoEHelper;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

public class Lottoapp extends Application {

	public MoEHelper helper;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The server address is read from the parse.server system property, with the given default
		// when that property is unset.
		Parse.initialize(new Parse.Configuration.Builder(this).applicationId("YOUR_PARSE_APPLICATION_ID")
				.clientKey("YOUR_PARSE_CLIENT_KEY").server(System.getProperty("parse.server", "https://parseapi.back4app.com/")).build());
		ParseUser.enableAutomaticUser();
		ParseUser.getCurrentUser().saveInBackground();
		ParseInstallation.getCurrentInstallation().saveInBackground();
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		helper = MoEHelper.getInstance(getApplicationContext());
		
		SharedPreferences.Editor editor = sharedPref.edit();
		
		// A missing NEWUSER key marks the first launch; writing YES makes every later launch
		// report an existing user.
		String strUser = sharedPref.getString("NEWUSER", null);
		
		if(strUser==null){
			editor.putString("NEWUSER", "YES");
			editor.apply();
			
			// Set user data
			helper.setExistingUser(false);
			
		}else{
			helper.setExistingUser(true);
		}
		
	}
	
}
