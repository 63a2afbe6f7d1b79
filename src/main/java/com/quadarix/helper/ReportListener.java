/*
 * One-method callback that receives a PlayReportInfo.
 */
package com.quadarix.helper;

import com.quadarix.model.PlayReportInfo;

/**
 * Receives the play report that the play page hands to KeyDispatcher.
 */
public interface ReportListener {
    void onReport(PlayReportInfo info);
}
