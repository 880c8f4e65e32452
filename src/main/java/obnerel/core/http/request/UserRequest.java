/*
 * Issues the SDK's user calls. Each call builds a params map, adds appid, turns it into JSON and
 * encrypts it with RequestUtils for the data field. It sends that with the current TOKEN through a
 * fresh NetCon client and routes the answer through Answer. Answer is the shared Callback that
 * calls success only for code 1 and toasts in every other case, so callers write only the success
 * path. Answers arrive on the main thread because of NetCon's executor.
 */
package obnerel.core.http.request;

import android.app.Activity;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.beans.BallInfo;
import obnerel.core.beans.Code;
import obnerel.core.http.KyzhHttpUrl;
import obnerel.core.http.NetCon;
import obnerel.core.listener.BallListener;
import obnerel.core.utils.RequestUtils;
import obnerel.core.utils.ToastUtils;
import obnerel.vender.gson.Gson;
import obnerel.vender.retrofit2.Call;
import obnerel.vender.retrofit2.Callback;
import obnerel.vender.retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserRequest {

    public static void getBallContent(Activity activity, final BallListener listener) {
        // Only appid travels in data. The BallInfo goes to the one-argument ball overload, and
        // answers that are not success never reach the listener.
        NetCon.HttpQuery().ballResult(KyzhHttpUrl.ball, data(new HashMap<String, Object>()), KyzhSpDatas.TOKEN)
                .enqueue(new Answer<BallInfo>(activity) {
                    @Override
                    public void success(Code<BallInfo> code) {
                        listener.ball(code.data);
                    }
                });
    }

    /** The current user's list of {title, content} items from a KyzhHttpUrl query. */
    public static void getList(String url, Answer<ArrayList<Map<String, String>>> answer) {
        // Called by KyzhListActivity with each screen's own query url.
        NetCon.HttpQuery().listResult(url, data(new HashMap<String, Object>()), KyzhSpDatas.TOKEN).enqueue(answer);
    }

    public static void verify(String name, String idcard, Answer<String> answer) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("idcard", idcard);
        // The name and ID number travel only inside the encrypted data field, not as plain form
        // fields.
        NetCon.HttpQuery().stringResult(KyzhHttpUrl.verify, data(map), KyzhSpDatas.TOKEN).enqueue(answer);
    }

    /**
     * Adds appid to the caller's own map, overwriting any appid already there. For example,
     * verify's {name, idcard} becomes {name, idcard, appid: APP_ID} before Gson and AES.
     */
    private static String data(Map<String, Object> map) {
        map.put("appid", KyzhSpDatas.APP_ID);
        return RequestUtils.aesEcb(new Gson().toJson(map));
    }

    /**
     * Hands a code 1 answer to success; toasts any other code's msg, or that the call failed.
     */
    public abstract static class Answer<T> implements Callback<Code<T>> {
        /**
         * Context for the toasts, held until the call answers.
         */
        private final Activity activity;

        public Answer(Activity activity) {
            this.activity = activity;
        }

        public abstract void success(Code<T> code);

        @Override
        public void onResponse(Call<Code<T>> call, Response<Code<T>> response) {
            Code<T> body = response.body();
            // Retrofit gives a null body for a non-2xx status, so the toast shows the HTTP status
            // code, for example 500.
            if (body == null) {
                ToastUtils.showL(activity, "网络异常：" + response.code());
            } else if (body.code == 1) {
                success(body);
            } else {
                ToastUtils.showL(activity, body.msg);
            }
        }

        @Override
        public void onFailure(Call<Code<T>> call, Throwable t) {
            // Transport and conversion errors land here; the Throwable is not shown to the user.
            ToastUtils.showL(activity, "网络异常");
        }
    }
}
