package com.umeng.update;

/** Stand-in for the Umeng update SDK (not served by any registry): answer to an update check. */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
