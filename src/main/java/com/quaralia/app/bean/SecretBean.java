package com.quaralia.app.bean;

/**
 * Help info (agreement / privacy terms) as the gethelpinfo request returns it.
 */
public class SecretBean {
    private String infotitle;
    private String infocontent;

    public String getInfotitle() {
        return infotitle;
    }

    public String getInfocontent() {
        return infocontent;
    }

    @Override
    public String toString() {
        return "SecretBean{infotitle='" + infotitle + "', infocontent='" + infocontent + "'}";
    }
}
