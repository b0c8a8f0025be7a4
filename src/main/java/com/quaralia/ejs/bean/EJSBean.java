package com.quaralia.ejs.bean;

import java.io.Serializable;

/**
 * What a web page screen shows; passed as the intent extra "bean".
 */
public class EJSBean implements Serializable {
    public String pageUrl;

    public EJSBean() {
    }

    public EJSBean(String url) {
        this.pageUrl = url;
    }
}
