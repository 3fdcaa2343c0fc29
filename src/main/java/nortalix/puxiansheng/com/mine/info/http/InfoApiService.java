/*
 * Retrofit endpoints that POST a prebuilt request body, one for the agent avatar and one for shop
 * screenshots, each returning the base response wrapper as an Observable.
 */
package nortalix.puxiansheng.com.mine.info.http;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import nortalix.puxiansheng.com.entity.BaseBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InfoApiService {


    // 头像
    @POST("api/pxs/appbss/centre/uploadPhoto")
    public Observable<BaseBean> postImage(@Body RequestBody body);


    // 店铺截图
    @POST("/api/pxs/appbss/new_find_shop/upload_fs_pic")
    public Observable<BaseBean> postScreenShot(@Body RequestBody body);

}
