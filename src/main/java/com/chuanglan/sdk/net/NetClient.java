package com.chuanglan.sdk.net;

import com.chuanglan.alivedetected.HttpMethod;
import com.chuanglan.alivedetected.HttpRequester;

import java.util.Map;

/**
 * Chooses synchronous or asynchronous execution from NetConfig, then hands the request to
 * HttpRequester.
 */
public class NetClient extends HttpRequester {

    /**
     * The default constructor for client.
     * @param url The request url.
     */
    public NetClient(String url) {
        // Stored as given, with no check.
        super.url = url;
    }

    /**
     * Provide a method to handle the GET request quickly.
     * The default can get {@link NetConfig#getConnectTimeout()} and
     * {@link NetConfig#getReadTimeout()}.
     *
     * @param params The parameters to be requested.
     * @param config If is null, default timeout.
     * @param listener Callback interface.
     */
    public void get(Map<String, Object> params,
                    NetConfig config, NetListener listener) {
        get(params, null, config, listener);
    }

    /**
     * Provide a method to handle the POST request quickly.
     * The default can get {@link NetConfig#getConnectTimeout()}
     * and {@link NetConfig#getReadTimeout()}.
     *
     * @param params The parameters to be requested.
     * @param config If is null, default timeout.
     * @param listener Callback interface.
     */
    public void post(Map<String, Object> params,
                     NetConfig config, NetListener listener) {
        post(params, null, config, listener);
    }

    /**
     * Provide a method to handle the POST request synchronously.
     *
     * @param params The parameters to be requested.
     * @param mapHeader The request headers.
     * @param config If is null, default timeout.
     * @param listener Callback interface.
     * @param isPostJsonArray Flag passed on to the synchronous POST.
     */
    public void syncPost(Map<String, Object> params, Map<String, Object> mapHeader, NetConfig config,
                         NetListener listener, boolean isPostJsonArray) {
        // Always goes through synchronousPost, whatever config.isAsynchronousRequest() says.
        // isPostJsonArray is passed on unchanged.
        synchronousPost(params, mapHeader, config, listener, isPostJsonArray);
    }

    /**
     * Provide a method to handle the GET request quickly.
     *
     * @param params The parameters to be requested.
     * @param listener Callback interface.
     */
    public void get(Map<String, Object> params, NetListener listener) {
        get(params, null,null, listener);
    }

    /**
     * Provide a method to handle the POST request quickly.
     *
     * @param params The parameters to be requested.
     * @param listener Callback interface.
     */
    public void post(Map<String, Object> params, NetListener listener) {
        // No headers and no config, so the request runs synchronously.
        post(params,null, null, listener);
    }

    /**
     * Provide a method to handle the GET request, which supports asynchronous
     * or synchronous, determined by parameter {@link NetConfig#isAsynchronousRequest()}.
     *
     * @param params The parameters to be requested.
     * @param config If is null, default timeout.
     * @param listener Callback interface.
     */
    public void get(Map<String, Object> params, Map<String, Object> mapHeader,
        NetConfig config, NetListener listener) {
        // A null config runs synchronously. So does a default NetConfig, because
        // asynchronousRequest starts false. Only an explicit true takes the asynchronous path.
        if (config == null || !config.isAsynchronousRequest()) {
            synchronousExecution(HttpMethod.GET.name(), params, mapHeader, config, listener);
        } else {
            asynchronousExecution(HttpMethod.GET.name(), params, mapHeader, config, listener);
        }
    }

    /**
     * Provide a method to handle the POST request,which supports asynchronous or
     * synchronous, determined by parameter {@link NetConfig#isAsynchronousRequest()}.
     *
     * @param params The parameters to be requested.
     * @param config If is null, default timeout.
     * @param listener Callback interface.
     */
    public void post(Map<String, Object> params, Map<String, Object> mapHeader,
        NetConfig config, NetListener listener) {
        // Same rule as get: only a non-null config with asynchronousRequest true runs
        // asynchronously.
        if (config == null || !config.isAsynchronousRequest()) {
            synchronousExecution(HttpMethod.POST.name(), params, mapHeader, config, listener);
        } else {
            asynchronousExecution(HttpMethod.POST.name(), params, mapHeader, config, listener);
        }
    }
}
