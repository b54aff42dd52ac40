/*
 * Wraps a single URL string, which starts empty rather than null.
 */
package com.lanteria.qrcodereaderandcreator.model.qr_type;

public class Url {
    private static final String TITLE = "URL";
    private String Url;

    public Url() {
        Url = "";
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
