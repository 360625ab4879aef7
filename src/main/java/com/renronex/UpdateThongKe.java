package com.renronex;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Posts a click on an ad (its link, and "1" from the grid or "2" from the banners) to the ads server. */
public class UpdateThongKe extends AsyncTask<String, String, String> {

	private static String url_update_thongke = "http://ads-server.example/tai_android_icons/update_thongke.php";

	JSONParser jParser = new JSONParser();
	String link, type;

	public UpdateThongKe(String link, String type) {
		this.link = link;
		this.type = type;
	}

	protected String doInBackground(String... args) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("link", link));
		params.add(new BasicNameValuePair("type", type));
		jParser.makeHttpRequest(url_update_thongke, "POST", params);
		return null;
	}
}
