/*
 * Retrofit interface that NetCon instantiates. Each method posts a form with data and token fields
 * to a url given per call, and the methods differ only in the type Gson reads the answer into.
 */
package obnerel.core.http;

import obnerel.core.beans.BallInfo;
import obnerel.core.beans.Code;
import obnerel.vender.retrofit2.Call;
import obnerel.vender.retrofit2.http.Field;
import obnerel.vender.retrofit2.http.FormUrlEncoded;
import obnerel.vender.retrofit2.http.POST;
import obnerel.vender.retrofit2.http.Url;

import java.util.ArrayList;
import java.util.Map;

/**
 * The platform server's calls: a KyzhHttpUrl query, the encrypted data and the token.
 */
public interface HttpService {
    @FormUrlEncoded
    @POST
    Call<Code<String>> stringResult(@Url String url, @Field("data") String data, @Field("token") String token);

    @FormUrlEncoded
    @POST
    Call<Code<BallInfo>> ballResult(@Url String url, @Field("data") String data, @Field("token") String token);

    /** A list of {title, content} items. */
    @FormUrlEncoded
    @POST
    Call<Code<ArrayList<Map<String, String>>>> listResult(@Url String url, @Field("data") String data,
                                                         @Field("token") String token);
}
