/*
 * Sends a heartbeat request carrying the app id every two hours, through one process-wide
 * instance. startHeart creates at most one Timer, whose task calls heart. cancel stops the timer
 * and clears the field so that a later startHeart can build a new one.
 */
package obnerel.core.init;

import android.util.Log;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.Code;
import obnerel.core.http.KyzhHttpUrl;
import obnerel.core.http.NetCon;
import obnerel.core.utils.RequestUtils;
import obnerel.vender.gson.Gson;
import obnerel.vender.retrofit2.Call;
import obnerel.vender.retrofit2.Callback;
import obnerel.vender.retrofit2.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CrontabManager {

    private static final CrontabManager instance = new CrontabManager();
    private static final String TAG = CrontabManager.class.getSimpleName();

    private CrontabManager() {
    }

    public static CrontabManager getInstance() {
        return instance;
    }

    /**
     * Null means no heartbeat is scheduled, and startHeart creates a timer only in that state, so
     * repeated calls while one runs do nothing.
     */
    Timer timer;

    public void startHeart() {
        Log.e(TAG, "开启心跳定时任务");
        try {
            if (timer == null) {
                timer = new Timer();
                // Delay and period are both 2 * 60 * 60 * 1000 = 7,200,000 ms, so the first beat
                // fires two hours after start, not at once, and runs on the Timer's background
                // thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.e(TAG, "执行了定时任务");
                        heart();
                    }
                }, 2 * 60 * 60 * 1000, 2 * 60 * 60 * 1000);
            }
        } catch (Exception e) {
            Log.e(TAG, "执行定时任务异常");
        }
    }


    /**
     * Serializes {"appid": ...} to JSON, passes it through RequestUtils.aesEcb and posts it
     * asynchronously with the current TOKEN. Both callbacks are empty, so the reply and any
     * failure are dropped.
     */
    private void heart() {
        Map<String, Object> map = new HashMap<>();
        map.put("appid", KyzhSpDatas.APP_ID);
        String json = new Gson().toJson(map);
        String encrypt = RequestUtils.aesEcb(json);
        Call<Code<String>> call = NetCon.HttpQuery().stringResult(KyzhHttpUrl.heartbeat, encrypt, KyzhSpDatas.TOKEN);
        call.enqueue(new Callback<Code<String>>() {
            @Override
            public void onResponse(Call<Code<String>> call, Response<Code<String>> response) {
            }
            @Override
            public void onFailure(Call<Code<String>> call, Throwable t) {
            }
        });
    }

    public void cancel() {
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
                Log.e(TAG, "定时任务取消异常");
            } finally {
                // Clearing the field in finally lets startHeart schedule again even if cancel
                // threw.
                timer = null;
            }
        }
    }
}
