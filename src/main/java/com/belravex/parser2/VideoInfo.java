/*
 * Holds the result of parsing a video page: page url, file extension, request headers, time points
 * and the kept stream of each quality type ST, SD, HD and XD. parseJson fills it from a JSON array
 * string and keeps the highest-bitrate stream of each type, while setStream builds a single direct
 * stream for urls that skip parsing. The four per-type fields back isCached and isEmpty, and
 * streams holds the list callers iterate. toString writes the info in the same one-object-array
 * shape parseJson reads, keeping only the fields it lists.
 */
package com.belravex.parser2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfo {
    public String extension;
    public String[] qqBitrateList;
    public String qqVid;
    /**
     * The kept stream for each quality type, null until a stream of that type is picked or set.
     */
    private StreamInfo sdStream = null;
    private StreamInfo stStream = null;
    private StreamInfo hdStream = null;
    private StreamInfo xdStream = null;
    public String pageUrl;
    /**
     * After parseJson the kept streams are appended in the order ST, SD, HD, XD; setStream appends
     * its stream too.
     */
    public ArrayList streams;
    public int duration;
    public int httpAgent;
    public int isP2P = 0;
    public int moguv = 0;
    public int tencentSdk = 0;
    /**
     * True only after a full parse that is not in raw or SDK mode and ends without a
     * JSONException.
     */
    public boolean parsed = false;
    /**
     * When set before parseJson, the JSON text is only stored in rawJson and nothing else is
     * filled.
     */
    public boolean rawMode = false;
    public String rawJson;
    public HashMap headers = null;
    public ArrayList points = null;
    /** Set for a url that plays as it is (not parsed); directUrl is that url. */
    public boolean isDirect = false;
    public String directUrl = null;

    public VideoInfo() {
        this.headers = new HashMap();
        this.points = new ArrayList();
        this.streams = new ArrayList();
    }

    // Keeps the stream with the highest bitrate for each quality type.
    private void pickStream(StreamInfo stream) {
        // The comparison is strict, so on equal bitrates the first stream seen stays. Two SD
        // streams at 800 and 1200 keep the 1200 one, and types outside the four, including the
        // default "", are dropped.
        if (stream.bitType.equals("ST")) {
            if (this.stStream == null || this.stStream.bitrate < stream.bitrate) {
                this.stStream = stream;
            }
        } else if (stream.bitType.equals("SD")) {
            if (this.sdStream == null || this.sdStream.bitrate < stream.bitrate) {
                this.sdStream = stream;
            }
        } else if (stream.bitType.equals("HD")) {
            if (this.hdStream == null || this.hdStream.bitrate < stream.bitrate) {
                this.hdStream = stream;
            }
        } else if (stream.bitType.equals("XD") && (this.xdStream == null || this.xdStream.bitrate < stream.bitrate)) {
            this.xdStream = stream;
        }
    }

    public VideoInfo parseJson(String jsonStr) {
        try {
            if (this.rawMode) {
                this.rawJson = jsonStr;
                return this;
            }
            // Only the first object of the array is read. An empty array throws a JSONException,
            // which is caught, so parsed stays false.
            JSONObject jsonObject = new JSONArray(jsonStr).getJSONObject(0);
            if (jsonObject.has("page")) {
                this.pageUrl = jsonObject.getString("page");
            }
            if (jsonObject.has("curext")) {
                this.extension = jsonObject.getString("curext");
            }
            if (jsonObject.has("isP2P")) {
                this.isP2P = jsonObject.getInt("isP2P");
            }
            if (jsonObject.has("http_agent")) {
                this.httpAgent = jsonObject.getInt("http_agent");
            }
            if (jsonObject.has("moguv")) {
                this.moguv = jsonObject.getInt("moguv");
            }
            // In SDK mode qq_vid and qq_brlist must both be present. The method returns before
            // duration, HEAD, points and urllist are read, and without setting parsed.
            if (jsonObject.has("useTencentSDK")) {
                setTencentSdk(jsonObject.getInt("useTencentSDK"));
                this.qqVid = jsonObject.getString("qq_vid");
                JSONArray qqList = jsonObject.getJSONArray("qq_brlist");
                this.qqBitrateList = new String[qqList.length()];
                for (int i1 = 0; i1 < qqList.length(); i1++) {
                    this.qqBitrateList[i1] = qqList.getString(i1);
                }
                return this;
            }
            if (jsonObject.has("duration")) {
                this.duration = jsonObject.getInt("duration");
            }
            if (jsonObject.has("HEAD")) {
                JSONObject headObject = jsonObject.getJSONObject("HEAD");
                Iterator<String> it = headObject.keys();
                while (it.hasNext()) {
                    String hdKey = it.next();
                    String hdValue = headObject.getString(hdKey);
                    this.headers.put(hdKey, hdValue);
                }
            }
            if (jsonObject.has("points")) {
                JSONArray timeTagArray = jsonObject.getJSONArray("points");
                for (int i2 = 0; i2 < timeTagArray.length(); i2++) {
                    JSONObject timeTagObject = timeTagArray.getJSONObject(i2);
                    // Keys missing from a point leave that TimeTag field at its default.
                    TimeTag tag = new TimeTag();
                    if (timeTagObject.has("type")) {
                        tag.type = timeTagObject.getString("type");
                    }
                    if (timeTagObject.has("time")) {
                        tag.time = timeTagObject.getInt("time");
                    }
                    if (timeTagObject.has("info")) {
                        tag.info = timeTagObject.getString("info");
                    }
                    this.points.add(tag);
                }
            }
            if (jsonObject.has("urllist")) {
                JSONArray urlArray = jsonObject.getJSONArray("urllist");
                for (int i3 = 0; i3 < urlArray.length(); i3++) {
                    // Keys missing from an entry keep the StreamInfo defaults, so an entry without
                    // bittype is later dropped by pickStream.
                    StreamInfo stream = new StreamInfo();
                    JSONObject streamObject = urlArray.getJSONObject(i3);
                    if (streamObject.has("dulnum")) {
                        stream.segmentCount = streamObject.getInt("dulnum");
                    }
                    if (streamObject.has("bittype")) {
                        stream.bitType = streamObject.getString("bittype");
                    }
                    if (streamObject.has("duration")) {
                        stream.duration = streamObject.getInt("duration");
                    }
                    if (streamObject.has("bitrate")) {
                        stream.bitrate = streamObject.getInt("bitrate");
                    }
                    if (streamObject.has("timeout")) {
                        stream.timeout = streamObject.getInt("timeout");
                    }
                    if (streamObject.has("size")) {
                        stream.size = streamObject.getInt("size");
                    }
                    if (streamObject.has("isList")) {
                        stream.isList = streamObject.getBoolean("isList");
                    }
                    if (streamObject.has("dullist")) {
                        JSONArray dullistArray = streamObject.getJSONArray("dullist");
                        for (int i5 = 0; i5 < dullistArray.length(); i5++) {
                            MediaSegment mediaSegment = new MediaSegment();
                            JSONObject mediaObject = dullistArray.getJSONObject(i5);
                            if (mediaObject.has("duration")) {
                                mediaSegment.duration = mediaObject.getInt("duration");
                            }
                            if (mediaObject.has("index")) {
                                mediaSegment.index = mediaObject.getInt("index");
                            }
                            if (mediaObject.has("url")) {
                                mediaSegment.url = mediaObject.getString("url");
                                // Resetting cached here before addSegment ANDs it means the
                                // stream's final flag follows its last segment's url. Segments
                                // [http, cache] end cached, while [cache, http] end not cached.
                                if (mediaSegment.url.startsWith("cache://")) {
                                    stream.cached = true;
                                }
                            }
                            if (mediaObject.has("size")) {
                                mediaSegment.size = mediaObject.getInt("size");
                            }
                            stream.addSegment(mediaSegment);
                        }
                    }
                    pickStream(stream);
                }
                // Existing entries are kept, so a second parseJson call appends the kept streams
                // again.
                if (this.stStream != null) {
                    this.streams.add(this.stStream);
                }
                if (this.sdStream != null) {
                    this.streams.add(this.sdStream);
                }
                if (this.hdStream != null) {
                    this.streams.add(this.hdStream);
                }
                if (this.xdStream != null) {
                    this.streams.add(this.xdStream);
                }
            }
            // On a JSONException the fields filled before the failing key stay set.
            this.parsed = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public ArrayList getPoints() {
        return this.points;
    }

    public void setTencentSdk(int i) {
        this.tencentSdk = i;
    }

    /**
     * Replaces the kept stream for that quality but always appends to streams, so two calls for
     * the same type leave both in the list. Unknown types are only appended. The extension is
     * forced to "flv", and the info is marked direct with streamUrl.
     */
    public void setStream(String bitrateType, String streamUrl) {
        StreamInfo stream = new StreamInfo();
        MediaSegment mediaSegment = new MediaSegment();
        mediaSegment.url = streamUrl;
        stream.bitType = bitrateType;
        stream.addSegment(mediaSegment);
        if (bitrateType.equals("ST")) {
            this.stStream = stream;
        } else if (bitrateType.equals("SD")) {
            this.sdStream = stream;
        } else if (bitrateType.equals("HD")) {
            this.hdStream = stream;
        } else if (bitrateType.equals("XD")) {
            this.xdStream = stream;
        }
        this.streams.add(stream);
        this.extension = "flv";
        this.isDirect = true;
        this.directUrl = streamUrl;
    }

    public HashMap getHeaders() {
        return this.headers;
    }

    /**
     * An unknown type, or a type with no kept stream, gives false.
     */
    public boolean isCached(String streamType) {
        if (streamType.equals("ST")) {
            if (this.stStream != null) {
                return this.stStream.cached;
            }
            return false;
        } else if (streamType.equals("SD")) {
            if (this.sdStream != null) {
                return this.sdStream.cached;
            }
            return false;
        } else if (streamType.equals("HD")) {
            if (this.hdStream != null) {
                return this.hdStream.cached;
            }
            return false;
        } else if (!streamType.equals("XD") || this.xdStream == null) {
            return false;
        } else {
            return this.xdStream.cached;
        }
    }

    public String getExt() {
        return this.extension;
    }

    public void setPage(String p) {
        this.pageUrl = p;
    }

    public boolean hasHttpAgent() {
        // Zero and negative values both mean no agent.
        return this.httpAgent > 0;
    }

    public ArrayList getStreams() {
        return this.streams;
    }

    public boolean isEmpty() {
        // True when no kept stream reports cached. After setStream with an http url it is true,
        // while a parsed stream without dullist counts as cached and makes it false.
        return !isCached("ST") && !isCached("SD") && !isCached("HD") && !isCached("XD");
    }

    @Override
    public String toString() {
        String headerString = "";
        for (Map.Entry e : (Set<Map.Entry>) this.headers.entrySet()) {
            // Each header adds a "key":"value" pair and ", ", and the last separator is cut off,
            // so {"A":"b"} yields "A":"b" without the trailing comma.
            headerString = headerString + String.format("\"%s\":\"%s\", ", new Object[]{e.getKey(), e.getValue()});
        }
        if (headerString.length() > 2) {
            headerString = headerString.substring(0, headerString.length() - 2);
        }
        String pointString = "";
        // Points and streams are joined with "," by their own toString, and are left empty when
        // there are none.
        if (this.points != null && this.points.size() > 0) {
            pointString = pointString + ((TimeTag) this.points.get(0)).toString();
            for (int i1 = 1; i1 < this.points.size(); i1++) {
                pointString = pointString + "," + ((TimeTag) this.points.get(i1)).toString();
            }
        }
        String streamString = "";
        if (this.streams != null && this.streams.size() > 0) {
            streamString = streamString + ((StreamInfo) this.streams.get(0)).toString();
            for (int i2 = 1; i2 < this.streams.size(); i2++) {
                streamString = streamString + "," + ((StreamInfo) this.streams.get(i2)).toString();
            }
        }
        return String.format("[{\"curext\": \"%s\", \"http_agent\": %d, \"duration\": %d, \"page\": \"%s\", \"HEAD\": {%s}, \"points\": [%s], \"urllist\": [%s]}]", new Object[]{this.extension, Integer.valueOf(this.httpAgent), Integer.valueOf(this.duration), this.pageUrl, headerString, pointString, streamString});
    }
}
