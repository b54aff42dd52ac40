// Replacement for QRGen's scheme class GeoInfo: points (latitude, then longitude) as "geo:<lat>,<long>".
package net.glxn.qrgen.core.scheme;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeoInfo {
    private static final String GEO = "geo:";
    private List<String> points = new ArrayList<>();

    public static GeoInfo parse(String text) {
        GeoInfo geoInfo = new GeoInfo();
        geoInfo.points = new ArrayList<>(Arrays.asList(SchemeText.afterPrefix(text, GEO).split(",")));
        return geoInfo;
    }

    public List<String> getPoints() {
        return points;
    }

    public void setPoints(List<String> points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return GEO + TextUtils.join(",", points);
    }
}
