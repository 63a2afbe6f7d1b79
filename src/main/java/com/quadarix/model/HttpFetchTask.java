/*
 * Runs one HTTP request per setRequest on whatever thread calls run, then reports the body or an
 * error code to a ResultListener. Construct the task on the thread that should receive
 * asynchronous results, call setRequest (and optionally setPostBody), then run it. In sync mode
 * the listener is called inline from run. Otherwise the result is posted to ResultHandler with the
 * type as message code, the listener as obj and the text under key_result. Type 2 means a 200
 * response, 1 any other status or failure, and 3 an unknown host.
 */
package com.quadarix.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import com.quadarix.helper.StatLogger;

public class HttpFetchTask implements Runnable {
    private HttpClient httpClient = null;
    private InputStreamReader reader = null;

    private String url = "";
    private boolean syncMode = false;
    private String postBody = null;
    /**
     * Reused across runs and emptied before each read, so one instance should run one request at a
     * time.
     */
    private StringBuilder buffer = new StringBuilder();
    private ResultListener callback;
    private Handler resultHandler;
    /**
     * ResultHandler reads this when it handles a message, so the id reflects the latest setRequest
     * and not the one that sent the message.
     */
    int requestId = -1;

    /** 初始化HttpFetchTask实例 */
    public HttpFetchTask() {
        // Built here so it binds to the constructing thread's looper, or to the main looper when
        // that thread has none.
        this.resultHandler = new ResultHandler(this);
        this.initClient();
    }

    /**
     * Reached only in sync mode, still inside run and before url is cleared, so the length check
     * passes for a real request.
     */
    private void deliverDirect(int resultType, String json) {
        if (url.length() <= 0)
            return;

        if (this.callback != null)
            this.callback.onResult(json, resultType, this.requestId);
    }

    private void dispatchResult(String json, int resultType) {
        if (this.syncMode) {
            deliverDirect(resultType, json);
        } else {
            Message msg;
            // Types 2 and 3 keep their own message codes; every other type, including 1, becomes
            // code 1.
            if (resultType == 2) {
                msg = Message.obtain(this.resultHandler, 2,
                        this.callback);
            } else if (resultType == 3) {
                msg = Message.obtain(this.resultHandler, 3,
                        this.callback);
            } else {
                msg = Message.obtain(this.resultHandler, 1,
                        this.callback);
            }
            // The text travels in the bundle even for code 1, though ResultHandler passes an empty
            // string for that code.
            Bundle data = new Bundle();
            data.putString("key_result", json);
            msg.setData(data);
            this.resultHandler.sendMessage(msg);
        }
    }

    /**
     * Both the connect and each socket read wait at most 10 000 ms; a timeout throws and ends as
     * result type 1.
     */
    public void initClient() {
        BasicHttpParams params = new BasicHttpParams();

        // 设置连接超时,10s超时
        HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);

        // 设置读数据超时,10s超时
        HttpConnectionParams.setSoTimeout(params, 10 * 1000);

        this.httpClient = new DefaultHttpClient(params);
    }

    /**
     * Rejects a null or empty url or a null callback by returning false without touching earlier
     * state; after true, the next run uses these values.
     */
    public boolean setRequest(int id, String url, boolean syncMode,
            ResultListener callback) {
        if ((url == null) || (url.length() == 0) || (callback == null))
            return false;

        this.requestId = id;
        this.callback = callback;
        this.url = url;
        this.syncMode = syncMode;

        return true;
    }

    /** Makes the next run a POST of body (form encoded) in place of a GET. */
    public void setPostBody(String body) {
        // The body stays set for every later run until it is set to null.
        this.postBody = body;
    }

    @Override
    public void run() {
        // url is empty before the first setRequest and after each finished run, so this guard
        // skips a run that has no request.
        if (this.url.length() == 0) {
            return;
        }

        HttpResponse response;

        try {
            // Starts as a GET and is swapped for a POST when a body is set; both then get the same
            // URI and headers.
            HttpRequestBase httpGet = new HttpGet();
            if (this.postBody != null) {
                HttpPost httpPost = new HttpPost();
                StringEntity entity = new StringEntity(this.postBody, "utf-8");
                entity.setContentType("application/x-www-form-urlencoded");
                httpPost.setEntity(entity);
                httpGet = httpPost;
            }
            httpGet.setURI(new URI(this.url));
            httpGet.setHeader("Connection", "Keep-Alive");
            httpGet.setHeader("Accept-Encoding", "gzip, deflate,sdch");
            httpGet.setHeader("Cache-Control", "max-age=0");

            response = this.httpClient.execute(httpGet);

            // Only status 200 counts as success; any other code, 204 or 304 included, is logged
            // and reported as type 1.
            if (response.getStatusLine().getStatusCode() == 200) {
                GZIPInputStream gzipinputStream=null;
                // The body is unzipped only when the first Content-Encoding header is exactly
                // gzip; with no such header the stream is read as plain UTF-8.
                if(response.containsHeader("Content-Encoding")){
                	 Header[] headers=response.getHeaders("Content-Encoding");
                	 if(headers.length>0 && headers[0].getValue().equals("gzip")){
                		 gzipinputStream = new GZIPInputStream(response
                				 .getEntity().getContent());
                		 reader = new InputStreamReader(gzipinputStream, "utf-8");

                	 }
                }
                else{
                	reader = new InputStreamReader(response
        					.getEntity().getContent(), "utf-8");
                }

                // Clears text left over from a previous run on this instance.
                this.buffer.delete(0, this.buffer.length());

                BufferedReader bufferedReader = new BufferedReader(reader);
                String line = bufferedReader.readLine();
                // readLine drops line terminators, so a body with the two lines a and b comes out
                // as ab.
                while (line != null) {
                    this.buffer.append(line);
                    line = bufferedReader.readLine();
                }
                String json=this.buffer.toString();
                reader.close();
                if(gzipinputStream!=null){
                	gzipinputStream.close();
                }



                // Success is reported only after the whole body is read and the readers are
                // closed.
                dispatchResult(json, 2);
            } else {
                StatLogger.logError("urlerror", "urlerror load error status = "
                        + response.getStatusLine().getStatusCode() + "   url="
                        + this.url);
                dispatchResult("error", 1);
            }
        } catch (UnknownHostException e) {
            // This catch must come before the general one, which would otherwise take
            // UnknownHostException as an IOException.
            dispatchResult("host_unknown", 3);
        } catch (Exception e) {
            StatLogger.logError("urlerror", "urlerror  "
                    + e.getLocalizedMessage());
            dispatchResult("error", 1);
        }

        // Cleared even after a failure, so later runs do nothing until the next setRequest.
        this.url = "";
    }

}
