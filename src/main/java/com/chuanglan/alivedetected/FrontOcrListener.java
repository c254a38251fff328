/*
 * Handles the response to a single-side ID card OCR request and delivers the result JSON to
 * DetectManager as a success. The name and ID number are decrypted only for the front side. The
 * side given at construction must match the side sent in the request, because it alone decides
 * whether decryption runs.
 */
package com.chuanglan.alivedetected;

import com.chuanglan.sdk.net.NetListener;
import com.chuanglan.sdk.tools.LogTool;
import com.chuanglan.sdk.utils.StringUtils;

import text.LogFormatter;

import org.json.JSONObject;

/**
 * 身份证单面OCR识别回调
 */
class FrontOcrListener implements NetListener {
    public final IdCardOcrModel model;

    public final String side;

    public FrontOcrListener(IdCardOcrModel model, String side) {
        this.model = model;
        this.side = side;
    }

    @Override
    public final void onSuccess(String json) {
        LogTool.d("IdCardDetectedApiModel<TAG->", LogFormatter.concat("json:", json));

        try {
            JSONObject resultJson = new JSONObject(json);
            // 返回结果
            String code = resultJson.optString("code");
            // A non-success code skips decryption, but the body is still passed on through
            // notifySuccess.
            if ("000000".equals(code)) {
                // getString throws when data is absent, which sends control to the catch block and
                // a 999999 failure.
                String data = resultJson.getString("data");
                JSONObject dataJson = new JSONObject(data);
                // 解密返回的身份证号和姓名（仅正面信息）
                String msg = dataJson.optString("msg");
                if ((StringUtils.isEmpty(msg) || "\u4e0d\u5b8c\u6574".equals(msg)) && "front".equals(side)) {
                    String names = dataJson.optString("name");
                    String id_card_nos = dataJson.optString("id_card_no");

                    String name = RsaUtils.decryptWithPublicKey(names);
                    String id_card_no = RsaUtils.decryptWithPublicKey(id_card_nos);

                    dataJson.put("name", name);
                    dataJson.put("id_card_no", id_card_no);
                    resultJson.put("data", dataJson);
                }
            }

            // 数据回调
            DetectManager.getInstance().notifySuccess(resultJson.toString(), true);
        } catch (Exception e) {
            e.printStackTrace();
            DetectManager.getInstance().notifyFailed(999999, e.toString());
        }
    }

    @Override
    public final void onFailure(int statusCode, String call) {
        LogTool.e("IdCardDetectedApiModel<TAG->", LogFormatter.concat("onFailure():call=",
                call));
        //回调异常
        ErrorCode errorCode = ErrorCode.NETWORK_EXCEPTION;
        DetectManager.getInstance().notifyFailed(errorCode.getCode(), errorCode.getMessage());
    }
}
