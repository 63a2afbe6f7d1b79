/*
 * Passes subtitle download results to SubtitleManager: each result is stored in its subtitle list,
 * then the same string and vector go to the manager's resultListener when one is set.
 */
package com.belravex.model;

import android.util.Log;

import java.util.Vector;

class SubtitleDownloadListener
    implements SubtitleResultListener
{

    SubtitleDownloadListener(SubtitleManager subtitlemanager)
    {
        manager = subtitlemanager;
    }

    @Override
    public void onDownloadResult(String s, Vector vector)
    {
        Log.d("SubtitleManager", (new StringBuilder("DownloadResultListener.onDownloadResult finish: ")).append(vector.size()).toString());
        manager.subtitleList.setSubtitles(s, vector);
        if(manager.resultListener != null)
            manager.resultListener.onDownloadResult(s, vector);
    }

    final SubtitleManager manager;
}
