package com.galrovel.android.sdk.mutiapi.bean;

import java.util.List;

/**
 * Stand-in for the Galrovel ad SDK (not served by any registry): the home server's answer. No
 * server answers, so none is ever made.
 */
public class HomeBean {
	public String getReqip() {
		return null;
	}

	public Splash getSplash() {
		return null;
	}

	public static class Splash {
		public List<ProviderBean> getProviders() {
			return null;
		}
	}
}
