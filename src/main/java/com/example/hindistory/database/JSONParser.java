package com.example.hindistory.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    static JSONObject jObj = null;
    static String json = "";
    static InputStream is = null;
    SharedPreferences sharedPreferences;
    Context context;

    String post(String url, String json) throws IOException {
        String result = "";
        try {
            URL urls = new URL(url);

            HttpURLConnection urlConnection = (HttpURLConnection) urls.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");

            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(json.getBytes());
            outputStream.flush();
            outputStream.close();


            // Any status but 200 is handled below like a failed connection.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                urlConnection.disconnect();
                throw new IOException("Failed : HTTP error code : "
                        + urlConnection.getResponseCode());
            }

            BufferedReader br = new BufferedReader(new InputStreamReader((urlConnection.getInputStream())));
            StringBuilder sb = new StringBuilder();
            String output;
            while ((output = br.readLine()) != null) {
                sb.append(output + "\n");
            }

            result = sb.toString();
            br.close();
            urlConnection.disconnect();


        } catch (MalformedURLException e) {
            result = "";

        } catch (IOException e) {
            result = "";

            e.printStackTrace();

        }
        return result;

    }

    // POSTs the params to the decrypted url and parses the response as JSON
    public JSONObject makeHttpRequest(String url, String method,
                                      String params, Context context) {
        this.context = context;
        // Making HTTP request
        Log.e("url", "=>" + url);
        // convertURL returns null if decryption throws; post then treats the null URL as
        // malformed.
        url = convertURL(url);
        Log.e("url1", "=>" + url);
        try {
            // post returns an empty body when the URL is malformed or the connection fails, so the
            // parse below then gives null.
            json = post(url, params);
            // the service returns the JSON as an escaped, quoted string
            json = json.replace("\\\"", "\"");
            json = json.replace("\\\\", "\\");
            // The body is expected to be a quoted string followed by one trailing newline, so this
            // drops the opening quote plus the closing quote and newline; e.g. "\"{}\"\n" (5
            // chars) becomes {} . A body shorter than three characters is left as it is, and its
            // parse below gives null.
            json = json.substring(1, json.length() - 2);

        } catch (IOException | StringIndexOutOfBoundsException e) {
        }
        Log.e("Responce", "==>" + json);
        JSONObject object = null;
        // try parse the string to a JSON object
        try {
            // URL-decoding turns any '+' in the JSON into a space and '%xx' into its character; a
            // parse or decode failure leaves the result null.
            object = new JSONObject(URLDecoder.decode(json, "UTF-8"));
        } catch (JSONException | UnsupportedEncodingException e) {
        }
        return object;
    }

    private String convertURL(String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("appinfo", Context.MODE_PRIVATE);
        try {
            String hashKey = sharedPreferences.getString("hashkey", "");
            // The stored key "testingapp" means the URL is used as given, without decryption.
            if (!hashKey.equals("testingapp")) {
                url = AESHelper.decrypt(hashKey, url);
            }


        } catch (Exception e) {
            e.printStackTrace();
            url = null;

        }
        return url;
    }
}
