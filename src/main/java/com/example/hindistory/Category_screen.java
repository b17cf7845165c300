/*
 * Shows the story categories fetched from the server, with a banner ad and, when a time limit
 * allows, an interstitial ad. onCreate sets up both ads with unit ids stored in the "appinfo"
 * preferences, opens the local database and, if a connection exists, runs getdata. getdata posts
 * the app id, turns the "data" array into Help_title items and hands them to Category_Adapter. A
 * tap on a category opens MainActivity with that category's id, and the interstitial is shown too
 * if one has loaded. With no connection an alert is shown whose OK closes the screen.
 */
package com.example.hindistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.hindistory.Category_Adapter.ListItemClickListener;
import com.example.hindistory.database.JSONParser;
import com.example.hindistory.database.SQLitehalper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.recipsappsstore.sweetrecipes.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category_screen extends Activity implements Category_Adapter.ListItemClickListener {
    RecyclerView rv;
    ArrayList<Help_title> array_list;
    ProgressBar pb;
    RelativeLayout mainrela;
    ConnectionDetector cd;
    ListItemClickListener listner;
    SQLiteDatabase db;
    SQLitehalper sh;
    private String caz_1_id = "";
    private int caz = 0;
    SharedPreferences sharedpreferences;
    SharedPreferences preferences;
    AdView mAdView;
    private InterstitialAd interstitial;
    boolean isActivityLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listner = this;

        // These version values are only written to the log.
        String versionName = "2.1.0";
        Log.e("versionName", "==>" + versionName);
        int verCode = 21;
        Log.e("verCode", "==>" + verCode);


        sharedpreferences = getSharedPreferences("appinfo",
                Context.MODE_PRIVATE);

        preferences = getSharedPreferences("Hindi_story",
                Context.MODE_PRIVATE);

        LinearLayout layout = (LinearLayout) findViewById(R.id.adView);
        mAdView = new AdView(this);

        // Size and unit id must be set on the AdView before it loads; the unit id is read from
        // "appinfo" under "Banner_Ad_Id".
        String BannerID = sharedpreferences.getString("Banner_Ad_Id", null);

        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(BannerID);

        layout.addView(mAdView);
        loadAndDisplayBanner();
        loadAndDisplayInterstial();

        rv = (RecyclerView) findViewById(R.id.rv);
        mainrela = (RelativeLayout) findViewById(R.id.relative_main);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        array_list = new ArrayList<Help_title>();

        // The helper's onCreate is called with the handle opened here, so its setup statements run
        // against the same database file this screen uses.
        db=openOrCreateDatabase("HindiStory.db", Context.MODE_PRIVATE, null);
        sh=new SQLitehalper(this);
        sh.onCreate(db);

        cd = new ConnectionDetector(getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();

        // The fetch starts only with a connection; without one, the dialog's OK closes the screen,
        // so the list is never shown.
        if (isInternetPresent) {
            array_list.clear();
            new getdata().execute();
        } else {
            showAlertDialog(Category_screen.this, "No Internet Connection",
                    "You don't have internet connection.", false);
        }
    }

    /**
     * onPreExecute runs on the main thread, clearing array_list and swapping the list for the
     * progress bar. doInBackground fills array_list off the main thread, and onPostExecute shows
     * it back on the main thread. The adapter gets the list only after filling ends, so rows never
     * see it half built.
     */
    class getdata extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            array_list.clear();
            pb.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser jsonParser = new JSONParser();
            JSONObject jsonObject = new JSONObject();
            try {
                // The request body is a JSON object holding the app id from the app_id string
                // resource and a fixed androidid value.
                jsonObject.put("story_app_id", getResources().getString(R.string.app_id));
                jsonObject.put("androidid", "test");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject jsonobj = jsonParser.makeHttpRequest(URLs.category_screen, "POST",
                    jsonObject.toString(), Category_screen.this);
            Log.e("json", "==>" + jsonobj);
            try {
                // No answer, or anything but "status":"true", leaves the list empty, and the screen
                // shows an empty list with no message.
                if (jsonobj != null && jsonobj.getString("status").equals("true")) {
                    // Entries are read in order, so a JSONException part way through ends the loop
                    // but keeps what was added: a third entry with no "catagory_name" leaves the
                    // first two in the list. A missing "status" throws before any entry is read
                    // and leaves the list empty.
                    JSONArray categories = jsonobj.getJSONArray("data");
                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject category = categories.getJSONObject(i);
                        Help_title st = new Help_title();
                        st.setId(category.getString("catagory_id"));
                        st.setName(category.getString("catagory_name"));
                        array_list.add(st);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pb.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);

            System.out.println("============" + array_list.size());
            // Layout manager, divider and adapter are set here, once per run of the task, rather
            // than in onCreate.
            rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(),
                    DividerItemDecoration.VERTICAL);
            rv.addItemDecoration(dividerItemDecoration);

            Category_Adapter adapter = new Category_Adapter(Category_screen.this, array_list, listner);
            rv.setAdapter(adapter);
            // caz is set to 1 only after the adapter is in place, so every row tap sends
            // newActivity to the category branch.
            caz = 1;
        }
    }

    @Override
    public void onItemClick(Help_title st) {
        // The id is kept in a field because newActivity reads it from there rather than taking an
        // argument.
        caz_1_id = st.getId();
        newActivity();
    }

    /**
     * OK both closes the dialog and finishes the activity.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                Category_screen.this.finish();
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isActivityLeft is false while the screen is in the foreground and is set true by pause,
        // stop and destroy.
        isActivityLeft = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityLeft = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityLeft = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityLeft = true;
        // Closes the handle opened in onCreate.
        db.close();
    } 

    private void newActivity() {
        // caz 1 opens MainActivity with the chosen category under "id"; caz 2 opens Favriot with
        // no extras.
        if (caz == 1) {

            Intent in5 = new Intent(Category_screen.this, MainActivity.class);
            in5.putExtra("id", caz_1_id);
            startActivity(in5);

            // An interstitial is shown only if one was created and has finished loading; otherwise
            // the tap only navigates.
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            }

        } else if (caz == 2) {
            Intent in5 = new Intent(Category_screen.this, Favriot.class);
            startActivity(in5);
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            }

        }
    }

    private void loadAndDisplayBanner() {
        addBannerLoding();

    }

    /**
     * A banner tap that leaves the app stores the current time in milliseconds, as a decimal
     * string, under "last_banner_timing"; commit writes it to storage before returning.
     */
    public void addBannerLoding() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                String str_time = Long.toString(System.currentTimeMillis());
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("last_banner_timing", str_time);
                editor.commit();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });

    }

    private void loadAndDisplayInterstial() {
        // The stored time defaults to "0" when no click was ever saved, which lets the check below
        // pass.
        String last_timing = sharedpreferences.getString("last_interstial_timing", "0");

        String Full_Ad_id = sharedpreferences.getString("Full_Ad_Id", null);
        long timing = Long.valueOf(last_timing).longValue();
        // A new interstitial is requested only when more than 100000 ms have passed since the last
        // saved click, or when none was saved. Example: a click saved at 1,000,000 and a current
        // time of 1,050,000 give 50,000, so no ad is created, interstitial stays null and
        // newActivity skips it.
        if ((System.currentTimeMillis() - timing > 100000) || (timing == 0)) {

            interstitial = new InterstitialAd(Category_screen.this);
            interstitial.setAdUnitId(Full_Ad_id);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("")
                    .build();
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLeftApplication() {
                    // Saving the time of a click that left the app starts the 100000 ms wait,
                    // which is checked above the next time this screen is created.
                    String str_time = Long.toString(System.currentTimeMillis());
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("last_interstial_timing", str_time);
                    editor.commit();

                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                }
            });
        }
    }
}
