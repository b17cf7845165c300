/*
 * Shows a scrolling list of stories fetched from a server and opens a detail screen for the one
 * the user taps. onCreate reads settings from string resources, opens the local database, picks
 * the request URL by category mode, and starts the getdata task only when a connection is present.
 * With no connection it shows a dialog whose OK button closes the activity. The task clears
 * array_list on the UI thread, fills it from the JSON "data" array in the background, then binds
 * it to a Category_Adapter with this activity as click listener. onItemClick saves the tapped
 * item's fields and calls newActivity, which turns them into intent extras.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.hindistory.database.JSONParser;
import com.example.hindistory.database.SQLitehalper;
import com.recipsappsstore.sweetrecipes.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity_No_Cat extends Activity implements Category_Adapter.ListItemClickListener{
	/**
	 * The caz_1_* fields hold the last tapped item for newActivity; caz selects the target, where
	 * 1 opens a story screen, 2 opens Favriot and any other value does nothing.
	 */
	private String caz_1_id = "";
	private String caz_1_titel = "";
	private String caz_1_image_path = "";
	private String caz_1_story = "";
	private int caz = 0;
	/**
	 * startindex and maxrecord go into the request only in non-category mode; startindex stays 0
	 * in this class, so one page starting at the first record is requested.
	 */
	int startindex=0;
	int maxrecord=10;
String url;
	Boolean aBoolean = false;
