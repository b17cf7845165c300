package com.example.hindistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.recipsappsstore.sweetrecipes.R;

/**
 * Opened by the splash screen: starts the story list (the categories when R.string.iscatagory is
 * "yes", else the plain list) and the favourites.
 */
public class Home_Screen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
    }

    public void onstories(View v) {
        if (getResources().getString(R.string.iscatagory).equals("yes")) {
            startActivity(new Intent(Home_Screen.this, Category_screen.class));
        } else {
            startActivity(new Intent(Home_Screen.this, MainActivity_No_Cat.class));
        }
    }

    public void onfavourites(View v) {
        startActivity(new Intent(Home_Screen.this, Favriot.class));
    }
}
