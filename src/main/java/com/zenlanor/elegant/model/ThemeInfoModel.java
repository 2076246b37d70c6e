package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A theme of the store. Status: 0 not downloaded, 2 downloaded, 3 downloading, 5 applied.
 * Two models are the same theme when their package names match.
 */
public class ThemeInfoModel implements Parcelable {
    public String id;
    public String packageName;
    public String name;
    public String title;
    @SerializedName("url")
    public String downloadUrl;
    public String resourceName;
    public String thumbnail;
    /** "AMR" (a downloaded resource file) or "DIY" (an installed theme package). */
    public String themeType = "AMR";
    public String filePath;
    public int status;
    public int hotFlag;
    public String free;
    public String downloadCount;
    public String preferredText;
    public String displayText;
    /** When the catalogue got the theme (yyyy-MM-dd); "New" lists the newest first. */
    public String date;

    public ThemeInfoModel() {
    }

    protected ThemeInfoModel(Parcel in) {
        id = in.readString();
        packageName = in.readString();
        name = in.readString();
        title = in.readString();
        downloadUrl = in.readString();
        resourceName = in.readString();
        thumbnail = in.readString();
        themeType = in.readString();
        filePath = in.readString();
        status = in.readInt();
        hotFlag = in.readInt();
        free = in.readString();
        downloadCount = in.readString();
        preferredText = in.readString();
        displayText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(packageName);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(downloadUrl);
        dest.writeString(resourceName);
        dest.writeString(thumbnail);
        dest.writeString(themeType);
        dest.writeString(filePath);
        dest.writeInt(status);
        dest.writeInt(hotFlag);
        dest.writeString(free);
        dest.writeString(downloadCount);
        dest.writeString(preferredText);
        dest.writeString(displayText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThemeInfoModel> CREATOR = new Creator<ThemeInfoModel>() {
        @Override
        public ThemeInfoModel createFromParcel(Parcel in) {
            return new ThemeInfoModel(in);
        }

        @Override
        public ThemeInfoModel[] newArray(int size) {
            return new ThemeInfoModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof ThemeInfoModel && packageName != null
                && TextUtils.equals(packageName, ((ThemeInfoModel) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }

    /** Names the theme by content only (no status), so a list's string is the same across loads. */
    @Override
    public String toString() {
        return "ThemeInfoModel{id=" + id + ", packageName=" + packageName + ", name=" + name + "}";
    }
}
