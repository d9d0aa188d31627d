/*
 * Holds a Retrofit-backed PushApi with application and client identifiers, and builds metadata
 * maps holding a UTC timestamp and the application ID. One Retrofit instance in RetrofitProvider
 * serves every client.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PushClient {

    public PushApi api;
    public String appId;
    public String clientId;

    public PushClient(String apiKey, String appId, String clientId) {
        startRetrofit(apiKey);

        // Runs after startRetrofit, so RetrofitProvider.retrofit is non-null here.
        api = RetrofitProvider.retrofit.create(PushApi.class);
        this.appId = appId;
        this.clientId = clientId;
    }

    public HashMap<String, Object> metadata() {
        HashMap<String, Object> map = new HashMap<>();

        // Stays empty if formatting fails, so the map still gets a reportedDateTimeUtc entry.
        String date = "";

        try {
            // A fresh formatter per call avoids sharing SimpleDateFormat, which is not
            // thread-safe; the literal Z matches the UTC zone set next.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = dateFormat.format(new Date());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        map.put("reportedDateTimeUtc", date);
        map.put("applicationId", this.appId);

        return map;
    }

    // Builds the shared Retrofit instance only once; later clients reuse it.
    private void startRetrofit(String identifier) {
        if (RetrofitProvider.retrofit == null) {
            // Only the first client's apiKey reaches the interceptor; keys passed to later
            // constructors are not applied to the shared HTTP client.
            RetrofitProvider.clientBuilder.addInterceptor(new HeaderInterceptor(identifier));
            RetrofitProvider.retrofit = new retrofit2.Retrofit.Builder()
                    .baseUrl("https://push.example/push/sdk/")
                    .client(RetrofitProvider.clientBuilder.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

    }
}