ConnectionDetector cd;
SQLitehalper sh;
SQLiteDatabase db;
RelativeLayout mainrela;
	ProgressBar pb;
	ArrayList<Help_title> array_list;
	RecyclerView rv;
	Category_Adapter.ListItemClickListener listner;
	String catagory_id;
	SharedPreferences preferences,sharedpreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_more);
		listner = this;
		
		
		// Replaces the default 10; parseInt throws NumberFormatException if the max_record
		// resource is not a plain integer.
		maxrecord=Integer.parseInt(getResources().getString(R.string.max_record));
		preferences = getSharedPreferences("Hindi_story", Context.MODE_PRIVATE);
		sharedpreferences = getSharedPreferences("appinfo", Context.MODE_PRIVATE);
		rv=(RecyclerView)findViewById(R.id.rv);
		mainrela=(RelativeLayout)findViewById(R.id.relative_main);
		pb=(ProgressBar)findViewById(R.id.progressBar1);
		
		array_list=new ArrayList<Help_title>();
		db = openOrCreateDatabase("HindiStory.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		sh = new SQLitehalper(this);
		sh.onCreate(db);
		
		if(getResources().getString(R.string.iscatagory).equals("yes")){
			// In category mode the launching intent must carry extras with an "id"; getExtras()
			// returns null when the intent has no extras at all.
			catagory_id= getIntent().getExtras().getString("id");
			url=URLs.mainactivity1;
		}else{
			url=URLs.mainactivity2;
		}
		
		
		cd=new ConnectionDetector(getApplicationContext());
		// With no connection nothing is fetched, and the dialog's OK button finishes the activity.
		if (cd.isConnectingToInternet()) {
			 new getdata().execute();
			
		   
		}else{
		showAlertDialog(MainActivity_No_Cat.this, "No Internet Connection", "You don't have internet connection.", false);
		}

	}
	
	@Override
	public void onItemClick(Help_title st) {
		// Setting caz to 1 makes newActivity open a story screen rather than Favriot.
		caz=1;
		caz_1_id = st.getId();
		caz_1_titel = st.getName();
		caz_1_image_path = st.getImagepath();
		caz_1_story=st.getStory();
		newActivity();
	}
	
	
	/**
	 * Runs once per execute: onPreExecute and onPostExecute on the UI thread, doInBackground off
	 * it, all sharing the activity's array_list.
	 */
	class getdata extends AsyncTask<String, String, String>{

		// before making http calls        
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb.setVisibility(View.VISIBLE);
			// Clearing here, before the background thread starts adding, means a rerun never shows
			// duplicates.
			array_list.clear();
			
			
			
		}

		@Override
		protected String doInBackground(String... args) {
			JSONParser jParser = new JSONParser();
	   		// Category mode sends only {"catagory": id}; otherwise the body looks like
	   		// {"story_app_id": app_id, "startindex": 0, "maxrecord": 10}.
	   		JSONObject para=new JSONObject();
			try {
				if(getResources().getString(R.string.iscatagory).equals("yes")){
					para.put("catagory",catagory_id);
				}else{
					para.put("story_app_id", getResources().getString(R.string.app_id));
					para.put("startindex", startindex);
					para.put("maxrecord", maxrecord);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	   	
			

			// A null response skips parsing, so the list stays empty and an empty adapter is
			// shown.
			JSONObject json = jParser.makeHttpRequest(url, "POST",para.toString(),MainActivity_No_Cat.this);
		
			
			if (json != null) {
					try {
						
						
						// Only a status string equal to "true" fills the list. A missing key in
						// any item throws JSONException and ends the loop, so items parsed before
						// it stay: if the third item lacks "story", two rows appear.
						if (json.has("status") && json.getString("status").equals("true")) {
							JSONArray stories = json.getJSONArray("data");
							for (int i=0;i<stories.length();i++){
								// Items whose JSON contains '%' are only logged; they are still
								// added below.
								if(stories.getJSONObject(i).toString().contains("%")){
									Log.e("ID==", "====>"+stories.getJSONObject(i).toString());
								}
								JSONObject c = stories.getJSONObject(i);
								Help_title hp=new Help_title();
								hp.setId(c.getString("id"));
								hp.setName(c.getString("titel"));
								hp.setImagepath(c.getString("image_path"));
								hp.setStory(c.getString("story"));
								array_list.add(hp);
							}
						}
					
						
					} 
					catch (JSONException e) {
						e.printStackTrace();
					}
					
			} 
			
			return null;

		}

		
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
		
			pb.setVisibility(View.GONE);
			System.out.println("============"+array_list.size());
			
			// The layout manager, divider and adapter are set each time the task finishes, and the
			// adapter reports taps to listner, which is this activity.
			rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
			DividerItemDecoration divider = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
			rv.addItemDecoration(divider);
			   Category_Adapter adapter=new Category_Adapter(MainActivity_No_Cat.this, array_list, listner);
			   rv.setAdapter(adapter); 
			
			
			
		}

		
    }
	
	
	
	/**
	 * The OK button both cancels the dialog and finishes the activity, returning to the previous
	 * screen.
	 */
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
	 * True from onPause until the next onResume, and after onStop or onDestroy.
	 */
	boolean isActivityLeft;
	@Override
	protected void onResume() {
		isActivityLeft = false;
		super.onResume();
	}
	
	@Override
	public void onPause() {
		isActivityLeft = true;
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		isActivityLeft=true;
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		isActivityLeft=true;
		// Closes the handle opened in onCreate; db is used again only after a new onCreate.
		db.close();
		super.onDestroy();
	}
	
	private void newActivity() {
		
		
		  if(caz==1){
		     // The iszoom resource picks the zoom screen; both targets get the same four extras,
		     // with keys matching what Second_activity reads.
		     if(getResources().getString(R.string.iszoom).equals("yes")){
		     Intent intent = new Intent(MainActivity_No_Cat.this, Second_activity_zoom.class);
		     intent.putExtra("id", caz_1_id);
		     intent.putExtra("titel", caz_1_titel);
		     intent.putExtra("image_path", caz_1_image_path);
		     intent.putExtra("story",caz_1_story);
		     startActivity(intent);
		 }else{
			 Intent intent = new Intent(MainActivity_No_Cat.this, Second_activity.class);
		     intent.putExtra("id", caz_1_id);
		     intent.putExtra("titel", caz_1_titel);
		     intent.putExtra("image_path", caz_1_image_path);
		     intent.putExtra("story",caz_1_story);
		     startActivity(intent);
		 }
		     }else if(caz==2){
		    	 Intent intent = new Intent(MainActivity_No_Cat.this, Favriot.class);
		    	 startActivity(intent);
		     }

	}
	
	
}
