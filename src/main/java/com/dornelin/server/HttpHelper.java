/*
 * Fetches a URL with an HTTP GET and returns the whole response body as a string, or null if
 * anything fails. The static fields hold the service endpoints that callers pass to doRequest; the
 * ones ending in "?" or "id=" expect the caller to append the query. Each call builds its own
 * client with 30-second connect and read timeouts, so calls share no state.
 */
package com.dornelin.server;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpHelper {
	public static String MONTH_04_06="http://kitchen.example/web-service-04-06-month-2";
	public static String MONTH_06_08="http://kitchen.example/web-service-06-08-month-2";
	public static String MONTH_08_10="http://kitchen.example/web-service-08-10-month-2";
	public static String MONTH_10_12="http://kitchen.example/web-service-10-12-month-2";
	public static String MONTH_12_36="http://kitchen.example/web-service-12-36-month-2";
	public static String ARTICLE_LIST="http://kitchen.example/webservice-article-2";
	/**
	 * Ends in "?", so a caller concatenates the search parameters directly onto this string.
	 */
	public static String SEARCH_LIST="http://kitchen.example/webservice-search2-0?";
	public static String SEARCH_LIST_DETAIL="http://kitchen.example/webservice-search-detail-2?";
	public static String BABYFOOD_ESSENTIAL_GUIDE="http://kitchen.example/webservice-guidelist-2-0";
	public static String GET_WEB_CONTENT="http://kitchen.example/article_details.php?id=";
	public static String SEARCH_LIST_DETAIL_2="http://kitchen.example/webservice-search-detail-2-2.0?";
	/** Function to fetch the content from web and return a String*/
	public String doRequest(String requestURL) {
		Log.e("TAG", "requestURL : "+requestURL);
		InputStream is=null;
		String jsonString="";
		HttpClient httpClient = null;
		HttpGet request = null;
		try{
			HttpParams httpParameters = new BasicHttpParams();
			// 30000 ms, so establishing the connection may take at most 30 seconds.
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Also 30000 ms, applied to each wait for incoming data, so a slow but steady transfer
			// can take longer overall.
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			httpClient = new DefaultHttpClient(httpParameters);
			request = new HttpGet(requestURL);
			// The status code is not inspected, so the body of any response, including an error
			// page, is read and returned.
			HttpResponse httpResponse=httpClient.execute(request);
			is=httpResponse.getEntity().getContent();
			// The bytes are decoded once at the end, so a character split between reads stays whole.
			ByteArrayOutputStream bytes=new ByteArrayOutputStream();
			byte[] buff=new byte[1024];
			while(true){
				int c=is.read(buff);
				if(c==-1)
					break;
				bytes.write(buff,0,c);
			}
			// ByteArrayOutputStream.toString() decodes with the platform default charset.
			jsonString=bytes.toString();
		}catch(Exception e){
			e.printStackTrace();
			// Callers get null on any exception (network, timeout, missing entity), while a
			// successful empty body gives "".
			return null;
		}finally{
			// Runs on both the success and the failure path, so the stream is closed even after an
			// early return.
			if(is!= null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonString;
	}

}
