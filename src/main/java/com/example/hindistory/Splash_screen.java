/*
 * Startup screen that stores a signing-certificate hash under "hashkey" in the "appinfo"
 * preferences and then takes one of two paths. When the change_url resource is "yes" it opens
 * _changeURL; otherwise, if online, getdata posts the app id to URLs.mainactivity3 and saves the
 * returned ad settings, then opens Home_Screen and finishes. Offline, a dialog appears whose OK
 * button closes the app's splash. In testing mode the stored hash is replaced by "testingapp".
 */
package com.example.hindistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;

import com.example.hindistory.database.JSONParser;
import com.recipsappsstore.sweetrecipes.R;

import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_screen extends Activity {

    ProgressBar pb;
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        pb = (ProgressBar)findViewById(R.id.progressBar2);

        sharedpreferences = getSharedPreferences("appinfo",
                Context.MODE_PRIVATE);

        // Computed before the branch so both paths store it; it is "" if the signature lookup
        // fails.
        String hashkey1 = getHashkey();
        if(getResources().getString(R.string.change_url).equals("yes")){

            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("ads_is_displaying", "no");
            editor.putString("hashkey", hashkey1);
            editor.commit();

            // On this path the splash is not finished and no settings request is made.
            Intent in = new Intent(this, _changeURL.class);
            startActivity(in);

        }else{
            if(getResources().getString(R.string.testing_mode).equals("yes")){
                // The fixed key "testingapp" is the same key _changeURL passes to AESHelper.
                hashkey1 = "testingapp";
            }
            SharedPreferences.Editor editor1 = sharedpreferences.edit();
            editor1.putString("ads_is_displaying", "no");
            editor1.putString("hashkey", hashkey1);
            editor1.commit();
            ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
            if (cd.isConnectingToInternet()) {
                new getdata().execute();
            }else {
                showAlertDialog(Splash_screen.this, "No Internet Connection",
                        "You don't have internet connection.", false);
            }
        }


    }

    class getdata extends AsyncTask<String, String, String> {

        JSONObject json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... arg0) {
            // The URLs string is passed to JSONParser exactly as stored.
            String url = URLs.mainactivity3 ;
            JSONParser jParser = new JSONParser();
            JSONObject j = new JSONObject();
            try {
                j.put("appid", getResources().getString(R.string.app_id));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // The request body is {"appid": app_id}. json is null if the request fails, and then
            // nothing is stored.
            json = jParser.makeHttpRequest(url, "POST", j.toString(),Splash_screen.this);

            try {
                // Only the first entry of "data" is read. If any field is missing, getString
                // throws JSONException before commit, so none of the values from this response are
                // saved.
                if (json != null && json.getString("status").equals("true")) {
                    JSONArray settings = json.getJSONArray("data");
                    if (settings.length() > 0) {
                        JSONObject r = settings.getJSONObject(0);
                        SharedPreferences.Editor editor = sharedpreferences
                                .edit();

                        editor.putString("showbanner", r.getString("showbanner"));
                        editor.putString("showfullscreen",r.getString("showfullscreen"));
                        editor.putString("Banner_Ad_Id",r.getString("banner_id"));
                        editor.putString("Full_Ad_Id", r.getString("fullscreen_id"));
                        editor.putString("Native_Id", r.getString("native_id"));
                        // Integer.parseInt throws NumberFormatException if hashkey is not numeric,
                        // and that is not caught.
                        editor.putInt("hash_key", Integer.parseInt(r.getString("hashkey")));
                        editor.putInt("admoblogic", 1);
                        editor.commit();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            pb.setVisibility(View.GONE);
            // Runs whether or not the request succeeded, so Home_Screen opens with whatever
            // settings were saved earlier.
            Intent intent = new Intent(Splash_screen.this, Home_Screen.class);
            startActivity(intent);
            Splash_screen.this.finish();
        }
    }
    // Base64 of the MD5 digest of the app's (last) signing certificate
    private String getHashkey() {
        String key = "";
        try {

            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            String digest = null;
            // Each signature overwrites digest, so only the last one counts; with no signatures
            // digest stays null, trim throws, and the catch returns "".
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(signature.toByteArray());
                // Base64.DEFAULT adds a trailing newline; trim removes it.
                digest = new String(Base64.encode(md.digest(), Base64.DEFAULT));

            }
            key = digest.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return key;
    }

    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);

        alertDialog.setMessage(message);

        // OK finishes the splash, so no further screen opens on the offline path.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                Splash_screen.this.finish();

            }
        });

        alertDialog.show();
    }

}
