/*
 * Activity whose onCreate only calls super and sets no layout. Its two private helpers encrypt and
 * decrypt a string through AESHelper with the fixed key "testingapp", the key Splash_screen stores
 * in testing mode.
 */
package com.example.hindistory;

import android.app.Activity;
import android.os.Bundle;

import com.example.hindistory.database.AESHelper;

import java.util.ArrayList;

public class _changeURL extends Activity {
	ArrayList<String> urlList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * Returns null if encryption throws.
	 */
	private String convertURL(String origin_url){
	    String url_afterconvertion = null;
		try {
			url_afterconvertion = AESHelper.encrypt("testingapp",origin_url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return url_afterconvertion;
	}
	/**
	 * Returns null if decryption throws.
	 */
	private String getOriginalURL(String origin_url){
		String url_afterconvertion = null;
		try {
			url_afterconvertion = AESHelper.decrypt("testingapp",origin_url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return url_afterconvertion;
	}
}
