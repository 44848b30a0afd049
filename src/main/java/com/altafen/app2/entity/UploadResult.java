/*
 * Gson-mapped result of a file upload: info, file and length come from the response keys, while
 * the local path is filled only through its own accessors. The class also defines named status
 * strings such as OK and ServerError for callers to compare against. All values are stored as
 * given, with no checks.
 */
package com.altafen.app2.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadResult implements Serializable {
    /**
     * Status strings are compared by exact value, so each constant's text, including its spelling
     * and case, must stay as written.
     */
    public static final String UPLOAD_RESULT_OK = "OK";
    public static final String UPLOAD_RESULT_SERVER_ERROR = "ServerError";
    public static final String UPLOAD_RESULT_NOFILE = "NoFile";
    public static final String UPLOAD_RESULT_LIMITED_SIZE = "LimitedSize";
    public static final String UPLOAD_RESULT_UNKNOWN_FILE_KEY = "UnknowFileKey";
    public static final String UPLOAD_RESULT_UNKNOWN_ACTION = "UnknowAction";
    public static final String UPLOAD_RESULT_REQUEST_LIMITED = "RequestLimited";
    public static final String UPLOAD_RESULT_INVALID_REFERER = "InvalidReferer";
    public static final String UPLOAD_RESULT_INVALID_FILE_TYPE = "InvalidFileType";
    public static final String UPLOAD_RESULT_MAX_UPLOAD_LIMITED = "MaxUploadLimited";
    public static final String UPLOAD_RESULT_UNKNOWN_ERROR = "UnknowError";

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 5904579940955323410L;

    @SerializedName("info")
    private String mInfo;
    @SerializedName("file")
    private String mFile;
    /**
     * Length arrives as text, so it must be parsed before any arithmetic.
     */
    @SerializedName("length")
    private String mLength;

    private String mlocalPath;

    public void setInfo(String info) {
        mInfo = info;
    }

    public String getInfo() {
        return mInfo;
    }

    public void setFile(String file) {
        mFile = file;
    }

    public String getFile() {
        return mFile;
    }

    public void setLength(String length) {
        mLength = length;
    }

    public String getLength() {
        return mLength;
    }

    public String getLocalPath() {
        return mlocalPath;
    }

    public void setLocalPath(String localPath) {
        mlocalPath = localPath;
    }
}
