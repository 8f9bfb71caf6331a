/*
 * Shows the activity_main layout and starts one of three other screens on request: each launch
 * method builds an explicit Intent for Basic, Favorites or TaskSettings and starts it, without
 * finishing Main.
 */
package com.bribevan.allinone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bribevan.allinone.pro.R;

/**
 * The app's start: a nav bar to the basic calculator, the favorites and the settings.
 */
public class Main extends AppCompatActivity {

    /**
     * The View parameter is unused. It gives the signature Android requires for a click handler
     * named in a layout's onClick attribute.
     */
    public void launchBasic(View view) {
        Intent basic = new Intent(this, Basic.class);
        startActivity(basic);
    }

    public void launchFav(View view) {
        Intent fav = new Intent(this, Favorites.class);
        startActivity(fav);
    }

    public void launchSettings(View view) {
        Intent setting = new Intent(this, TaskSettings.class);
        startActivity(setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
