package com.chuanglan.sdk.net;

/**
 * Options for one request. The public fields and the setters write the same state, so either may
 * be used.
 */
public class NetConfig {
    /**
     * Milliseconds. The connect and read timeouts default to 8 s each.
     */
    public int connectTimeout = 8000;//连接超时时间不宜设置太短，容易超时而取消请求。
    public int readTimeout = 8000;

    /**
     * With false, NetClient.get and NetClient.post block the calling thread.
     */
    public boolean asynchronousRequest = false;//默认：同步请求
    public boolean postParamsJson = false;//post参数是否采用json方式传输,默认false
    public boolean postXWWWFormUrlencoded = false;//是否设置请求头  application/x-www-form-urlencoded，默认false

    public boolean handleGzip;
    /**
     * The setter stores the caller's array itself, so later changes to that array are seen here.
     */
    public byte[] gzipContent;
    public String uuid;
    public String rsaPublicKey;

    public String getRsaPublicKey() {
        return rsaPublicKey;
    }

    public void setRsaPublicKey(String rsaPublicKey) {
        this.rsaPublicKey = rsaPublicKey;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The accessors keep the "m" prefix, which the field does not have. Renaming them changes the
     * public API.
     */
    public byte[] getmGzipContent() {
        return gzipContent;
    }

    public void setmGzipContent(byte[] gzipContent) {
        this.gzipContent = gzipContent;
    }

    public boolean isHandleGzip() {
        return handleGzip;
    }

    public void setHandleGzip(boolean handleGzip) {
        this.handleGzip = handleGzip;
    }

    /**
     * Asynchronous return true, synchronous return false.
     */
    public boolean isAsynchronousRequest() {
        return asynchronousRequest;
    }

    /**
     * Set whether the request is asynchronous, the default is synchronized
     * request.
     *
     * @param asynchronousRequest true for asynchronous, false for
     *                            synchronous.
     */
    public void setAsynchronousRequest(boolean asynchronousRequest) {
        this.asynchronousRequest = asynchronousRequest;
    }

    /**
     * Return connection timeout.
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Set connection timeout.
     *
     * @param connectTimeout The timeout in milliseconds.
     */
    public void setConnectTimeout(int connectTimeout) {
        // No range check is made. The value is kept as given.
        this.connectTimeout = connectTimeout;
    }

    /**
     * Return read timeout.
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Set the read timeout time.
     *
     * @param readTimeout Timeout time in milliseconds.
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public boolean isPostParamsJson() {
        return postParamsJson;
    }

    /**
     * Confirm whether post data is transmitted in json format
     *
     */
    public void setPostParamsJson(boolean postParamsJson) {
        this.postParamsJson = postParamsJson;
    }

    public boolean isPostXWWWFormUrlencoded() {
        return postXWWWFormUrlencoded;
    }

    public void setPostXWWWFormUrlencoded(boolean postXWWWFormUrlencoded) {
        this.postXWWWFormUrlencoded = postXWWWFormUrlencoded;
    }

}
