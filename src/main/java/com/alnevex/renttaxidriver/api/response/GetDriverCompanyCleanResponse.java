/*
 * Reply holding a single URL string returned by the server.
 */
package com.alnevex.renttaxidriver.api.response;

public class GetDriverCompanyCleanResponse {

    /**
     * Url : Url
     */

    public String Url;
}
