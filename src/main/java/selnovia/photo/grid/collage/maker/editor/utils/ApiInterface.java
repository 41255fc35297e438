/*
 * Declares Retrofit endpoints whose paths resolve against the base URL of whichever client creates
 * this interface.
 */
package selnovia.photo.grid.collage.maker.editor.utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import selnovia.photo.grid.collage.maker.editor.models.AppCountModel;
import selnovia.photo.grid.collage.maker.editor.models.MoreAppsModel;

public interface ApiInterface {

    /**
     * Both list calls expect a JSON array that Gson maps into app entries.
     */
    @GET("skyservice/image_fetch.php")
    Call<List<MoreAppsModel>> getAppList();

    @GET("skyservice/image_fetch_banner.php")
    Call<List<MoreAppsModel>> getBannerList();

    /**
     * Despite the method name, this is a GET request, and both arguments are sent in the query
     * string.
     */
    @GET("installcount/app_info_skylight.php")
    Call<AppCountModel> postAppInstallCount(@Query("app_package")String app_package,
                                  @Query("app_name") String app_name);
}
