/*
 * Turns the server's list of random liveness actions into beans with prompts and hands them to the
 * detection listener. parseActions records how many actions arrived in the singleton's actionCount
 * field. RandomActionListener then passes that count on to its callback.
 */
package com.chuanglan.alivedetected;

import com.chuanglan.alivedetected.entity.OnlineAliveBean;
import com.chuanglan.alivedetected.interfaces.IAliveDetectedListener;
import com.chuanglan.sdk.async.MainHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * (随机动作: 0：眨眼；4：抬头；5：低头；6：张嘴；7：摇头)
 * 请勿在回调耗时处理任务
 *
 */
public class RandomActionApiModel {

    public volatile static RandomActionApiModel instance;
    // 随机动作数
    public int actionCount;

    private RandomActionApiModel() {
    }

    public static RandomActionApiModel getInstance() {
        if (instance == null) {
            synchronized (RandomActionApiModel.class) {
                if (instance == null) {
                    instance = new RandomActionApiModel();
                }
            }
        }

        return instance;
    }

    /**
     * 解析动作
     */
    public static void parseActions(RandomActionApiModel randomActionApiModel, JSONArray verifyCodeList) {
        // A null list does nothing: actionCount keeps its previous value and no event is posted.
        if (verifyCodeList != null) {
            List<OnlineAliveBean> actionList = new ArrayList<>();

            int len = verifyCodeList.length();

            for (int i = 0; i < len; i++) {
                String code = verifyCodeList.optString(i);
                OnlineAliveBean actionBean = new OnlineAliveBean();
                actionBean.setCode(code);

                // Server codes 0, 4, 5, 6 and 7 map to local types 0 through 4, and any other code
                // keeps -1.
                int actionType = -1;

                switch (code) {
                    case "0":
                        actionType = 0;
                        break;
                    case "4":
                        actionType = 1;
                        break;
                    case "5":
                        actionType = 2;
                        break;
                    case "6":
                        actionType = 3;
                        break;
                    case "7":
                        actionType = 4;
                        break;
                }

                // A -1 type leaves the message unset, but the bean is still added and counted.
                switch (actionType) {
                    case 0:
                        actionBean.setMessage("请眨眼");
                        break;
                    case 1:
                        actionBean.setMessage("请抬头");
                        break;
                    case 2:
                        actionBean.setMessage("请低头");
                        break;
                    case 3:
                        actionBean.setMessage("请张嘴");
                        break;
                    case 4:
                        actionBean.setMessage("请摇头");
                        break;
                    default:
                        break;
                }

                actionList.add(actionBean);
            }

            // Example: codes ["0","6","9"] give three beans, with prompts for the first two and
            // none for the third, so actionCount becomes 3.
            randomActionApiModel.actionCount = actionList.size();
            IAliveDetectedListener listener = DetectManager.getInstance().aliveDetectedListener;

            if (listener != null) {
                // The whole list goes to the listener on the main thread as event type 2.
                MainHandler.post(new androidx.lifecycle.ListenerEventRunnable(2, listener, actionList));
            }
        }
    }
}
