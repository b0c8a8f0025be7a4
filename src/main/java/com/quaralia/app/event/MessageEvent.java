/*
 * A plain holder with one public field, set and read directly.
 */
package com.quaralia.app.event;

/**
 * 扫码等外部跳转消息，content为含qrcodeid的json
 */
public class MessageEvent {
    public String content;
}
