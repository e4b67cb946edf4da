/*
 * Holds one push message, filled either from a JSON object keyed by numeric strings or from a
 * Parcel, and read through getters for type, content, target, url and level. The Parcel
 * constructor and writeToParcel must list the fields in the same order with matching read and
 * write types, because Parcel data is positional. MsgEntryCreator is the CREATOR that rebuilds
 * entries from a Parcel.
 */
package com.tencent.msdk.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.msdk.lib.json.JsonFields;
import com.tencent.msdk.tools.MsdkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgEntry implements Parcelable {
    public static final Creator CREATOR = new MsgEntryCreator();
    /**
     * Every string field starts as an empty string and every int as 0, so any value a constructor
     * does not set reads back as that default.
     */
    private String content = "";
    private String pushContent = "";
    private String pushExtra = "";
    private String pushTime = "";
    private String pushTitle = "";
    private String pushUrl = "";
    private String subtitle = "";
    private String target = "";
    private String title = "";
    private String url = "";
    private int action = 0;
    private int level = 0;
    private int type = 0;

    public MsgEntry() {
    }

    public MsgEntry(JSONObject jObj) {
        // Fields are assigned in sequence, so if a JSONException is thrown partway, the fields
        // already read keep their parsed values and the rest keep their defaults; the whole JSON
        // text is logged.
        try {
            JsonFields params = new JsonFields(jObj);
            this.title = params.getString("1");
            // type, action and level arrive as strings and go through Integer.parseInt, which
            // throws NumberFormatException on non-numeric text; only JSONException is caught here.
            this.type = Integer.parseInt(params.getString("25"));
            this.content = params.getString("27");
            this.action = Integer.parseInt(params.getString("30"));
            this.url = params.getString("31");
            this.subtitle = params.getString("32");
            this.pushTitle = params.getString("33");
            this.pushContent = params.getString("34");
            this.pushUrl = params.getString("36");
            this.pushExtra = params.getString("41");
            this.pushTime = params.getString("42");
            this.target = params.getString("44");
            this.level = Integer.parseInt(params.getString("43"));
        } catch (JSONException e) {
            MsdkLog.error(jObj.toString());
            e.printStackTrace();
        }
    }

    // The url field is not part of the parcel layout.
    public MsgEntry(Parcel in) {
        this.title = in.readString();
        this.type = in.readInt();
        this.content = in.readString();
        this.action = in.readInt();
        this.subtitle = in.readString();
        this.pushTitle = in.readString();
        this.pushContent = in.readString();
        this.pushUrl = in.readString();
        this.pushExtra = in.readString();
        this.pushTime = in.readString();
        this.target = in.readString();
        this.level = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeInt(this.action);
        dest.writeString(this.subtitle);
        dest.writeString(this.pushTitle);
        dest.writeString(this.pushContent);
        dest.writeString(this.pushUrl);
        dest.writeString(this.pushExtra);
        dest.writeString(this.pushTime);
        dest.writeString(this.target);
        dest.writeInt(this.level);
    }

    public int getType() {
        return this.type;
    }

    public String getContent() {
        return this.content;
    }

    public String getTarget() {
        return this.target;
    }

    public String getUrl() {
        return this.url;
    }

    public int getLevel() {
        return this.level;
    }
}
