/*
 * Logged-in user record. from reads it from JSON and toJson writes it back with the same five
 * keys, so the server form and the stored form are read the same way.
 */
package com.yc.basis.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public String photo, name, vipId;
    /** VIP expiry in milliseconds. */
    public long time;
    public boolean isVip;

    /** From the server's (and the stored) JSON form. */
    public static User from(JSONObject o) {
        User u = new User();
        // The opt getters fill a missing key with empty text, 0 or false instead of throwing.
        u.photo = o.optString("photo");
        u.name = o.optString("name");
        u.vipId = o.optString("vipId");
        u.time = o.optLong("time");
        u.isVip = o.optBoolean("isVip");
        return u;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("photo", photo).put("name", name).put("vipId", vipId)
                .put("time", time).put("isVip", isVip);
    }
}
