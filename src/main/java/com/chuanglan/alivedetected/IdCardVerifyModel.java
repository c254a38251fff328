/*
 * Verifies a person's name against an ID card number through a remote call. verifyIdCard stores
 * the caller's listener on DetectManager and rejects an empty name or an invalid number locally
 * through reportFailure. It then encrypts both values and posts them asynchronously with app and
 * package details, and IdCardVerifyListener delivers the response. Local rejections reach the
 * listener through notifySuccess with a false flag and a JSON body, not through notifyFailed.
 */
package com.chuanglan.alivedetected;

import android.text.TextUtils;

import com.chuanglan.alivedetected.interfaces.IDetectedListener;
import com.chuanglan.sdk.net.NetClient;
import com.chuanglan.sdk.net.NetConfig;
import com.chuanglan.sdk.tools.LogTool;
import com.chuanglan.sdk.utils.AppInfoUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份证实名认证模块API
 * 支持用户身份验证
 */
public class IdCardVerifyModel implements ReservedInterfaceV {

    /**
     * volatile lets the double-checked locking in getInstance publish a complete instance.
     */
    public static volatile IdCardVerifyModel instance;

    private IdCardVerifyModel() {
    }

    /**
     * 单例实现
     */
    public static IdCardVerifyModel getInstance() {
        if (instance == null) {
            synchronized (IdCardVerifyModel.class) {
                if (instance == null) {
                    instance = new IdCardVerifyModel();
                }
            }
        }
        return instance;
    }

    /**
     * 身份证验证接口
     */
    public final void verifyIdCard(String token, String name, String id_card_no,
                                   IDetectedListener listener) {
        // 保存回调监听者
        DetectManager detectManager = DetectManager.getInstance();
        if (listener == null) {
            LogTool.e("UserConfigManager<TAG->",
                    "mIdCardDetectedListener is null, please set IDetectedListener before call IdCardApi!");
        }
        // The listener is stored before validation so that reportFailure below can reach it.
        detectManager.detectedListener = listener;

        // 验证参数
        if (TextUtils.isEmpty(name)) {
            reportFailure("姓名不能为空！");
            return;
        }

        boolean verify = isValidIdNumber(id_card_no);
        if (!verify) {
            reportFailure("请输入正确的身份证号码！");
            return;
        }

        //身份证验证
        String appId = AliveDetectorApplication.getAppId();

        // Both package calls read AliveDetectorApplication.appContext, which must be set before
        // this method runs.
        String pkgName = AppInfoUtils.getPackageName(AliveDetectorApplication.appContext);
        String pkgSign = AppInfoUtils.getPackageSign(AliveDetectorApplication.appContext);

        //加密身份证和名字
        name = RsaUtils.encryptWithPublicKey(name);
        id_card_no = RsaUtils.encryptWithPublicKey(id_card_no);

        // Seven parameters, so newSizedMap(7) gives a capacity of 10.
        Map<String, Object> params = RequestMapFactory.newSizedMap(7);
        params.put("platform_type", 2);
        params.put("package_name", pkgName);
        params.put("package_sign", pkgSign);
        params.put("app_key", appId);
        params.put("name", name);
        params.put("id_num", id_card_no);
        params.put("auth_token", token);

        // Unlike the OCR calls, this request sends no Data-Key header, only the content type.
        HashMap<String, Object> headMap = new HashMap<>(1);
        headMap.put("Content-Type", "application/json");

        NetConfig netConfig = new NetConfig();
        netConfig.setAsynchronousRequest(true);
        netConfig.setConnectTimeout(30 * 1000);
        netConfig.setReadTimeout(30 * 1000);
        NetClient netClient = new NetClient("https://wsapi.253.com/identity_auth/idCardAuth/v3");
        netClient.post(params, headMap, netConfig, new IdCardVerifyListener());
    }


    /**
     * 判断是否为一个合法的身份证号码
     *
     * @param idNumber 身份证号码
     * @return 合法返回true, 不合法返回false
     */
    private boolean isValidIdNumber(String idNumber) {
        if (idNumber == null || "".equals(idNumber)) {
            return false;
        }

        // The first alternative matches 18 characters: a six-digit area code not starting with 0,
        // a year from 1800 to 2099, month 01 to 12, day 01 to 31, three digits, then a digit or X.
        // The second alternative matches the 15-digit form with a two-digit year. The day is not
        // checked against the month.
        String reg = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        if (!idNumber.matches(reg)) {
            return false;
        }

        // 15-digit numbers carry no check digit, so they pass on the pattern alone.
        if (idNumber.length() != 18) { // 如果不是18位的，先通过正则判断后直接返回结果
            return true;
        }

        boolean isIdNum = false;
        try {
            // 十八位数的身份证校验
            char[] idChars = idNumber.toCharArray();
            int sum = 0;
            // Each of the first 17 digits is multiplied by its weight and summed, and sum % 11
            // indexes validate for the expected last character. For example, a sum of 185 gives
            // 185 % 11 = 9, so the last character must be "3". A remainder of 2 requires X, and
            // because the comparison ignores case, x passes too.
            int[] weight = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            String[] validate = new String[]{"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
            for (int i = 0; i < 17; i++) {
                // parseInt cannot fail here because the pattern guarantees that the first 17
                // characters are digits.
                int t = Integer.parseInt(String.valueOf(idChars[i])) * weight[i];
                sum = sum + t;
            }
            String checkCode = validate[sum % 11];
            if (checkCode.toUpperCase().equals(String.valueOf(idChars[17]).toUpperCase())) {
                isIdNum = true;
            } else {
                isIdNum = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isIdNum;
    }


    /**
     * 错误数据返回
     *
     * @param msg 失败原因
     */
    public static void reportFailure(String msg) {
        // json数据返回数据
        Map<String, Object> map = RequestMapFactory.newSizedMap(2);
        // The reason is the message passed in by verifyIdCard, such as the empty-name text.
        map.put("verify", false);
        map.put("reason", msg);

        // 回调提示
        DetectManager detectManager = DetectManager.getInstance();
        JSONObject jsonObject = new JSONObject();
        // Entries are copied one by one, so their order in the JSON text follows HashMap iteration
        // order, not insertion order.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // false marks this as a local rejection; the network paths pass true.
        detectManager.notifySuccess(jsonObject.toString(), false);
    }
}
