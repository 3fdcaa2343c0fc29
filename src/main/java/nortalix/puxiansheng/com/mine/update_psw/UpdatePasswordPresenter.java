/*
 * Sends a password-change request and returns the outcome to its view as a code and message. As a
 * lifecycle observer, it hands itself to the view on create and unregisters on destroy. The
 * request is queued with enqueue, and each callback branch makes exactly one
 * onUpdatePasswordResult call.
 */
package nortalix.puxiansheng.com.mine.update_psw;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import nortalix.puxiansheng.com.base.http.BaseHttpResponse;
import nortalix.puxiansheng.com.base.http.HttpService;
import nortalix.puxiansheng.com.mine.update_psw.http.PasswordApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePasswordPresenter implements PasswordContract.IUpdatePasswordPresenter{
    /**
     * Holds the view for the presenter's whole life; the request callback delivers every result to
     * it.
     */
    private PasswordContract.IUpdatePasswordView<UpdatePasswordPresenter> view;
    public UpdatePasswordPresenter(PasswordContract.IUpdatePasswordView<UpdatePasswordPresenter> view){
        this.view = view;
    }
    @Override
    public void updatePassword(Map<String, String> params) {
        //创建对象
        PasswordApiService service = HttpService.createService(PasswordApiService.class);
        //根据密码修改密码
        Call<BaseHttpResponse> call = service.updatePassword(params);
        //发起网络请求
        call.enqueue(new Callback<BaseHttpResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseHttpResponse> call, @NonNull Response<BaseHttpResponse> response) {
                //获取响应消息体
                BaseHttpResponse body = response.body();
                //视图可见时回调结果
                if (view.isAlive()){
                    // A parsed body always passes its server code and message through, whether the
                    // view is alive or not. The view state only picks the fallback for a missing
                    // body: -1 when resumed, -2 when not.
                    if (body!=null){
                        //有返回数据
                        view.onUpdatePasswordResult(body.getCode(),body.getMsg());
                    }
                    else {
                        view.onUpdatePasswordResult(-1,"没有更多数据.");
                    }
                }
                else {
                    if (body!=null){
                        view.onUpdatePasswordResult(body.getCode(),body.getMsg());
                    }
                    else {
                        view.onUpdatePasswordResult(-2,"当前视图不可见.");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseHttpResponse> call, @NonNull Throwable t) {
                // Transport errors, timeouts and unparseable replies all report -2, the same code
                // used for a missing body on a hidden view.
                view.onUpdatePasswordResult(-2,"网络错误.");
            }
        });
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        //设置视图对象的presenter
        view.setPresenter(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Unregistering here lets the lifecycle drop its reference to this presenter.
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onAny(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }
}
