/*
 * Settings for one ad placement, read by AdUnitManagement: type chooses the button or sessional
 * rules, fill_rate is a percent chance per check, and per_session and timestamp limit shows per
 * session and the seconds between shows.
 */
package com.zalvara.crosspromotion;

import java.util.HashMap;
import java.util.Map;

class AdUnit {
    String name = null;
    String type = null;
    int fill_rate = 100;
    int from_session = 0;
    int per_session = 0; //restrict ads per session
    int timestamp = 0;  //restrict ads per time (Optional)
    Map<String,String> extra = new HashMap<>();

    public AdUnit()
    {

    }

    @Override
    public String toString() {
        return "AdUnit{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", fill_rate=" + fill_rate +
                ", from_session=" + from_session +
                ", per_session=" + per_session +
                ", timestamp=" + timestamp +
                ", extra=" + extra +
                '}';
    }
}
