/*
 * Shows one story passed in through intent extras, lets the user save it as a favourite in a local
 * SQLite table, share or copy it as plain text, and shows banner and interstitial ads. onCreate
 * opens the database, sets the like icon from ifexist, wires the click handlers and starts
 * getdata. getdata copies the title, image path and story extras into the name, image_url and
 * story fields and renders the cleaned story in the WebView. The click handlers and oncopy read
 * those same fields, so they see the initial values until getdata has run. Ad ids and ad timing
 * live in the "appinfo" preferences that Splash_screen fills.
 */
package com.example.hindistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.hindistory.database.AESHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.recipsappsstore.sweetrecipes.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class Second_activity_zoom extends Activity {
    WebView webView;
    LinearLayout l2, scrollView1;
    /**
     * Initial title until getdata copies the "titel" extra into it; the favourite, share and copy
     * actions use whatever value is current.
     */
    String name = "abcd" ;
    private InterstitialAd interstitial;
    SQLiteDatabase db;
    /**
     * Favourites table; the like handler inserts ser_id, name, image and story columns into it,
     * and ifexist and deleteContact look rows up by ser_id.
     */
    String table_name2 = "hindistory";
    ImageView share, like,shareWP;
    ConnectionDetector cd;
    int[] image = null;
    String id,image_url,story = "";
    RelativeLayout r1;
    AdView mAdView;
    /**
     * sharedpreferences is the "appinfo" store written by Splash_screen (ad ids, hashkey, ad
     * timing); preferences is "Hindi_story" and is read only for the daynight flag.
     */
    SharedPreferences sharedpreferences,preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment1_zoom);

        preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);

        sharedpreferences = getSharedPreferences("appinfo",
                Context.MODE_PRIVATE);

        LinearLayout adView = (LinearLayout) findViewById(R.id.adView);
        mAdView = new AdView(this);
        // Splash_screen writes Banner_Ad_Id only when its settings request succeeds; otherwise
        // this is null.
        String banner_id = sharedpreferences.getString("Banner_Ad_Id", null);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(banner_id);
        adView.addView(mAdView);
        loadAndDisplayBanner();
        // The interstitial is created only when enough time has passed (see
        // loadAndDisplayInterstial), so the interstitial field may stay null.
        this.loadAndDisplayInterstial();

        webView = (WebView)findViewById(R.id.textView_name);
        l2 = (LinearLayout)findViewById(R.id.linear2);
        r1 = (RelativeLayout)findViewById(R.id.relative1);
        like = (ImageView)findViewById(R.id.like);
        share = (ImageView)findViewById(R.id.share);
        shareWP = (ImageView)findViewById(R.id.shareWP);
        scrollView1 = (LinearLayout)findViewById(R.id.scrollView1);
        // getExtras() must be non-null here; "id" becomes the ser_id that keys the favourite row.
        id = getIntent().getExtras().getString("id");

        image = new int[] {R.drawable.image1,R.drawable.image2};
        System.out.println("============"+id);

        // CREATE_IF_NECESSARY sets none of the Context mode bits, so the file opens as with
        // MODE_PRIVATE.
        db = openOrCreateDatabase("HindiStory.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        // heart marks an unsaved story and fav_s a saved one; the like handler keeps the same
        // mapping.
        if(ifexist(id) == false){
            like.setImageResource(R.drawable.heart);
        }
        else{
            like.setImageResource(R.drawable.fav_s);
        }

        like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggle: insert a row when this ser_id is absent, otherwise delete every row with
                // it; the icon is switched to match.
                if(ifexist(id) == false) {
                    android.content.ContentValues cv = new android.content.ContentValues();
                    cv.put("ser_id", id);
                    cv.put("name", name);
                    cv.put("image", image_url);
                    cv.put("story", story);
                    db.insert(table_name2, null, cv);
                    like.setImageResource(R.drawable.fav_s);
                }else{
                    deleteContact(id);
                    like.setImageResource(R.drawable.heart);
                }

                // An interstitial is shown only if one was created and has finished loading.
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, name);
                // Jsoup.parse(...).text() strips the HTML tags so the shared text is plain; the story
                // is empty until getdata has read it.
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,Jsoup.parse(name).text()+"\n\n"+Jsoup.parse(story).text());
                sharingIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.app_name));
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
            }
        });


        shareWP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                sendIntent.setType("text/plain");
                // Tying the intent to one package makes startActivity throw
                // ActivityNotFoundException when that app is missing, which the catch below
                // handles.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,Jsoup.parse(name).text()+"\n\n"+Jsoup.parse(story).text());
                try {
                    startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    // WhatsApp is not installed: open its store page instead
                    try{
                        // The market: URI needs a store app to handle it; if starting it throws,
                        // the inner catch opens the same page over https instead.
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=com.whatsapp"));
                        startActivity(goToMarket);
                    }catch(Exception e){
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);

                    }
                }


            }
        });




        cd = new ConnectionDetector(getApplicationContext());
        // The story comes from the intent extras, so it loads with or without a connection.
        new getdata().execute();

    }

    /**
     * Returns null when the drawable is not a BitmapDrawable or when writing throws IOException;
     * otherwise writes a PNG with a timestamped name to the app-specific external pictures
     * directory and returns its file Uri. PNG is lossless, so the quality value 90 has no effect.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image to the app's external pictures directory
        Uri bmpUri = null;
        try {
            File file =  new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
    /**
     * Scans every saved ser_id and compares them in Java; the cost grows with the size of the
     * favourites table.
     */
    public  boolean ifexist(String ser_id){
        String ifexistqry = "SELECT ser_id FROM "+table_name2;
        Cursor cursor = db.rawQuery(ifexistqry, null);
        boolean hasObject = false;
        if (cursor.moveToFirst()) {
            do {
                // Get the field values
                String ser = cursor.getString(0);
                if (ser.equals(ser_id)) {
                    hasObject = true;
                    break;
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed on both the found and the not-found path before the result is
        // returned.
        cursor.close();

        return hasObject;



    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // db is opened in onCreate and used by the click handlers for the activity's lifetime, so
        // it is closed only here.
        db.close();
    }
    public void deleteContact(String ser_id) {
        // The id is bound as an argument; every row with this ser_id is removed, so duplicate rows
        // are cleared together.
        db.execSQL("DELETE FROM " + table_name2 + " WHERE ser_id = ?", new Object[]{ser_id});
    }
    /**
     * Pressing OK cancels the dialog and then finishes this activity.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                finish();

            }
        });
        alertDialog.show();
    }
    /**
     * Has the public (View) signature used by android:onClick layout handlers; copies the same
     * plain-text title and story that the share intents send.
     */
    public void oncopy(View v){
        ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", Jsoup.parse(name).text()+"\n\n"+Jsoup.parse(story).text());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(Second_activity_zoom.this, "Copied to clickboard!", Toast.LENGTH_LONG).show();
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * onPreExecute shows r1 as a loading view and hides l2; onPostExecute, on the UI thread, swaps
     * them back and renders the story.
     */
    class getdata extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            r1.setVisibility(View.VISIBLE);
            l2.setVisibility(View.GONE);

        }
        @Override
        protected String doInBackground(String... aurl) {

            // Fields written here are read later on the UI thread by onPostExecute and the click
            // handlers.
            name = getIntent().getExtras().getString("titel");
            image_url = getIntent().getExtras().getString("image_path");
            // The "" default means a missing "story" extra leaves story empty rather than null, so
            // the replace call in onPostExecute does not fail.
            story = getIntent().getExtras().getString("story", "");

            return null;

        }

        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            r1.setVisibility(View.GONE);
            l2.setVisibility(View.VISIBLE);
            // Each run of three backticks becomes one double quote before cleaning, e.g. ```Hi```
            // becomes "Hi".
            story = story.replace("```","\"");
            // Keeps only the relaxed whitelist plus font and center tags, font's color, size and
            // face, and style and align on any tag; script tags and other attributes are removed.
            String storyHtml = Jsoup.clean(story, Whitelist.relaxed()
                    .addTags("font", "center")
                    .addAttributes("font", "color", "size", "face")
                    .addAttributes(":all", "style", "align"));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setBackgroundColor(getResources().getColor(R.color.transparent));
            // Both branches load the same markup, so the daynight value does not change the
            // output; the unclosed black bold font prefix makes the whole story black and bold.
            if (preferences.getString("daynight", "false")
                    .equals("true")) {
                webView.loadDataWithBaseURL("", "<font color='black'><b>"+storyHtml, "text/html", "UTF-8", "");
            }else{
                webView.loadDataWithBaseURL("", "<font color='black'><b>"+storyHtml, "text/html", "UTF-8", "");

            }

        }
    }
    /**
     * Decrypts with the "hashkey" that Splash_screen stored ("" if none); returns null if
     * AESHelper throws.
     */
    private String convertURL(String origin_url){
        SharedPreferences sp = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        String url_afterconvertion = null;
        try {
            url_afterconvertion = AESHelper.decrypt(sp.getString(
                    "hashkey", ""),origin_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url_afterconvertion;
    }
    private void loadAndDisplayBanner() {

        addBannerLoding();

    }
    /**
     * The request lists two test devices; the listener is attached after loadAd and records, in
     * last_banner_timing, when a banner click took the user out of the app.
     */
    public void addBannerLoding() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("").build();

        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                String time_in_millis = Long.toString(System
                        .currentTimeMillis());
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("last_banner_timing",
                        time_in_millis);
                editor.commit();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

        });
    }
    /**
     * Creates and loads an interstitial only if more than 100000 ms have passed since
     * last_interstial_timing, or if that key is unset (default "0"). E.g. stored 1000000 and now
     * 1050000 gives 50000, so no ad is created and interstitial stays null.
     */
    public void loadAndDisplayInterstial(){
        String laststring = sharedpreferences.getString(
                "last_interstial_timing", "0");
        long last = Long.valueOf(laststring);
        long current = System.currentTimeMillis();
        long time_diff = current - last;
        if (time_diff > 100000 || last == 0) {
            String fullad_unit_id = sharedpreferences.getString("Full_Ad_Id",
                    null);
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(fullad_unit_id);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("").build();

            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLeftApplication() {
                    // Only leaving the app through the ad resets the timer; loading, showing or
                    // closing it does not.
                    String time_in_millis = Long.toString(System
                            .currentTimeMillis());
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("last_interstial_timing",
                            time_in_millis);
                    editor.commit();
                }

                @Override
                public void onAdClosed() {

                    super.onAdClosed();
                }

                @Override
                public void onAdLoaded() {

                }
            });
        }
    }
}
