package com.galrovel.android.sdk.mutiapi.listener;

import com.galrovel.android.sdk.mutiapi.bean.HomeBean;

/** Stand-in for the Galrovel ad SDK (not served by any registry): answer of the home request. */
public interface HomeRequestListener {
	void onHomeResult(HomeBean bean, boolean reportFailure);
}
