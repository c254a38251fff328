/*
 * Handles the response to a two-sided ID card OCR request. It parses the JSON, decrypts the name
 * and ID number inside the front object when the front message allows it, and passes the rewritten
 * JSON to DetectManager as a success. Transport failures and any parse or decryption exception are
 * reported as failures instead.
 */
package com.chuanglan.alivedetected;

import com.chuanglan.sdk.net.NetListener;
import com.chuanglan.sdk.tools.LogTool;
import com.chuanglan.sdk.utils.StringUtils;

import text.LogFormatter;

import org.json.JSONObject;

class DoubleSideOcrListener implements NetListener {
    public final IdCardOcrModel model;

    public DoubleSideOcrListener(IdCardOcrModel model) {
        this.model = model;
    }

    @Override
    public final void onSuccess(String json) {
        LogTool.d("IdCardDetectedApiModel<TAG->", "json:" + json);

        try {
            JSONObject jSONObject = new JSONObject(json);
            String code = jSONObject.optString("code");

            // Only a body whose code is exactly "000000" and that has data is rewritten. Any other
            // body, including one with an error code, is still delivered unchanged through
            // notifySuccess.
            if ("000000".equals(code) && jSONObject.has("data")) {
                String dataStr = jSONObject.getString("data");

                JSONObject dataJson = new JSONObject(dataStr);
                String frontStr = dataJson.optString("front");

                // A missing front key yields an empty string here, which fails to parse and ends
                // in the catch with code 999999. Only the front side is decrypted; the back data
                // passes through as received.
                JSONObject frontObj = new JSONObject(frontStr);
                String msg = frontObj.optString("message");
                if (StringUtils.isEmpty(msg) || "不完整".equals(msg)) {
                    String name = frontObj.optString("name");
                    String id_card_no = frontObj.optString("id_card_no");

                    name = RsaUtils.decryptWithPublicKey(name);
                    id_card_no = RsaUtils.decryptWithPublicKey(id_card_no);

                    frontObj.put("name", name);
                    frontObj.put("id_card_no", id_card_no);
                }
                dataJson.put("front", frontObj);
                jSONObject.put("data", dataJson);
            }

            DetectManager.getInstance().notifySuccess(jSONObject.toString(), true);
        } catch (Exception e) {
            e.printStackTrace();
            DetectManager.getInstance().notifyFailed(999999, e.toString());
        }
    }

    @Override
    public final void onFailure(int statusCode, String call) {
        LogTool.e("IdCardDetectedApiModel<TAG->", LogFormatter.concat("onFailure():call=", call));
        //回调异常
        ErrorCode errorCode = ErrorCode.REQUEST_TIMEOUT;
        DetectManager.getInstance().notifyFailed(errorCode.getCode(), errorCode.getMessage());
    }
}
