/*
 * Adapts a network ResultListener to a ResultCallback by mapping the transport code to a
 * ResultCode and running the parser on success. It then posts PostResultRunnable, which hands the
 * code and requestTag to the callback. The parser fills requestTag, so it doubles as the
 * callback's context.
 */
package com.quadarix.helper.request;

import com.quadarix.app.PageNavigator;
import com.quadarix.model.ResultListener;

public class HttpCallback implements ResultListener {
    private ResponseParser parser;
    ResultCallback callback;
    Object requestTag;
    ResultCode resultCode;
    private Runnable postResult = new PostResultRunnable(this);

    public HttpCallback(ResponseParser parser, ResultCallback callback, Object requestTag) {
        this.parser = parser;
        this.callback = callback;
        this.requestTag = requestTag;
        this.resultCode = ResultCode.UNDEFINE;
    }

    @Override
    public void onResult(String url, int resultCode, int expires) {
        // Codes other than 1, 2 and 3 keep the earlier value, which is UNDEFINE on first use. With
        // code 2 the string is parsed as the response text.
        switch (resultCode) {
            case 1:
                this.resultCode = ResultCode.HTTP_FAILED;
                break;
            case 2:
                this.resultCode = this.parser.parse(url, this.requestTag);
                break;
            case 3:
                this.resultCode = ResultCode.HTTP_HOST_UNKNOWN;
                break;
        }
        // 切换到主线程回调结果
        PageNavigator.getActivity().messageHandler.post(this.postResult);
    }
}
