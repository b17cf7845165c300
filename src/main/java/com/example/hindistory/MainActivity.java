/*
 * Shows a list of story titles fetched from the server, either for one category or for the whole
 * app, as chosen by the iscatagory string resource. onCreate picks the URL and, in category mode,
 * takes the id sent by Category_screen, then runs getdata if a connection exists. getdata posts
 * that id or the app id, fills array_list in the background with id, title, image path and story,
 * and binds it through Category_Adapter. A tap copies the story's fields into the caz_1_ fields,
 * and newActivity opens the plain or zoom detail screen, chosen by the iszoom resource, with all
 * four fields as extras.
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
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.hindistory.Category_Adapter.ListItemClickListener;
import com.example.hindistory.database.JSONParser;
import com.example.hindistory.database.SQLitehalper;
import com.recipsappsstore.sweetrecipes.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements Category_Adapter.ListItemClickListener {
    RecyclerView rv;
    ArrayList<Help_title> array_list;
    ProgressBar pb;
    boolean isActivityLeft;
    RelativeLayout mainrela;
    ConnectionDetector cd;
    String catagory_id, url;
    ListItemClickListener listner;
    SQLiteDatabase db;
    SQLitehalper sh;
    SharedPreferences preferences;
    SharedPreferences sharedpreferences;
    /**
     * Fields of the last tapped story, filled by onItemClick and read by newActivity.
     */
    private String caz_1_id = "", caz_1_titel = "", caz_1_image_path = "", caz_1_story = "";
    private int caz = 0;
    private final String TAG = MainActivity.class.getSimpleName();
    Boolean aBoolean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listner = this;

        preferences = getSharedPreferences("Hindi_story",
                Context.MODE_PRIVATE);

        sharedpreferences = getSharedPreferences("appinfo",
                Context.MODE_PRIVATE);

        rv = (RecyclerView) findViewById(R.id.rv);
        mainrela = (RelativeLayout) findViewById(R.id.relative_main);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        array_list = new ArrayList<Help_title>();

        db = openOrCreateDatabase("HindiStory.db", Context.MODE_PRIVATE, null);

        sh = new SQLitehalper(this);
        sh.onCreate(db);
        Boolean isInternetPresent = false;

        // The iscatagory resource picks the mode. "yes" means a category list: it reads the id
        // that Category_screen puts under "id" and posts to URLs.mainactivity1. Any other value
        // posts to URLs.mainactivity2.
        if (getResources().getString(R.string.iscatagory).equals("yes")) {
            Bundle bundle = getIntent().getExtras();
            catagory_id = bundle.getString("id");
            url = URLs.mainactivity1;

        } else
            url = URLs.mainactivity2;

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        // Without a connection, the dialog is shown and its OK finishes the screen, so no request
        // is made.
        if (isInternetPresent) {
            new getdata().execute();
        } else {
            showAlertDialog(MainActivity.this, "No Internet Connection",
                    "You don't have internet connection.", false);
        }

    }

    /**
     * array_list is cleared and hidden on the main thread, filled in the background, and given to
     * a new adapter only after filling ends.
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
                // The same resource is checked again so the body matches the URL chosen in
                // onCreate: a "catagory" field in category mode, otherwise "story_app_id".
                if (getResources().getString(R.string.iscatagory).equals("yes")) {
                    jsonObject.put("catagory", catagory_id);
                } else
                    jsonObject.put("story_app_id", getResources().getString(R.string.app_id));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject jsonobj = jsonParser.makeHttpRequest(url, "POST",
                    jsonObject.toString(), MainActivity.this);
            try {
                // No answer, or any status other than "true", leaves an empty list with no message.
                if (jsonobj != null && jsonobj.getString("status").equals("true")) {
                    // Each entry must carry "id", "titel", "image_path" and "story". A missing key
                    // throws, ending the loop and keeping only the entries added before it, so a
                    // bad fourth entry leaves three.
                    JSONArray stories = jsonobj.getJSONArray("data");
                    for (int i = 0; i < stories.length(); i++) {
                        JSONObject story = stories.getJSONObject(i);
                        Help_title st = new Help_title();

                        st.setId(story.getString("id"));
                        st.setName(story.getString("titel"));
                        st.setImagepath(story.getString("image_path"));
                        st.setStory(story.getString("story"));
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
            rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(),
                    DividerItemDecoration.VERTICAL);
            rv.addItemDecoration(dividerItemDecoration);

            // Each row shows only the title, set as the item's name; image path and story are kept
            // on the item for the tap.
            Category_Adapter adapter = new Category_Adapter(MainActivity.this, array_list, listner);
            rv.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(Help_title st) {
        caz_1_id = st.getId();
        caz_1_titel = st.getName();
        caz_1_image_path = st.getImagepath();
        caz_1_story = st.getStory();
        // caz is set to 1 on every tap, so newActivity always takes the story branch from here.
        caz = 1;
        newActivity();
    }

    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                MainActivity.this.finish();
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
        if (caz == 1) {
            // The iszoom resource picks Second_activity_zoom for "yes" and Second_activity
            // otherwise. Both get the same four extras, whose keys must match what those screens
            // read.
            if (getResources().getString(R.string.iszoom).equals("yes")) {
                Intent in5 = new Intent(MainActivity.this, Second_activity_zoom.class);
                in5.putExtra("id", caz_1_id);
                in5.putExtra("titel", caz_1_titel);
                in5.putExtra("image_path", caz_1_image_path);
                in5.putExtra("story", caz_1_story);
                startActivity(in5);
            } else {
                Intent in5 = new Intent(MainActivity.this, Second_activity.class);
                in5.putExtra("id", caz_1_id);
                in5.putExtra("titel", caz_1_titel);
                in5.putExtra("image_path", caz_1_image_path);
                in5.putExtra("story", caz_1_story);
                startActivity(in5);
            }

        } else if (caz == 2) {
            // caz 2 opens Favriot with no extras.
            Intent in5 = new Intent(MainActivity.this, Favriot.class);
            startActivity(in5);
        }
    }
}
