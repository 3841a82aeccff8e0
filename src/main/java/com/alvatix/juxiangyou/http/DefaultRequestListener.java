/*
 * These are the callbacks a request reports to: onPost for every finished request, then one
 * outcome method. Failures other than onKick also get onPostError first.
 */
package com.alvatix.juxiangyou.http;

import com.android.volley.VolleyError;

public interface DefaultRequestListener {
	public void onSuccess(String data);

	public void onKick();

	public void onFailer(String data);

	public void onPost();

	public void onPostError();

	public void onError(VolleyError error);

	public void onDataError();

	public void onTimeOutError();
}
