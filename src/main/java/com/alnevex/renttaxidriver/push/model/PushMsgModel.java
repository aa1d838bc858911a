/*
 * Gson target for a push JSON: AlertManager reads eventtype for listener key and notification id,
 * and gcimps_msg.alert for title and body.
 */
package com.alnevex.renttaxidriver.push.model;

public class PushMsgModel {
    public int eventtype;
    public String gcimps_packagename;
    public String createtime;
    public MpsMsg gcimps_msg;

    public class MpsMsg {
        public AlertMsgModel alert;
    }

    public class AlertMsgModel {
        public String title;
        public String body;
    }

    public Object data;
}
