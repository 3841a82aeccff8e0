package com.galrovel.android.sdk.mutiapi.bean;

/** Stand-in for the Galrovel ad SDK (not served by any registry): an ad provider. */
public class ProviderBean {
	public String getProviderName() {
		return null;
	}
}
