package com.chuanglan.alivedetected;

/** The parameters of the actions request. */
class ActionParams {
    public String authToken;
    public int actionsCount;
    public int securityLevel;
}
