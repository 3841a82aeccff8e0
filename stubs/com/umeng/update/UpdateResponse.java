package com.umeng.update;

/** Stand-in for the Umeng update SDK (not served by any registry): a found update. */
public class UpdateResponse {
    public String version;
}
