/*
 * Shows one story passed through intent extras and lets the user favourite, share or copy it while
 * banner and interstitial ads are shown. onCreate sets up the banner from an ad unit id in the
 * "appinfo" preferences, may load an interstitial, sets the like icon from the favourites table
 * and wires the click handlers. The getdata task copies title, image path and story from the
 * extras into fields, then renders the story as HTML. The handlers read those fields, so before
 * the task finishes they see name "abcd", story "" and a null image_url. Ad listeners write
 * timestamps to preferences when an ad takes the user out of the app, and the interstitial
 * timestamp throttles the next load.
 */
package com.example.hindistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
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

public class Second_activity extends Activity {
	/**
	 * Filled by getdata from the extras; the initial values are what the handlers use if tapped
	 * before the task finishes.
	 */
	String id, story = "", image_url;
	ScrollView scrollView1;
	SQLiteDatabase db;
	/**
	 * Favourites table, where each saved story is keyed by its ser_id column.
	 */
	String table_name2 = "hindistory";
	LinearLayout second, l2;
	ImageView like, share, shareWP;
	AdView mAdView;
	String name = "abcd";
	ConnectionDetector cd;
	int[] image = null;
	RelativeLayout r1;
	TextView tw;
	SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment1);

		// Must be assigned before loadAndDisplayBanner and loadAndDisplayInterstial, since both ad
		// paths read it.
		sharedpreferences = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
		LinearLayout mAdViewLayout = (LinearLayout) this
				.findViewById(R.id.adView);
		mAdView = new AdView(this);
		// null when no "Banner_Ad_Id" has been stored under "appinfo".
		String Banner_Ad_Id = sharedpreferences.getString("Banner_Ad_Id", null);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId(Banner_Ad_Id);
		mAdViewLayout.addView(mAdView);
		loadAndDisplayBanner();
		loadAndDisplayInterstial();
		preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
		tw = (TextView) findViewById(R.id.textView_name);
		l2 = (LinearLayout) findViewById(R.id.linear2);
		r1 = (RelativeLayout) findViewById(R.id.relative1);
		like = (ImageView) findViewById(R.id.like);
		share = (ImageView) findViewById(R.id.share);
		shareWP = (ImageView) findViewById(R.id.shareWP);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		// The "id" extra is required; it is the ser_id key for every favourites lookup, insert and
		// delete.
		id = getIntent().getExtras().getString("id");
		image = new int[] { R.drawable.image1, R.drawable.image2 };
		System.out.println("============" + id);
		// Opens the same database file as the list screen without creating tables, so the
		// hindistory table must already exist in it.
		db = openOrCreateDatabase("HindiStory.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

		// The heart icon means not saved and fav_s means saved; the click handler keeps the icon
		// in step with the table.
		if (!ifexist(id))
			like.setImageResource(R.drawable.heart);
		else
			like.setImageResource(R.drawable.fav_s);
		like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The like button toggles the favourite: it inserts a row when no row has this
				// ser_id and deletes it otherwise. story is empty and image_url null until the
				// background task has run.
				if (!ifexist(id)) {
					ContentValues cv = new ContentValues();
					cv.put("ser_id", id);
					cv.put("name", name);
					cv.put("image", image_url);
					cv.put("story", story);
					db.insert(table_name2, null, cv);
					like.setImageResource(R.drawable.fav_s);
				} else {
					deleteContact(id);
					like.setImageResource(R.drawable.heart);
				}
				// interstitial is null when loadAndDisplayInterstial skipped loading, hence the
				// null check before isLoaded.
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		});

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, name);
				// Jsoup.parse(...).text() strips HTML markup, so the shared text is plain.
				sharingIntent.putExtra(
						Intent.EXTRA_TEXT,
						Jsoup.parse(name).text() + "\n\n"
								+ Jsoup.parse(story).text());
				sharingIntent.putExtra(Intent.EXTRA_TITLE,
						getResources().getString(R.string.app_name));
				startActivity(Intent.createChooser(sharingIntent, getResources()
						.getString(R.string.app_name)));

			}
		});

		shareWP.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				// The same text as the share button, but sent straight to one package instead of
				// through a chooser.
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sendIntent.setType("text/plain");
				sendIntent.setPackage("com.whatsapp");
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						Jsoup.parse(name).text() + "\n\n"
								+ Jsoup.parse(story).text());
				try {
					startActivity(sendIntent);
				} catch (ActivityNotFoundException ex) {
					// WhatsApp missing: open its store page, falling back to the web store
					try {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ "com.whatsapp"));
						startActivity(browserIntent);
					} catch (Exception ee) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id="
										+ "com.whatsapp"));
						browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(browserIntent);
					}

				}

			}
		});

		cd = new ConnectionDetector(getApplicationContext());
		// The story comes from the intent extras, so it loads with or without a connection.
		new getdata().execute();
	}

	private void loadAndDisplayBanner() {
		addBannerLoding();
	}

	/**
	 * Builds a request with test devices and loads the banner; the listener then records
	 * last_banner_timing in milliseconds when a banner tap leaves the app.
	 */
	public void addBannerLoding() {
		// Initiate a generic request.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("").build();

		// Load the banner with the ad request.
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				String currentTimeMillis = Long.toString(System
						.currentTimeMillis());
				SharedPreferences.Editor editor = sharedpreferences.edit();
				editor.putString("last_banner_timing", currentTimeMillis);
				editor.commit();

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});
	}

	/**
	 * Writes the view's bitmap as a PNG with a timestamped name in the app's external pictures
	 * directory and returns its file Uri; it returns null when the drawable is not a
	 * BitmapDrawable or the write fails. PNG is lossless, so the quality value 90 is ignored.
	 */
	public Uri getLocalBitmapUri(ImageView imageView) {
		Uri bmpUri = null;
		if (imageView.getDrawable() instanceof BitmapDrawable) {
			BitmapDrawable bmpDrawable = (BitmapDrawable) imageView
					.getDrawable();
			Bitmap bmp = bmpDrawable.getBitmap();
			try {
				File file = new File(
						getExternalFilesDir(Environment.DIRECTORY_PICTURES),
						"share_image_" + System.currentTimeMillis() + ".png");
				FileOutputStream out = new FileOutputStream(file);
				bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.close();
				bmpUri = Uri.fromFile(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bmpUri;
	}

	/**
	 * Reads every ser_id and compares each in Java with exact, case-sensitive equals, stopping at
	 * the first match: with rows "3" and "7", asking for "7" returns true on the second row.
	 */
	public boolean ifexist(String id) {
		boolean exists = false;
		String selectQuery = "SELECT ser_id FROM " + table_name2;
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				if (cursor.getString(0).equals(id)) {
					exists = true;
					break;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return exists;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	/**
	 * Removes every row with this ser_id; the id goes in as a bound argument, not spliced into the
	 * SQL.
	 */
	public void deleteContact(String id) {
		db.execSQL("DELETE FROM " + table_name2 + " WHERE ser_id = ?",
				new Object[] { id });

	}

	class getdata extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			r1.setVisibility(View.VISIBLE);
			l2.setVisibility(View.GONE);

		}

		@Override
		protected String doInBackground(String... args) {
			// Only reads the intent here; story defaults to "" when the extra is missing, while
			// name and image_url become null.
			name = getIntent().getExtras().getString("titel");
			image_url = getIntent().getExtras().getString("image_path");
			story = getIntent().getExtras().getString("story", "");
			return null;

		}

		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);

			r1.setVisibility(View.GONE);
			l2.setVisibility(View.VISIBLE);
			// Html.fromHtml renders the story's markup as styled text rather than showing raw
			// tags.
			tw.setText(Html.fromHtml(story));

		}

	}

	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.cancel();
				finish();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Takes a View, the signature a layout onClick handler needs, and copies the same plain
	 * title-and-story text the share buttons send.
	 */
	public void oncopy(View v) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(
				"text",
				Jsoup.parse(name).text() + "\n\n" + Jsoup.parse(story).text());
		clipboard.setPrimaryClip(clip);
		Toast.makeText(this, "Copied to clickboard!", Toast.LENGTH_LONG).show();
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}

	}

	/**
	 * Decrypts str with the key stored as "hashkey" in "appinfo"; any failure is only logged and
	 * null is returned.
	 */
	private String convertURL(String str) {
		SharedPreferences sharedPreferences = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
		String key = sharedPreferences.getString("hashkey", "");
		String decryptedStr = null;
		try {
			decryptedStr = AESHelper.decrypt(key, str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedStr;
	}

	private InterstitialAd interstitial;
	SharedPreferences sharedpreferences;

	public void loadAndDisplayInterstial() {

		// The time is stored as a string; Long.valueOf throws NumberFormatException if it is not
		// numeric, and "0" means never recorded.
		long last_time_inst = Long.valueOf(sharedpreferences.getString(
				"last_interstial_timing", "0"));
		long cTime = System.currentTimeMillis();

		// Loads only if more than 100000 ms (100 s) have passed since an interstitial last led out
		// of the app, or none has. With a stored 1000000 and a current time of 1050000 the gap is
		// 50000, so loading is skipped and interstitial stays null.
		if (cTime - last_time_inst > 100000 || last_time_inst == 0) {
			String Full_Ad_Id = sharedpreferences.getString("Full_Ad_Id", null);
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(Full_Ad_Id);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(
					"B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("")
					.build();
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdLeftApplication() {
					String currentTimeMillis = Long.toString(System
							.currentTimeMillis());
					SharedPreferences.Editor editor = sharedpreferences.edit();
					editor.putString("last_interstial_timing",
							currentTimeMillis);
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
