package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for AMap search's PoiSearch (its server cannot be had): searches the small place list
 * shipped beside this class (places.txt) for places whose name or address holds the keyword, in
 * the query's city (given by name, city code or adcode; empty for all), and reports the asked
 * page on the main thread with code 1000. The category argument is kept but not used: the list
 * has no categories.
 */
public class PoiSearch {
    static final int CODE_SUCCESS = 1000;
    /** Stand-in failure: the place list could not be read. */
    static final int CODE_DATA_UNREADABLE = 1900;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // The search itself runs inside the posted task, on the main thread, in this stub; AMap's
        // searchPOIAsyn does its request off the main thread and only delivers the callback on it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code = CODE_SUCCESS;
                try {
                    result = search();
                } catch (IOException e) {
                    code = CODE_DATA_UNREADABLE;
                }
                if (listener != null) {
                    listener.onPoiSearched(result, code);
                }
            }
        });
    }

    private PoiResult search() throws IOException {
        String keyword = query.keyword == null ? "" : query.keyword.trim().toLowerCase(Locale.ROOT);
        String city = query.city == null ? "" : query.city.trim();
        List<PoiItem> matches = new ArrayList<>();
        InputStream in = PoiSearch.class.getResourceAsStream("places.txt");
        if (in == null) {
            throw new IOException("places.txt missing");
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] columns = line.split("\t");
                if (!city.isEmpty() && !city.equals(columns[0]) && !city.equals(columns[1])
                        && !columns[2].startsWith(city)) {
                    continue;
                }
                if (columns[3].toLowerCase(Locale.ROOT).contains(keyword) || columns[4].toLowerCase(Locale.ROOT).contains(keyword)) {
                    matches.add(new PoiItem(columns[3], columns[4],
                            new LatLonPoint(Double.parseDouble(columns[5]), Double.parseDouble(columns[6]))));
                }
            }
        } finally {
            reader.close();
        }
        int from = Math.min(matches.size(), query.pageNum * query.pageSize);
        int to = Math.min(matches.size(), from + query.pageSize);
        return new PoiResult(query, matches.subList(from, to));
    }

    /**
     * Stand-in for PoiSearch.Query: keyword, category and city of a search, and the page asked
     * for (pages count from 0).
     */
    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageNum;
        int pageSize = 20;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(0, pageNum);
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }
    }

    /**
     * Stand-in for PoiSearch.OnPoiSearchListener: receives a search's page, or a failure code.
     */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
