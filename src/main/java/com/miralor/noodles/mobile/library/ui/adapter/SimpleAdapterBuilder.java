/*
 * Builds an Android SimpleAdapter from a JSONArray of objects whose values are resource names.
 * Each setter stores one argument and returns the builder for chaining; build() turns each object
 * into a map of key to resolved resource and passes the maps with layout, from and to to
 * SimpleAdapter.
 */
package com.miralor.noodles.mobile.library.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleAdapterBuilder {

    private Resources resources;
    private JSONArray jsonData;
    private int[] to;
    private String[] from;
    private int layout;
    private Context context;

    public SimpleAdapterBuilder(Resources resources) {
        this.resources = resources;
    }

    public SimpleAdapterBuilder json(JSONArray json) {
        this.jsonData = json;
        return this;
    }

    public SimpleAdapterBuilder to(int[] to) {
        this.to = to;
        return this;
    }

    public SimpleAdapterBuilder from(String[] from) {
        this.from = from;
        return this;
    }

    public SimpleAdapterBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public SimpleAdapterBuilder layout(int layout) {
        this.layout = layout;
        return this;
    }

    public SimpleAdapter build() throws JSONException {
        SimpleAdapter result = null;
        // A null or empty array gives a null adapter.
        if (jsonData != null && jsonData.length() > 0) {
            List<Map<String, ?>> adapterData = new ArrayList<Map<String, ?>>();
            for ( int i = 0; i < jsonData.length(); i++) {
                // Throws JSONException if an element is not an object.
                JSONObject jsonObject = jsonData.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String dataFrom = jsonObject.getString(key);
                    // With null type and package, the name must be fully qualified, such as
                    // "pkg:string/title"; unknown names resolve to 0.
                    int identifier = resources.getIdentifier(dataFrom, null, null);
                    // Any name of type "string" yields the string text, e.g.
                    // "pkg:string/title"; others such as "pkg:drawable/icon" yield the integer id.
                    // With identifier 0, getString throws Resources.NotFoundException.
                    if (dataFrom.contains(":string/")) {
                        map.put(key, resources.getString(identifier));
                    } else {
                        map.put(key, identifier);
                    }
                }
                adapterData.add(map);
            }
            result = new SimpleAdapter(
                context,
                adapterData,
                layout,
                from,
                to
            );
        }
        return result;
    }

}
