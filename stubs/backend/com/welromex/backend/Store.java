// Stand-in for the app's backend (not available): the in-memory state, a JSON object of named tables
// (arrays of objects) loaded from seed.json, plus the uploaded files and the mails the backend "sent".
package com.welromex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    private static final Pattern TODAY = Pattern.compile("\"@today([+-]\\d+)?");

    private final JsonObject mDb;
    /** Uploaded files by name (served under /files/NAME): content type and bytes. */
    final Map<String, Object[]> mFiles = new HashMap<String, Object[]>();
    /** The last mail sent to each address (tokens for confirming an account or a new password). */
    final Map<String, String> mMails = new HashMap<String, String>();

    Store() {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) throw new IllegalStateException("seed.json is not on the class path");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            in.close();
            mDb = new JsonParser().parse(relativeDates(new String(out.toByteArray(), StandardCharsets.UTF_8))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seed values "@today", "@today-3", "@today+30" (at the start of a string) become dates around the day of loading. */
    private static String relativeDates(String text) {
        Matcher m = TODAY.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            Calendar c = Calendar.getInstance();
            if (m.group(1) != null) c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1).replace("+", "")));
            m.appendReplacement(out, "\"" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()));
        }
        m.appendTail(out);
        return out.toString();
    }

    JsonObject root() {
        return mDb;
    }

    /** A named table; created empty when the seed has none. */
    JsonArray t(String table) {
        if (!mDb.has(table)) mDb.add(table, new JsonArray());
        return mDb.getAsJsonArray(table);
    }

    List<JsonObject> all(String table) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : t(table)) rows.add(e.getAsJsonObject());
        return rows;
    }

    /** Rows whose field equals the value, compared as text ("3" matches 3). */
    List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : all(table)) if (value.equals(s(row, field))) rows.add(row);
        return rows;
    }

    JsonObject first(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    JsonObject byId(String table, String id) {
        return first(table, "id", id);
    }

    /** Adds a row, giving it the next numeric id when it has none. */
    JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", nextId(table));
        t(table).add(row);
        return row;
    }

    boolean delete(String table, JsonObject row) {
        return t(table).remove(row);
    }

    int nextId(String table) {
        int max = 0;
        for (JsonObject row : all(table)) max = Math.max(max, (int) n(row, "id"));
        return max + 1;
    }

    /** A running number kept in the "counters" object of the seed. */
    int next(String counter) {
        JsonObject counters = mDb.getAsJsonObject("counters");
        int value = counters.has(counter) ? counters.get(counter).getAsInt() + 1 : 1;
        counters.addProperty(counter, value);
        return value;
    }

    static String s(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double n(JsonObject row, String field) {
        try {
            return Double.parseDouble(s(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject copy(JsonElement e) {
        return new JsonParser().parse(e.toString()).getAsJsonObject();
    }

    static JsonArray list(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement e : items) array.add(e);
        return array;
    }

    static JsonArray strings(JsonObject row, String field) {
        JsonElement e = row.get(field);
        if (e == null || !e.isJsonArray()) row.add(field, e = new JsonArray());
        return e.getAsJsonArray();
    }

    static boolean removeString(JsonArray array, String value) {
        return array.remove(new JsonPrimitive(value));
    }

    static String now(String format) {
        return new SimpleDateFormat(format, Locale.US).format(Calendar.getInstance().getTime());
    }
}
