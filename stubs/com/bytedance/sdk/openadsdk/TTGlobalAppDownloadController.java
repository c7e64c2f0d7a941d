// Stand-in for Pangle's TTGlobalAppDownloadController: the stand-in downloads no apps, so there is no task to change.
package com.bytedance.sdk.openadsdk;

public class TTGlobalAppDownloadController {
    public void changeDownloadStatus(int status, long id) {
    }

    public void removeDownloadTask(long id) {
    }
}
