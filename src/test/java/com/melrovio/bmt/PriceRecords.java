/*
 * Reads the coal seed from the classpath file /coal.json: coal finds one coal's object by its
 * coalId, and prices dates that coal's price list by week.
 */
package com.melrovio.bmt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/** The price records of a coal in the backend stand-in's seed: one a week, the last one today. */
public final class PriceRecords {
    private PriceRecords() {
    }

    /**
     * Parses the whole file on each call; an unknown id throws IllegalArgumentException carrying
     * that id, and a read failure surfaces as UncheckedIOException.
     */
    public static JSONObject coal(String coalId) {
        try (InputStream in = PriceRecords.class.getResourceAsStream("/coal.json")) {
            for (Object o : JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("coals")) {
                if (coalId.equals(((JSONObject) o).getString("coalId"))) return (JSONObject) o;
            }
            throw new IllegalArgumentException(coalId);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Collection day to price, oldest first. */
    public static Map<LocalDate, Integer> prices(String coalId) {
        Map<LocalDate, Integer> out = new LinkedHashMap<>();
        var prices = coal(coalId).getJSONArray("prices");
        for (int i = 0; i < prices.size(); i++) {
            // Entry i is dated size - 1 - i weeks before today: three prices get two weeks ago,
            // one week ago and today.
            out.put(LocalDate.now().minusWeeks(prices.size() - 1 - i), prices.getInteger(i));
        }
        return out;
    }
}
