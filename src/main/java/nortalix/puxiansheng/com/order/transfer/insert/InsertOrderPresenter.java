/*
 * Sends three kinds of record-creation requests to the server and reports each outcome to one
 * view. Each public insert method builds a one-off API service. Its request interceptor replaces
 * the outgoing body with a form: first repeated shop_category_path[] and area_path[] entries, then
 * the caller's fields. The method then enqueues the call asynchronously. All three methods report
 * through the view's onInsertOrderResult, but only while the isAlive flag is set, which onCreate
 * turns on and onDestroy turns off.
 */
package nortalix.puxiansheng.com.order.transfer.insert;

import android.util.Log;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.order.transfer.insert.http.InsertApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsertOrderPresenter implements InsertableContract.IInsertOrderPresenter{
    private InsertableContract.IInsertOrderView<InsertOrderPresenter> view;

    /**
     * Starts false, so no result reaches the view until the presenter observes a lifecycle that
     * has reached onCreate; results arriving after onDestroy are dropped.
     */
    private boolean isAlive;

    public InsertOrderPresenter(InsertableContract.IInsertOrderView<InsertOrderPresenter> view){
        this.view=view;
        // Hands itself to the view so the view can trigger requests; the view reference is never
        // cleared, and the isAlive check alone decides whether it is called.
        view.setPresenter(this);
    }


    @Override
    public void insertOrder(Map<String, String> fields, SparseIntArray categorys, SparseIntArray areaPaths) {

        // The lambda runs when the request executes, not when insertOrder returns, so fields,
        // categorys and areaPaths are read at send time and any change the caller makes before
        // then is sent.
        InsertApiService service=HttpService.createService(InsertApiService.class, chain -> {
            FormBody.Builder builder=new FormBody.Builder();
            if (categorys!=null&&categorys.size()>0) {
                // Values are read by key i for i from 0 to size-1, so entries must be keyed
                // 0..n-1, and a missing key is sent as 0; for example {0:12, 1:34} adds
                // shop_category_path[]=12 and shop_category_path[]=34.
                for (int i = 0; i < categorys.size(); i++) {
                    builder.add("shop_category_path[]", String.valueOf(categorys.get(i)));
                }
            }

            // With null or empty areaPaths, no area_path[] fields are sent.
            if (areaPaths!=null&&areaPaths.size()>0){
                for (int i = 0; i < areaPaths.size(); i++) {
                    builder.add("area_path[]",String.valueOf(areaPaths.get(i)));
                }
            }

            StringBuilder body=new StringBuilder();

            // Caller fields follow the list fields in the map's own iteration order; fields must
            // be non-null, and FormBody rejects null names or values.
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                builder.add(entry.getKey(),entry.getValue());
                body.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // Keeps the URL and headers of Retrofit's request and swaps in a POST with the built
            // form, because the no-argument API method declares no body of its own.
            Request request=chain.request().newBuilder().post(builder.build()).build();
            return chain.proceed(request);
        });
        Call<BaseHttpResponse> call=service.insertOrder();

        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                // Retrofit gives a null body for a non-2xx status, so an HTTP error reaches
                // neither branch and the view is not called.
                BaseHttpResponse result=response.body();
                if (isAlive&&result!=null){
                    view.onInsertOrderResult(result.getCode(),result.getMsg(),result);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                if (isAlive){
                    // Transport failures map to code -3 with a null response, so a view handling
                    // -3 must not read the response object.
                    view.onInsertOrderResult(-3,"网络错误.",null);
                }
            }
        });
    }

    @Override
    public void insertOperation(Map<String, String> fields, SparseIntArray categorys, SparseIntArray areaPaths) {
        // Builds the same form as insertOrder, with categories, then areas, then fields, but
        // targets the operation endpoint, and it reports through the same onInsertOrderResult
        // callback.
        InsertApiService service=HttpService.createService(InsertApiService.class, chain -> {
            FormBody.Builder builder=new FormBody.Builder();
            if (categorys!=null&&categorys.size()>0) {
                for (int i = 0; i < categorys.size(); i++) {
                    builder.add("shop_category_path[]", String.valueOf(categorys.get(i)));
                }
            }

            if (areaPaths!=null&&areaPaths.size()>0){
                for (int i = 0; i < areaPaths.size(); i++) {
                    builder.add("area_path[]",String.valueOf(areaPaths.get(i)));
                }
            }

            StringBuilder body=new StringBuilder();

            for (Map.Entry<String, String> entry : fields.entrySet()) {
                builder.add(entry.getKey(),entry.getValue());
                body.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // Logs the caller fields as one key=value& string at error level before sending; the
            // list fields are not part of it.
            Log.e("添加代运营拼接参数--->",body.toString());
            Request request=chain.request().newBuilder().post(builder.build()).build();
            return chain.proceed(request);
        });
        Call<BaseHttpResponse> call=service.insertOperation();

        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse result=response.body();
                if (isAlive&&result!=null){
                    view.onInsertOrderResult(result.getCode(),result.getMsg(),result);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                if (isAlive){
                    view.onInsertOrderResult(-3,"网络错误.",null);
                }
            }
        });
    }


    @Override
    public void insertFindShop(Map<String, String> fields, SparseIntArray article) {
        InsertApiService service=HttpService.createService(InsertApiService.class, chain -> {
            FormBody.Builder builder=new FormBody.Builder();
            // Sends one list only: article values go out as shop_category_path[] entries, read by
            // key 0..n-1 as in insertOrder, and no area_path[] is added.
            if (article!=null&&article.size()>0) {
                for (int i = 0; i < article.size(); i++) {
                    builder.add("shop_category_path[]", String.valueOf(article.get(i)));
                }
            }

            StringBuilder body=new StringBuilder();

            for (Map.Entry<String, String> entry : fields.entrySet()) {
                builder.add(entry.getKey(),entry.getValue());
                body.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            Request request=chain.request().newBuilder().post(builder.build()).build();
            return chain.proceed(request);
        });
        Call<BaseHttpResponse> call=service.insertFindShop();

        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                BaseHttpResponse result=response.body();
                if (isAlive&&result!=null){
                    view.onInsertOrderResult(result.getCode(),result.getMsg(),result);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                if (isAlive){
                    view.onInsertOrderResult(-3,"网络错误.",null);
                }
            }
        });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        isAlive=true;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        isAlive=false;
        // isAlive is cleared before unregistering, so callbacks still pending after destruction
        // stay silent; removing the observer stops further lifecycle events to this presenter.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }

}
