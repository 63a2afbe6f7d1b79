package com.quadarix.model;

/*定义返回结果接口*/
public interface ResultCallback {
    /*返回事件结果*/
    public abstract void onResult(int keyCode, ItemEvent item);
}
