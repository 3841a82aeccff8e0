/*
 * Supplies an HTTP header whose value is fetched from the wrapped ApiRequest's signature on every
 * getValue call rather than stored at construction, so it always reflects what the request holds
 * at that moment.
 */
package com.galrovel.android.sdk.mutiapi.third.mogo;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.ParseException;

/**
 * SignatureHeader
 */
final class ApiSignatureHeader implements Header {
    private ApiRequest request;

    /**
     * 构造器
     */
    ApiSignatureHeader(ApiRequest request) {
        this.request = request;
    }

    @Override
    public HeaderElement[] getElements() throws ParseException {
        return null;
    }

    @Override
    public String getName() {
        return "MOGO_API_SIGNATURE";
    }

    @Override
    public String getValue() {
        return request.getSignature();
    }
}
