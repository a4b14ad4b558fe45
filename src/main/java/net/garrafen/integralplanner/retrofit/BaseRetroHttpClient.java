/*
 * Builds a Retrofit service on the first getClient call and returns that same instance afterwards.
 * Subclasses supply the base URL. Requests go through an OkHttp client with 60-second connect and
 * read timeouts and an interceptor that adds one fixed header. JSON is mapped by a Jackson
 * ObjectMapper set to PascalCase naming.
 */
package net.garrafen.integralplanner.retrofit;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public abstract class BaseRetroHttpClient<T> {
    /**
     * Created once per client instance. Later getClient calls return this proxy as it is, whatever
     * class they pass.
     */
    private T service;

    /**
     * Retrofit Client
     * @param requestModelClazz API 객체가 정의된 Interface Class Type
     */
    public T getClient(Class<? extends T> requestModelClazz) {
        if (service == null) {
            ObjectMapper objectMapper = new ObjectMapper();
            // PascalCase turns an implicit Java property name such as regMillis into the JSON name
            // RegMillis.
            objectMapper.setPropertyNamingStrategy(new PropertyNamingStrategy.PascalCaseStrategy());

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(getOkHttpClient())
                    .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                    .build();
            service = retrofit.create(requestModelClazz);
        }
        return service;
    }

    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // A connect or read that takes longer than 60 seconds fails the call with an IOException.
        builder.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).build();

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Each outgoing request is rebuilt with its original method and body. header()
                // replaces any existing header of that name rather than adding a second one.
                Request.Builder rb = request.newBuilder().header("ex-hader", "sample")
                        .method(request.method(), request.body());
                Request build = rb.build();
                Response proceed = chain.proceed(build);
                return proceed;
            }
        });

        return builder.build();
    }

    /**
     * Must end with "/". Retrofit rejects a base URL whose path lacks it, and relative endpoint
     * paths resolve beneath it.
     */
    protected abstract String getBaseUrl();

}
