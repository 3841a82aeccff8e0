package com.galrovel.android.sdk.mutiapi.bean;

/** Stand-in for the Galrovel ad SDK (not served by any registry): state of a media ad. */
public enum MediaStatusCode {
	NOTPREPARED
}
