/*
 * Builds a Retrofit client for HttpService that uses Gson conversion and delivers callbacks on the
 * main thread.
 */
package obnerel.core.http;

import obnerel.core.base.KyzhSpDatas;
import obnerel.core.init.KyzhLib;
import obnerel.vender.retrofit2.Retrofit;
import obnerel.vender.retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.Executor;

public class NetCon {
    /**
     * Built on each call, so the current BASEURL is used. Callbacks run on the main thread.
     */
    public static HttpService HttpQuery() {
        // A new Retrofit on every call picks up changes to BASEURL, such as those Stub.login makes
        // between tests; the slash is appended because Retrofit requires a base URL that ends in
        // one.
        return new Retrofit.Builder()
                .baseUrl(KyzhSpDatas.BASEURL + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Posting to sHandler puts every Callback on the main looper, which is why
                        // tests must idle that looper to see answers.
                        KyzhLib.sHandler.post(command);
                    }
                })
                .build()
                .create(HttpService.class);
    }
}
