/*
 * Registers with ActivityHelper, keeps the screen on (flag 128) with a translucent window format
 * (-3), stores its launch intent in PageNavigator, and then starts SingleActivity, which shows the
 * pages.
 */
package com.quadarix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quadarix.app.PageNavigator;
import com.quadarix.helper.ActivityHelper;

public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ActivityHelper.getInstance().trackActivity(true, this);

        getWindow().addFlags(128);
        getWindow().setFormat(-3);

        PageNavigator.setLaunchIntent(getIntent());
        Intent intent = new Intent(this, SingleActivity.class);

        startActivity(intent);
    }
}
