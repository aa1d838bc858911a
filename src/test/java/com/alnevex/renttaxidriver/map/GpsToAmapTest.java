/*
 * Checks the fixed shift between a device fix and map coordinates, and that the reverse shift
 * restores the original fix.
 */
package com.alnevex.renttaxidriver.map;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The fixed offset between a device fix and the map's coordinates (longitude first in the arguments). */
public class GpsToAmapTest {

    @Test
    public void shiftsByTheOffsetAndBack() {
        LatLng map = GpsToAmap.gpsToAmap(113.32472, 23.137855);
        // Worked offset: latitude 23.137855 + 0.002706 = 23.140561, and longitude 113.32472 −
        // 0.005306 = 113.319414. amapToGps subtracts the same amounts to get back.
        assertEquals(23.140561, map.latitude, 1e-9);
        assertEquals(113.319414, map.longitude, 1e-9);
        LatLng back = GpsToAmap.amapToGps(map.longitude, map.latitude);
        assertEquals(23.137855, back.latitude, 1e-9);
        assertEquals(113.32472, back.longitude, 1e-9);
    }
}
