/*
 * Sends one HTTP or HTTPS request to the url field, writes an encoded body and reports the outcome
 * to a NetListener. Callers enter through synchronousExecution, synchronousPost or
 * asynchronousExecution. The asynchronous path wraps the arguments in DoRequestAsyncCommand and
 * hands it to AsyncPool, whose command calls startRequest. startRequest and synchronousPost reject
 * an empty url, then call sendRequest, which opens the connection, applies timeouts and headers,
 * writes the body and passes the connection to handleHttpConnection or handleHttpsConnection.
 * Those read the status and body and call onSuccess or onFailure, with 1007 standing for any
 * exception raised locally.
 */
package com.chuanglan.alivedetected;

import com.chuanglan.sdk.async.AsyncPool;
import com.chuanglan.sdk.net.NetConfig;
import com.chuanglan.sdk.net.NetListener;
import com.chuanglan.sdk.tools.KVPair;
import com.chuanglan.sdk.tools.LogTool;
import com.chuanglan.sdk.utils.DataProcessUtils;
import com.chuanglan.sdk.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequester {

    //请求url
    public String url;

    /**
     * HttpUrlConnection设置http请求headers.
     *
     * @param httpURLConnection
     * @param headers
     */
    public static void applyHeaders(HttpURLConnection httpURLConnection, Map<String, Object> headers) {
        // Each value is turned into text with String.valueOf, so a null value is sent as the text
        // null; setRequestProperty replaces any earlier value for the same key.
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            httpURLConnection.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * HttpsUrlConnection设置Https请求headers.
     *
     * @param httpURLConnection
     * @param headers
     */
    public static void applyHttpsHeaders(HttpsURLConnection httpURLConnection, Map<String, Object> headers) {
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            httpURLConnection.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * Runs on the calling thread and reports any Exception, including a malformed url, through
     * onFailure with 1007 instead of throwing. Only a url starting with lowercase https takes the
     * HttpsURLConnection branch, because the scheme test is a case-sensitive prefix check. The
     * body encoding is chosen in this order: gzip plus AES when netConfig enables it, then
     * isPostParamsJson, then isPostJsonArray, then isPostXWWWFormUrlencoded, else
     * encodePostParamsJson; with a null netConfig only isPostJsonArray matters and no timeouts are
     * set.
     */
    public final void sendRequest(String method, Map<String, Object> params, Map<String, Object> headers,
                                  NetConfig netConfig, NetListener listener, boolean isPostJsonArray) {
        OutputStream outputStream = null;
        HttpURLConnection conn = null;
        HttpsURLConnection sconn = null;

        try {
            LogTool.v("PROCESS_LOGTAG<TAG->", "url", url);
            URL httpURL = new URL(url);
            if (url.startsWith("https")) {
                sconn = (HttpsURLConnection) httpURL.openConnection();
                if (netConfig != null) {
                    sconn.setConnectTimeout(netConfig.getConnectTimeout());
                    sconn.setReadTimeout(netConfig.getReadTimeout());
                }
                if (headers != null) {
                    applyHttpsHeaders(sconn, headers);
                }
                sconn.setRequestMethod(method);
                // The body is written below, which the JDK connection allows only with doOutput.
                sconn.setDoOutput(true);
                byte[] content;
                // 是否开启gzip + AES 加密
                if (netConfig != null && netConfig.isHandleGzip()) {
                    content = DataProcessUtils.gzipPostParams(params);
                    // The first 16 characters of the uuid and the remainder become the two string
                    // arguments of aesEncrypt, so a null uuid or one shorter than 16 characters
                    // throws and the request fails with 1007 before anything is written.
                    String aesKey = netConfig.getUuid();
                    content = DataProcessUtils.aesEncrypt(content, aesKey.substring(0, 16), aesKey.substring(16));
                    outputStream = sconn.getOutputStream();
                    outputStream.write(content);
                } else {
                    if (netConfig != null && netConfig.isPostParamsJson()) {
                        content = DataProcessUtils.encodePostParams(params);
                    } else if (isPostJsonArray) {
                        content = DataProcessUtils.encodePostParamsJsonArray(params);
                    } else {
                        if (netConfig != null && netConfig.isPostXWWWFormUrlencoded()) {
                            content = DataProcessUtils.encodePostParams(params);
                        } else {
                            content = DataProcessUtils.encodePostParamsJson(params);
                        }
                    }
                    outputStream = sconn.getOutputStream();
                    outputStream.write(content);
                }
                handleHttpsConnection(sconn, listener);
            } else {
                // The plain-http branch mirrors the https branch step for step, so a change to one
                // usually needs the same change in the other.
                conn = (HttpURLConnection) httpURL.openConnection();
                if (netConfig != null) {
                    conn.setConnectTimeout(netConfig.getConnectTimeout());
                    conn.setReadTimeout(netConfig.getReadTimeout());
                }
                if (headers != null) {
                    applyHeaders(conn, headers);
                }
                conn.setRequestMethod(method);
                conn.setDoOutput(true);
                byte[] content;
                // 是否开启gzip + AES 加密
                if (netConfig != null && netConfig.isHandleGzip()) {
                    content = DataProcessUtils.gzipPostParams(params);
                    String aesKey = netConfig.getUuid();
                    content = DataProcessUtils.aesEncrypt(content, aesKey.substring(0, 16), aesKey.substring(16));
                    outputStream = conn.getOutputStream();
                    outputStream.write(content);
                } else {
                    if (netConfig != null && netConfig.isPostParamsJson()) {
                        content = DataProcessUtils.encodePostParams(params);
                    } else if (isPostJsonArray) {
                        content = DataProcessUtils.encodePostParamsJsonArray(params);
                    } else {
                        if (netConfig != null && netConfig.isPostXWWWFormUrlencoded()) {
                            content = DataProcessUtils.encodePostParams(params);
                        } else {
                            content = DataProcessUtils.encodePostParamsJson(params);
                        }
                    }
                    outputStream = conn.getOutputStream();
                    outputStream.write(content);
                }
                handleHttpConnection(conn, listener);
            }
        } catch (Exception e) {
            // Catches failures that happen before a response handler takes over, such as opening
            // the connection, encoding, encryption or writing the body; the handlers catch their
            // own exceptions.
            onFailure(1007, e.toString(), listener);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (sconn != null) {
                sconn.disconnect();
            }
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 处理http请求
     *
     * @param conn
     * @param listener
     */
    public void handleHttpConnection(HttpURLConnection conn, NetListener listener) {
        BufferedInputStream bis = null;
        try {
            // getResponseCode sends the request if that has not happened yet and blocks until the
            // status line arrives; an I/O failure here is reported as 1007.
            int nCode = conn.getResponseCode();
            // Only 200 to 299 count as success; a 304 or 404, for example, goes to onFailure with
            // its numeric code and the reason phrase, which can be null.
            if (nCode >= 200 && nCode < 300) {
                bis = new BufferedInputStream(conn.getInputStream());
                byte[] content = readBytes(bis);
                // The body is always decoded as UTF-8, whatever charset the response declares.
                onSuccess(nCode, new String(content, "utf-8"), listener);
            } else {
                String errorMsg = conn.getResponseMessage();
                onFailure(nCode, errorMsg, listener);
            }
        } catch (Exception e) {
            onFailure(1007, e.toString(), listener);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理https请求
     *
     * @param sconn
     * @param listener
     */
    public void handleHttpsConnection(HttpsURLConnection sconn, NetListener listener) {
        BufferedInputStream bis = null;
        try {
            int nCode = sconn.getResponseCode();
            // Uses the same success rule as the plain-http handler: a 2xx status reads the body as
            // UTF-8, and any other status reports the code and reason phrase.
            if (nCode >= 200 && nCode < 300) {
                bis = new BufferedInputStream(sconn.getInputStream());
                byte[] content = readBytes(bis);
                onSuccess(nCode, new String(content, "utf-8"), listener);
            } else {
                String errorMsg = sconn.getResponseMessage();
                onFailure(nCode, errorMsg, listener);
            }
        } catch (Exception e) {
            onFailure(1007, e.toString(), listener);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 读取原始响应数据（byte[]），读取出错时返回已读到的部分
     *
     * @param inputStream
     * @return
     */
    public static byte[] readBytes(BufferedInputStream inputStream) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Reads in 2048-byte chunks; read returns the count actually filled, so only rc bytes
            // of each chunk are copied.
            int buffSize = 1024 * 2;
            byte[] buff = new byte[buffSize];
            int rc;
            while ((rc = inputStream.read(buff, 0, buff.length)) != -1) {
                baos.write(buff, 0, rc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Closing a ByteArrayOutputStream leaves its contents intact, so toByteArray still works
        // after the finally block.
        return baos.toByteArray();
    }

    /**
     * 成功回调
     *
     * @param netListener
     */
    public void onSuccess(int code, String response, NetListener netListener) {
        // The code argument is dropped, and the listener receives only the response text.
        if (netListener != null) {
            netListener.onSuccess(response);
        }
    }


    /**
     * 错误回调
     *
     * @param netListener
     */
    public void onFailure(int code, String msg, NetListener netListener) {
        // code is the HTTP status for a non-2xx response, and 1007 for an exception or an empty
        // url.
        if (netListener != null) {
            netListener.onFailure(code, msg);
        }
    }


    /**
     * As an inner class it calls startRequest on the enclosing HttpRequester and reads that
     * instance's url at run time. The key handed to super is the one derived in
     * asynchronousExecution, and the KVPair argument is not used.
     */
    protected class DoRequestAsyncCommand extends AsyncPool.AsyncCommand {

        private String httpMethod;

        private Map<String, Object> params;

        private Map<String, Object> headers;

        private NetConfig netConfig;

        private NetListener netListener;

        public DoRequestAsyncCommand(String key, String httpMethod, Map<String, Object> params,
                                     Map<String, Object> headers, NetConfig netConfig, NetListener netListener) {
            super(key);
            this.httpMethod = httpMethod;
            this.params = params;
            this.headers = headers;
            this.netConfig = netConfig;
            this.netListener = netListener;
        }

        @Override
        public void command(KVPair pair) {
            startRequest(this.httpMethod, this.params, this.headers, this.netConfig, this.netListener);
        }
    }

    // 发起HTTP请求
    public void startRequest(String httpMethod, Map<String, Object> params, Map<String, Object> headers,
                             NetConfig netConfig, NetListener netListener) {
        try {
            // Checking here turns an empty url into a listener failure instead of an exception
            // from new URL.
            if (StringUtils.isEmpty(url)) {
                onFailure(1007, "request url is empty", netListener);
                return;
            }
            // isPostJsonArray is fixed to false here; synchronousPost is the entry point that lets
            // the caller choose it.
            sendRequest(httpMethod, params, headers, netConfig, netListener, false);
        } catch (Exception e) {
            onFailure(1007, e.toString(), netListener);
        }
    }

    public void synchronousPost(Map<String, Object> params, Map<String, Object> headers,
                                NetConfig netConfig, NetListener netListener, boolean isPostJsonArray) {
        try {
            if (StringUtils.isEmpty(url)) {
                onFailure(1007, "request url is empty", netListener);
                return;
            }
            sendRequest(HttpMethod.POST.name(), params, headers, netConfig, netListener, isPostJsonArray);
        } catch (Exception e) {
            onFailure(1007, e.toString(), netListener);
        }
    }

    //  异步执行
    public void asynchronousExecution(String httpMethod, Map<String, Object> params, Map<String, Object> headers,
                                      NetConfig netConfig, NetListener netListener) {
        String key;
        try {
            // The key is the last path segment without its query. For a url ending in /check?id=1,
            // substring from the last slash gives /check?id=1, removing slashes gives check?id=1,
            // and cutting at the last ? gives check. A null url, or one with no slash at all,
            // throws here, and the key falls back to httpMethod.
            int lengthSeparators = url.indexOf("?");
            key = url.substring(url.lastIndexOf("/")).replace("/", "");
            if (lengthSeparators != -1) {
                try {
                    key = key.substring(0, key.lastIndexOf("?"));
                } catch (Throwable ignore) {
                    // 截取失败时保留url最后一段作为key
                }
            }
        } catch (Throwable ignore) {
            // 解析url失败时 key使用httpMethod
            key = httpMethod;
        }
        // 发起异步请求
        AsyncPool.newThreadCommand(new DoRequestAsyncCommand(key, httpMethod, params, headers, netConfig, netListener));
    }

    /**
     * Runs the whole request on the calling thread, which blocks until the listener has been
     * called.
     */
    public void synchronousExecution(String httpMethod, Map<String, Object> params, Map<String, Object> headers,
                                     NetConfig netConfig, NetListener netListener) {
        // 发起请求
        startRequest(httpMethod, params, headers, netConfig, netListener);
    }

}
