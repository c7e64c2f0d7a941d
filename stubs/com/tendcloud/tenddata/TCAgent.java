// Stand-in for TalkingData's TCAgent (analytics are not rebuilt): takes the app's calls and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }
}
