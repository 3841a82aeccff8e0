package com.galrovel.android.sdk.mutiapi.provider;

import com.galrovel.android.sdk.mutiapi.bean.ProviderBean;

import java.util.Iterator;
import java.util.List;

/** Stand-in for the Galrovel ad SDK (not served by any registry): walks the providers in order. */
public class ProviderIterator {
	private final Iterator<ProviderBean> providers;

	public ProviderIterator(List<ProviderBean> providers) {
		this.providers = providers.iterator();
	}

	public ProviderBean next() {
		return providers.hasNext() ? providers.next() : null;
	}
}
