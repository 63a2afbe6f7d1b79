/*
 * One-shot HTTP GET runnable: setQuery stores a URL and callback, and run fetches the URL through
 * an Apache HttpClient with 11-second connect and read timeouts, joins the UTF-8 body lines, and
 * reports status 2 with the body, or "error" with status 1 on a non-200 reply or any exception.
 * run clears the query afterwards, so each further run needs another setQuery.
 */
package com.belravex.api.time;

import com.belravex.player.log.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpQueryTask implements Runnable 
{
	private HttpQueryCallback listener;
	private String query = "";
	private HttpClient client =null;
	private InputStreamReader isr = null;
	public HttpQueryTask()
	{
		createClient();
	}
	 private void createClient()
	 {
		 HttpParams httpParameters = new BasicHttpParams();
		 HttpConnectionParams.setConnectionTimeout(httpParameters, 11000);
		 HttpConnectionParams.setSoTimeout(httpParameters, 11000);
		 client = new DefaultHttpClient(httpParameters);
	 }

    /**
     * Only status 2 is logged as SUCCESS; the listener receives the raw status either way.
     */
    private void notifyResult(String s, int result)
    {
        String res = result != 2 ? "ERROR" : "SUCCESS";
        Logger.log("HttpDownLoad", (new StringBuilder("sendMessage: reslut=> ")).append(s).append(", status :").append(res).toString());
        if(listener != null)
        {
            Logger.log("HttpDownLoad", "callback. ");
            listener.onResult(s, result);
        } else
        {
            Logger.log("HttpDownLoad", "listener is null.");
        }
    }
	
	/**
	 * Returns false and keeps the previous query and listener when query is null or empty or
	 * callback is null.
	 */
	boolean setQuery(String query, HttpQueryCallback callback) 
	{
		boolean result=false;
		if(query!=null && query.length()!=0 && callback!=null)
		{
			listener = callback;
			this.query = query;
			result = true;
		}
		return result;
	}

		    @Override
		    public void run() {
		    	Logger.log("HttpDownLoad", "qurery: " + query);
		    	// With no query set, run returns without calling the listener.
		    	if (query.length() == 0) {
		            return;
		        }
		        try {
		            HttpEntity entity = null;
		            int statusCode = 0;
		            HttpGet get = new HttpGet();
		            get.setURI(new URI(query));
		            HttpResponse response = client.execute(get);
		            StatusLine status=response.getStatusLine();
		            statusCode=status.getStatusCode();
		            if(statusCode!=HttpStatus.SC_OK)
		            {
		                notifyResult("error", 1);
		                query = "";
		                return ;
		            }
		            entity = response.getEntity();
		            String result = "";
		            StringBuilder dstr = new StringBuilder();
		            // Lines are joined with no separators, so a multi-line body arrives as one
		            // line.
		            isr = new InputStreamReader(entity.getContent(), "utf-8");
		            BufferedReader bufReader = new BufferedReader(isr);
	                String line = bufReader.readLine();
	                while (line != null) {
	                    dstr.append(line);
	                    line = bufReader.readLine();
	                }
		            result = dstr.toString();
		            notifyResult(result, 2);
		        } catch (Exception e) {
		            notifyResult("error", 1);
		        }
		        query = "";
		    }	
}
