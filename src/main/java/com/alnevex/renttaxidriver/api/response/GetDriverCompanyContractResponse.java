/*
 * Reply holding a single string field named Url.
 */
package com.alnevex.renttaxidriver.api.response;

public class GetDriverCompanyContractResponse {

    /**
     * Url : Url
     */

    public String Url;

}
