// Replacement for QRGen's scheme class Wifi: a network as "WIFI:S:<ssid>;T:<auth>;P:<psk>;;", with
// T and P left out when unset. Backslash, semicolon, comma and colon in values are escaped with a
// backslash, as the format asks.
package net.glxn.qrgen.core.scheme;

public class Wifi {
    private static final String WIFI = "WIFI:";
    private String ssid;
    private String authentication;
    private String psk;

    /**
     * Reads the S, T and P fields in any order; a field left out reads as null.
     */
    public static Wifi parse(String text) {
        String body = SchemeText.afterPrefix(text, WIFI);
        Wifi wifi = new Wifi();
        StringBuilder field = new StringBuilder();
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (c == '\\' && i + 1 < body.length()) {
                field.append(body.charAt(++i));
            } else if (c == ';') {
                wifi.setField(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        wifi.setField(field.toString());
        return wifi;
    }

    private void setField(String field) {
        if (field.startsWith("S:")) {
            ssid = field.substring(2);
        } else if (field.startsWith("T:")) {
            authentication = field.substring(2);
        } else if (field.startsWith("P:")) {
            psk = field.substring(2);
        }
    }

    private static String escape(String value) {
        return value.replaceAll("([\\\\;,:])", "\\\\$1");
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getAuthentication() {
        return authentication;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public String getPsk() {
        return psk;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    @Override
    public String toString() {
        return WIFI + "S:" + escape(ssid) + ";"
                + (authentication != null ? "T:" + authentication + ";" : "")
                + (psk != null ? "P:" + escape(psk) + ";" : "") + ";";
    }
}
