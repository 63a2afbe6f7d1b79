package com.quadarix.baseView.account;

/**
 * Description:扫码结果的回调接口
 */
public interface ScanResultListener {
    /**
     * 扫码结果的回调方法
     *
     * @param result 扫码返回的错误码
     */
    void onScanResult(int result);

}
