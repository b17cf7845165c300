/*
 * Lists the stories saved locally as favourites, with a banner ad whose unit id comes from the
 * "appinfo" preferences. onCreate opens the database and reads all favourites through SQLitehalper
 * on the main thread. It then either shows them with Category_Adapter or, when there are none,
 * hides the list and shows a message. A tap opens Second_activity with the story's id, title,
 * image path and text as extras, so the detail screen gets everything from the saved row. The
 * database handle is closed in onDestroy.
 */
package com.example.hindistory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.hindistory.Category_Adapter.ListItemClickListener;
import com.example.hindistory.database.SQLitehalper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.recipsappsstore.sweetrecipes.R;

import java.util.ArrayList;

public class Favriot extends Activity implements Category_Adapter.ListItemClickListener {
    RecyclerView rv;
    ArrayList<Help_title> array_list;
    ProgressBar pb;
    TextView tw;
    RelativeLayout mainrela;
    SQLiteDatabase db;
    SQLitehalper sh;
    ListItemClickListener listner;
    SharedPreferences sharedpreferences;
    SharedPreferences preferences;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listner = this;

        sharedpreferences = getSharedPreferences("appinfo",
                Context.MODE_PRIVATE);
        preferences = getSharedPreferences("Hindi_story",
                Context.MODE_PRIVATE);

        LinearLayout layout = (LinearLayout) findViewById(R.id.adView);
        mAdView = new AdView(this);

        // Size and unit id are set before the view is added and the ad is loaded.
        String BannerID = sharedpreferences.getString("Banner_Ad_Id", null);

        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(BannerID);

        layout.addView(mAdView);
        loadAndDisplayBanner();

        rv = (RecyclerView) findViewById(R.id.rv);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        tw = (TextView) findViewById(R.id.textView1);
        array_list = new ArrayList<Help_title>();

        mainrela = (RelativeLayout) findViewById(R.id.relative_main);
        db = openOrCreateDatabase("HindiStory.db",
                Context.MODE_PRIVATE, null);
        sh = new SQLitehalper(this);

        array_list.clear();
        // Favourites are read once, synchronously, by calling the helper with "hindistory", and
        // the helper's list replaces the one made above. onResume only calls super, so coming back
        // to this screen does not reload them.
        array_list=sh.getAllContact("hindistory");
        // An empty result hides the list and shows a message in textView1 instead, and no adapter
        // is set.
        if(array_list.size()==0)
        {
            rv.setVisibility(View.GONE);
            tw.setVisibility(View.VISIBLE);
            tw.setText("You have not added any story to favourite.");
        }else
        {
            rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(),
                    DividerItemDecoration.VERTICAL);
            rv.addItemDecoration(dividerItemDecoration);

            Category_Adapter adapter = new Category_Adapter(Favriot.this, array_list, listner);
            rv.setAdapter(adapter);
        }
    }
    @Override
    public void onItemClick(Help_title st) {
        // Every field the detail screen needs travels in the extras, keyed "id", "titel",
        // "image_path" and "story"; these keys must match what Second_activity reads.
        Intent in5 = new Intent(Favriot.this, Second_activity.class);
        in5.putExtra("id", st.getId());
        in5.putExtra("titel", st.getName());
        in5.putExtra("image_path", st.getImagepath());
        in5.putExtra("story", st.getStory());
        startActivity(in5);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the handle opened in onCreate.
        db.close();
    }
    private void loadAndDisplayBanner() {
        addBannerLoding();

    }

    public void addBannerLoding() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {

            @Override

            public void onAdLeftApplication() {
                // A banner tap that leaves the app saves the current time in milliseconds under
                // "last_banner_timing" in "appinfo".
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
}
