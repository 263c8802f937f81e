/*
 * Percent-encodes and decodes a fixed set of reserved characters in URL strings through chained
 * String.replace calls, driven by three static lookup tables filled once in the static
 * initializer. convertUrl encodes with map, reConvertUrl reverses that with remap, and
 * convertParam turns listed query-parameter prefixes into "/". No method here writes to the tables
 * after initialization, so the shared state is read-only and the methods can be called in any
 * order.
 */
package com.dalrotia.app.yuris.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpUrlConvert {

    /**
     * One reserved character per key, mapped to its escape; the "%" entry is applied on its own
     * before the rest.
     */
    private static Map<String, String> map = new HashMap<String, String>();
    /**
     * Inverse of map, keyed by escape; both tables need matching entries for a value to survive an
     * encode and decode round trip.
     */
    private static Map<String, String> remap = new HashMap<String, String>();
    /**
     * Every value is "/", and each key carries its leading "?" or "&", so only whole parameter
     * prefixes are matched.
     */
    private static Map<String, String> prefix = new HashMap<String, String>();


    static {
        map.put(" ", "%20");
        map.put("\"", "%22");
        map.put("#", "%23");
        map.put("%", "%25");
        map.put("&", "%26");
        map.put("(", "%28");
        map.put(")", "%29");
        map.put("+", "%2B");
        map.put(",", "%2C");
        map.put("/", "%2F");
        map.put(":", "%3A");
        map.put(";", "%3B");
        map.put("<", "%3C");
        map.put("=", "%3D");
        map.put(">", "%3E");
        map.put("?", "%3F");
        map.put("@", "%40");
        map.put("\\", "%5C");
        map.put("|", "%7C");


        remap.put("%20", " ");
        remap.put("%22", "\"");
        remap.put("%23", "#");
        remap.put("%25", "%");
        remap.put("%26", "&");
        remap.put("%28", "(");
        remap.put("%29", ")");
        remap.put("%2B", "+");
        remap.put("%2C", ",");
        remap.put("%2F", "/");
        remap.put("%3A", ":");
        remap.put("%3B", ";");
        remap.put("%3C", "<");
        remap.put("%3D", "=");
        remap.put("%3E", ">");
        remap.put("%3F", "?");
        remap.put("%40", "@");
        remap.put("%5C", "\\");
        remap.put("%7C", "|");

        // Example: "a?userId=5&channel=x" becomes "a/5/x".
        prefix.put("?userId=", "/");
        prefix.put("&channel=", "/");
        prefix.put("&fTs=", "/");
        prefix.put("&response_type=", "/");
        prefix.put("&scope=", "/");
        prefix.put("&state=", "/");
    }


    /**
     * Http URL 数字化
     *
     * @param httpUrl
     */
    public static String convertUrl(String httpUrl) {
        // A null argument is returned unchanged.
        if (httpUrl != null && httpUrl != "") {
            // Each replacement runs over the output of the earlier ones, in HashMap order, which
            // is not fixed. "%" is encoded first, so a "%" produced by a later entry is kept as
            // is.
            httpUrl = httpUrl.replace("%", map.get("%"));
            Iterator it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                // Skipped because "%" was already replaced above.
                if ("%".equals(key)) continue;
                String value = (String) entry.getValue();
                httpUrl = httpUrl.replace(key, value);
            }
        }
        return httpUrl;
    }

    /**
     * Http URL 还原
     *
     * @param httpUrl
     * @return
     */
    public static String reConvertUrl(String httpUrl) {
        if (httpUrl != null && httpUrl != "") {
            // Decoding is likewise sequential. "%25" is decoded last, so a "%" it gives is not
            // decoded again.
            Iterator it = remap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                if ("%25".equals(key)) continue;
                String value = (String) entry.getValue();
                httpUrl = httpUrl.replace(key, value);
            }
            // Example: "%2520" passes the loop unchanged because it contains no other escape, then
            // becomes "%20", which stays as literal text.
            httpUrl = httpUrl.replace("%25", remap.get("%25"));
        }
        return httpUrl;
    }


    /**
     * 将参数前缀替换为路径分隔符
     *
     * @param httpUrl
     * @return
     */
    public static String convertParam(String httpUrl) {
        if (httpUrl != null && httpUrl != "") {
            Iterator it = prefix.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // String.replace swaps every occurrence of the prefix, not only the first.
                httpUrl = httpUrl.replace(key, value);
            }
        }
        return httpUrl;
    }

    public static void main(String[] args) {
    }

}
