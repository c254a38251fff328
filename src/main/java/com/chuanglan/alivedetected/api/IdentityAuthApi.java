package com.chuanglan.alivedetected.api;

import com.chuanglan.alivedetected.IdCardVerifyModel;
import com.chuanglan.alivedetected.ResultHandler;
import com.chuanglan.alivedetected.interfaces.IDetectedListener;

public class IdentityAuthApi {


    private static volatile IdentityAuthApi INSTANCE = null;

    private IdentityAuthApi() {
    }

    public static IdentityAuthApi getInstance() {
        if (INSTANCE == null) {
            synchronized (IdCardApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IdentityAuthApi();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Hands token, name and ID number to the model, which checks name and ID number before sending.
     * The outcome is reported only through detectedListener.
     */
    public void verify(String userName, String idCardNo, String authToken, IDetectedListener detectedListener) {
        ResultHandler codeResultHandler = new ResultHandler();
        IdCardVerifyModel.getInstance().verifyIdCard(authToken, userName, idCardNo, detectedListener);
    }


}
