package com.renronex;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.cs.vimag.ScreenSize;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforAds extends AsyncTask<String, String, String> {

	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();

	// url to get all products list
	private static String url_all_products = "http://ads-server.example/tai_android_icons/get_all_ads.php";

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_TABLE_ADS = "table_ads";
	public static final String TAG_PID = "pid";
	public static final String TAG_NAME = "name";
	public static final String TAG_IMAGE = "image";
	public static final String tag_link = "link";

	// products JSONArray
	JSONArray table_ads = null;
	Activity context;

	public LoadInforAds(Activity context) {
		this.context = context;
	}

	public LoadInforAds(Activity context, GridView grid,FrameLayout layoutLoad,boolean show,LazyAdapter adapter) {
		this.context = context;
		this.grid = grid;
		this.layoutLoad = layoutLoad;
		this.show = show;
		this.adapter = adapter;
	}

	GridView grid;
	FrameLayout layoutLoad;
	boolean show;
	LazyAdapter adapter;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public static ArrayList<HashMap<String, String>> adsList;
	
	/**
	 * getting All products from url
	 * */
	protected String doInBackground(String... args) {
		// Building Parameters
		adsList = new ArrayList<HashMap<String, String>>();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// getting JSON string from URL
		JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
				params);

		if (json == null)
			return "";

		// Check your log cat for JSON reponse
		Log.d("All Products: ", json.toString());

		try {
			// Checking for SUCCESS TAG
			int success = json.getInt(TAG_SUCCESS);

			if (success == 1) {
				// products found
				// Getting Array of Products
				table_ads = json.getJSONArray(TAG_TABLE_ADS);
				
				String package_name = context.getPackageName();
				// looping through All Products
				for (int i = 0; i < table_ads.length(); i++) {
					JSONObject c = table_ads.getJSONObject(i);

					// Storing each json item in variable
					String id = c.getString(TAG_PID);
					String name = c.getString(TAG_NAME);
					String images = c.getString(TAG_IMAGE);
					String link =c.getString(tag_link);
					// skip the ad for this app itself
					if(link.equals(package_name))
						continue;
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();

					// adding each child node to HashMap key => value
					map.put(TAG_PID, id);
					map.put(TAG_NAME, name);
					map.put(TAG_IMAGE, images);
					map.put(tag_link, link);
					
					// adding HashList to ArrayList
					adsList.add(map);
				}
			} else {
				// toasts must be shown on the UI thread
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}

		return null;
	}

	@Override
	protected void onPostExecute(String file_url) {
		if(show)
		{
			// With no ads the spinner stops; a reply that could not be read says so.
			if(LoadInforAds.adsList.size()==0) {
				layoutLoad.setVisibility(View.INVISIBLE);
				if ("".equals(file_url))
					Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show();
				return;
			}
			grid.setVisibility(View.VISIBLE);
			layoutLoad.setVisibility(View.INVISIBLE);
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String images[] = new String[adsList.size()];
					String names[] = new String[adsList.size()];
					
					for (int i = 0; i < adsList.size(); i++) {
						images[i] = "http://ads-server.example/tai_android_icons/icons/" + adsList.get(i).get(TAG_IMAGE);
						names[i] = adsList.get(i).get(TAG_NAME);
					}
					adapter = new LazyAdapter(context,images,names,(int)(0.32*ScreenSize.width),(int)(0.32*ScreenSize.width*1.31));
					grid.setAdapter(adapter);
					
				}
			});
			
		}
	}

}
