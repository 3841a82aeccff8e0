/*
 * Supplies an HTTP auth-key header whose name and value are both constants, so every request that
 * carries it sends the same value regardless of the request passed in.
 */
package com.galrovel.android.sdk.mutiapi.third.mogo;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.ParseException;

/**
 * AuthKeyHeader
 * 
 */
final class AuthKeyHeader implements Header {

    AuthKeyHeader(ApiRequest request) {
    }

    @Override
    public HeaderElement[] getElements() throws ParseException {
        return null;
    }

    @Override
    public String getName() {
        return "MOGO_API_AUTHKEY";
    }

    @Override
    public String getValue() {
        return "YOUR_MOGO_AUTH_KEY";
    }

}
