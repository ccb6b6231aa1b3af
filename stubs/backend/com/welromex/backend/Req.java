// Stand-in for the app's backend (not available): one parsed HTTP request. Parameters come from the
// path pattern, the query string and an urlencoded or multipart/form-data body; file parts are kept
// as bytes.
package com.welromex.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Req {

    /** One uploaded file part. */
    static final class Part {
        final String mName;
        final String mFileName;
        final String mType;
        final byte[] mBytes;

        Part(String name, String fileName, String type, byte[] bytes) {
            mName = name;
            mFileName = fileName;
            mType = type;
            mBytes = bytes;
        }
    }

    final String mMethod;
    /** Path segments, decoded, with empty segments (double or trailing slashes) dropped. */
    final List<String> mSegments = new ArrayList<String>();
    /** Base address of this server as the client sees it, ending with "/". */
    final String mBase;
    final String mRemote;
    private final Map<String, List<String>> mParams = new LinkedHashMap<String, List<String>>();
    private final List<Part> mFiles = new ArrayList<Part>();

    Req(HttpExchange exchange) throws IOException {
        mMethod = exchange.getRequestMethod().toUpperCase(Locale.US);
        String host = exchange.getRequestHeaders().getFirst("Host");
        mBase = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/";
        mRemote = exchange.getRemoteAddress().getAddress().getHostAddress();
        // A request line "//x/y" reads as a URI with the authority "x"; it is a path here.
        URI uri = exchange.getRequestURI();
        String path = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                + (uri.getRawPath() == null ? "" : uri.getRawPath());
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) mSegments.add(decode(segment.replace("+", "%2B")));
        }
        parseForm(uri.getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return;
        String lower = type.toLowerCase(Locale.US);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (lower.startsWith("multipart/")) {
            int at = lower.indexOf("boundary=");
            if (at >= 0) parseMultipart(body, unquote(type.substring(at + 9).split(";")[0].trim()));
        }
    }

    /** Path pattern parameters are added in front of the others. */
    void putPath(String name, String value) {
        List<String> values = new ArrayList<String>();
        values.add(value);
        mParams.put(name, values);
    }

    /** The first value of a parameter, or "" when it is absent. */
    String p(String name) {
        List<String> values = mParams.get(name);
        return values == null || values.isEmpty() || values.get(0) == null ? "" : values.get(0).trim();
    }

    boolean has(String name) {
        return !p(name).isEmpty();
    }

    /** Every value of a repeated parameter, e.g. "videos[]". */
    List<String> all(String name) {
        List<String> values = mParams.get(name);
        return values == null ? new ArrayList<String>() : values;
    }

    int i(String name) {
        try {
            return (int) Double.parseDouble(p(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    double d(String name) {
        try {
            return Double.parseDouble(p(name).replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    List<Part> files(String name) {
        List<Part> result = new ArrayList<Part>();
        for (Part part : mFiles) if (part.mName.equals(name)) result.add(part);
        return result;
    }

    private void add(String name, String value) {
        List<String> values = mParams.get(name);
        if (values == null) mParams.put(name, values = new ArrayList<String>());
        values.add(value);
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so file bytes survive the string split.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = all.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + delimiter, start);
            if (next < 0) break;
            String part = all.substring(all.startsWith("\r\n", start) ? start + 2 : start, next);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String name = null, fileName = null, type = "application/octet-stream";
                for (String line : part.substring(0, split).split("\r\n")) {
                    String lowerLine = line.toLowerCase(Locale.US);
                    if (lowerLine.startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        fileName = attribute(line, "filename");
                    } else if (lowerLine.startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
                if (name != null && fileName != null) {
                    mFiles.add(new Part(name, fileName, type, content));
                } else if (name != null) {
                    add(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String attribute(String header, String key) {
        for (String item : header.split(";")) {
            String trimmed = item.trim();
            if (trimmed.startsWith(key + "=")) return unquote(trimmed.substring(key.length() + 1));
        }
        return null;
    }

    private static String unquote(String text) {
        return text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : text;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
