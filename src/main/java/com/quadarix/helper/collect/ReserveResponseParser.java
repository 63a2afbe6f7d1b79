/*
 * Turns a JSON reply from the server into CollectItem entries and adds them to the ReserveResult
 * passed in as userObj. Each element of the "data" array becomes one item with its play progress,
 * poster, subscript code and a reminder flag. The reminder flag is worked out from the episode
 * counts, the episode last browsed on the server and how many days ago the item went online,
 * measured against the current time from ToastManager. Items are keyed by sid, so a sid already
 * present in the result is skipped.
 */
package com.quadarix.helper.collect;

import com.quadarix.helper.ToastManager;
import com.quadarix.helper.request.ResponseParser;
import com.quadarix.helper.request.ResultCode;
import com.quadarix.model.CollectItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReserveResponseParser implements ResponseParser {
    @Override
    public ResultCode parse(String text, Object userObj) {
        try {
            JSONObject jsonObject = new JSONObject(text);
            // userObj must be a ReserveResult; any other type throws here, and the outer catch
            // turns that into PARSE_FAILED.
            ReserveResult serverItems = (ReserveResult) userObj;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;// 当前时间
            try {
                // If the current time cannot be parsed, date stays null and no item can get a
                // reminder from effectiveTime.
                date = format.parse(ToastManager.getCurrentDateTime());
            } catch (ParseException e) {
            }
            // A negative status returns PARSE_FAILED without adding anything to serverItems.
            if (jsonObject.getInt("status") >= 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                Date date2 = null;// 发布时间

                // 解析服务器中的全部预约数据
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element throws and ends with PARSE_FAILED, but items added
                    // before it stay in serverItems.
                    jsonObject = (JSONObject) jsonArray.opt(i);
                    CollectItem item = new CollectItem();
                    item.totalTime = jsonObject.optInt("totalSecond");// 总时长
                    item.second = jsonObject.optInt("second");// 看到第几秒
                    item.episodeCount = jsonObject.optString("episodeCount");// 总集数
                    item.episode = jsonObject.optString("episode");// 看到第几集
                    item.linkData = jsonObject.optString("link_data");
                    item.sid = jsonObject.optString("sid");// 节目ID
                    item.episodeSid = jsonObject.optString("episodeSid");// 视频播放的ID
                    item.imgUrl = jsonObject.optString("icon1");// 海报地址
                    item.title = jsonObject.optString("title");// 标题
                    item.contentType = jsonObject.optString("contentType");// 类型，如movie[电影]
                    item.dateTime = jsonObject.optString("dateTime");// 更新时间
                    item.score = jsonObject.optString("score");// 内容评分
                    item.playOver = jsonObject.optBoolean("playOver");// 是否看完
                    item.hidden = false;
                    JSONObject metadata = jsonObject.optJSONObject("metadata");
                    if (metadata != null) {
                        // When metadata is present, its episode replaces the top-level one, even
                        // with an empty string.
                        item.episode = metadata.optString("episode");
                        item.isHd = metadata.optInt("isHd");
                    }
                    item.subscriptCode = jsonObject.optString("subscriptCode");
                    item.subscriptUrl = jsonObject.optString("subscriptUrl");
                    // A default subscript is set only when the server sent none: "YG" for type 2,
                    // otherwise "LG" for HD items.
                    if (jsonObject.has("type") && item.subscriptCode.length() == 0) {
                        if (jsonObject.optInt("type") == 2) {
                            item.subscriptCode = "YG";
                        } else if (item.isHd == 1) {
                            item.subscriptCode = "LG";
                        }
                    }
                    String serverBrowerEpisode = "";
                    if (jsonObject.has("browseEpisode")) {
                        serverBrowerEpisode = jsonObject.optString("browseEpisode");
                    }

                    // Checked in order: a finished series or a movie, then a browsed episode equal
                    // to the current one, and only after that the online time.
                    if (item.episodeCount.equals(item.episode) || item.contentType.equals("movie")) {
                        item.reminder = false;// 电影或集数相同，不显示红点提醒
                    } else if (serverBrowerEpisode.equals(item.episode)) {
                        item.reminder = false;// 服务器和本地一样，也不显示红点提醒
                    } else {
                        if (jsonObject.has("effectiveTime")) {
                            item.effectiveTime = jsonObject.optString("effectiveTime");// 上线时间
                            if (item.effectiveTime.length() > 0 && date != null) {
                                try {// 计算时间差
                                    date2 = format.parse(item.effectiveTime);
                                } catch (ParseException e2) {
                                    date2 = null;
                                }
                                if (date2 != null) {
                                    // Whole days, truncated toward zero; 36 hours ago gives 1
                                    // (reminder), 31 days ago gives 31 (none), and a time under a
                                    // day in the future gives 0, which still sets the reminder.
                                    long interval = (date.getTime() - date2.getTime()) / 86400000;
                                    if (interval < 0 || interval > 30) {
                                        // 上线时间晚于当前时间或超过30天，不显示红点提醒
                                    } else {
                                        item.reminder = true;
                                    }
                                }
                            }
                        }
                    }
                    item.code = "";
                    if (jsonObject.has("code")) {
                        item.code = jsonObject.optString("code");
                    }

                    // The first item with a given sid wins, including items already in serverItems
                    // from before this call.
                    if (!serverItems.itemsById.containsKey(item.sid)) {// 防止把key字段一样的重复存储。
                        serverItems.items.add(item);
                        serverItems.itemsById.put(item.sid, item);
                    }
                }
                return ResultCode.SUCCESS;
            }
            return ResultCode.PARSE_FAILED;
        } catch (Exception e) {
            e.printStackTrace();
            return ResultCode.PARSE_FAILED;
        }
    }
}
