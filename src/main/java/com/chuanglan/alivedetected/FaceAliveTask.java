/*
 * Requests the random action list that opens an online liveness session. execute reads the auth
 * token, action count and security level from DetectManager's config, builds the request body and
 * posts it asynchronously. RandomActionListener then receives the reply, together with a
 * DetectActionStarter built for the model passed in.
 */
package com.chuanglan.alivedetected;

import com.chuanglan.sdk.net.NetClient;
import com.chuanglan.sdk.net.NetConfig;

import java.util.HashMap;
import java.util.Random;

import config.DetectConfig;

class FaceAliveTask implements FramePassedTask {

    public final OnlineAliveDetectedApiModel model;

    public FaceAliveTask(OnlineAliveDetectedApiModel model) {
        this.model = model;
    }

    @Override
    public final void execute() {
        RandomActionApiModel apiModel = RandomActionApiModel.getInstance();
        DetectActionStarter starter = new DetectActionStarter(model);
        DetectManager detectManager = DetectManager.getInstance();
        new ActionRequest();
        DetectConfig session = detectManager.config;
        ActionParams actionParams = new ActionParams();
        if (session != null) {
            actionParams.authToken = session.authToken;
            actionParams.actionsCount = session.actionSize;
            actionParams.securityLevel = session.securityLevel;
        }
        // When no config is set, these keep whatever ActionParams holds by default.
        int securityLevel = actionParams.securityLevel;
        String authToken = actionParams.authToken;
        // With actionsCount 4 the count is random: nextInt(3) gives 0 to 2, the modulo leaves that
        // unchanged, and adding 1 yields 1 to 3. Any other value is used as it is.
        int actionsCount = actionParams.actionsCount;
        // 4 表示随机 1~3 个动作
        int count = actionsCount == 4 ? new Random().nextInt(3) % 3 + 1 : actionsCount;
        HashMap params = RequestMapFactory.newSizedMap(3);
        params.put("app_key", AliveDetectorApplication.getAppId());
        params.put("auth_token", authToken);
        params.put("platform_type", 2);
        // actions_count is sent as a string, while security_level and platform_type are sent as
        // numbers.
        params.put("actions_count", String.valueOf(count));
        params.put("security_level", securityLevel);
        HashMap<String, Object> headers = new HashMap<>(1);
        headers.put("Content-Type", "application/json");
        NetConfig config = new NetConfig();
        // The call is asynchronous with 10 s connect and read timeouts. The reply is handled by
        // RandomActionListener, which starts the actions.
        config.setAsynchronousRequest(true);
        config.setConnectTimeout(10000);
        config.setReadTimeout(10000);
        new NetClient("https://api.example/identity_auth/faceAlive/v3/actions")
                .post(params, headers, config, new RandomActionListener(apiModel, starter));
    }

}
