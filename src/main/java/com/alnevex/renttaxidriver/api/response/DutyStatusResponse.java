/*
 * Whether the driver is on duty, and the plate number.
 */
package com.alnevex.renttaxidriver.api.response;

public class DutyStatusResponse {

    /**
     * OnDuty : false
     * PlateNo : S0022
     */

    public boolean OnDuty;
    public String PlateNo;
}
