package com.dalvivan.waronwater;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens MenuActivity and finishes at once, so Back from the menu cannot return here.
 */
public class SplashStartActivity extends Activity {

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		startActivity(new Intent(this, MenuActivity.class));
		// Finishing after starting the menu keeps this screen off the back stack.
		finish();
	}
}
