/*
 * Builds Retrofit clients for two base URLs, each using Gson to turn JSON responses into model
 * objects, and caches each one in a static field.
 */
package selnovia.photo.grid.collage.maker.editor.utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String BASE_URL_ROYELUNI = "http://www.service-one.example/";
    public static final String BASE_URL_SKYLIGHT = "http://www.service-two.example/";
    private static Retrofit retrofitRoyal = null;
    private static Retrofit retrofitSky = null;

    /**
     * Builds the client on the first call only; every later call returns that same cached
     * instance.
     */
    public static Retrofit getRoyelUniClient() {
        if (retrofitRoyal == null) {
            retrofitRoyal = new Retrofit.Builder()
                    .baseUrl(BASE_URL_ROYELUNI)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitRoyal;
    }

    /**
     * Follows the same lazy pattern as the other getter, but uses the second base URL and its own
     * cache field.
     */
    public static Retrofit getSkylightClient() {
        if (retrofitSky == null) {
            retrofitSky = new Retrofit.Builder()
                    .baseUrl(BASE_URL_SKYLIGHT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitSky;
    }
}
