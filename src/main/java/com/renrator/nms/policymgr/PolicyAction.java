/*
 * Names one policy action and holds its action code as a byte along with an alarm-enabled flag,
 * all three printed by toString.
 */
package com.renrator.nms.policymgr;

import java.io.Serializable;

public class PolicyAction implements Serializable {

    private String actionName;
    private byte action;
    private boolean alarmEnable;

    /**
     * The action code starts at 0 and the alarm flag at false until their setters are called.
     */
    public PolicyAction(String actionName) {
        this.actionName = actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    public byte getAction() {
        return action;
    }

    public void setAlarmEnable(boolean alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    public boolean isAlarmEnable() {
        return alarmEnable;
    }

    public String toString() {

        return "name:" + actionName + " action:" + action + " alarm:" + alarmEnable;
    }
}
