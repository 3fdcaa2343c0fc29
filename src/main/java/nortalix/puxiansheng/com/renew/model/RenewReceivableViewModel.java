/*
 * Backs the money-collection side of a renewal. It loads one collection entry's details together
 * with the available collection types, loads all entries of a signed renewal, and adds, edits or
 * deletes an entry. Reads publish into the three LiveData fields, while the three write calls
 * report 0 or -1 through the inherited resultCode and toast the server message on failure. The
 * keyed calls rebuild the shared params before posting, whereas add and edit send a raw body built
 * by the caller.
 */
package nortalix.puxiansheng.com.renew.model;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.base.BaseViewModel;
import nortalix.puxiansheng.com.base.app.HttpHelper;
import nortalix.puxiansheng.com.base.retrofit.rxcallback.RxHttpCallback;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.renew.ReceivableListData;
import nortalix.puxiansheng.com.entity.renew.RenewCustomData;
import nortalix.puxiansheng.com.widget.Toaster;

public class RenewReceivableViewModel extends BaseViewModel {

    // 收款方式下拉框
    public MutableLiveData<List<Menu>> receiveMenu = new MutableLiveData<>();
    // 收款信息
    public MutableLiveData<ReceivableListData> receiveListData = new MutableLiveData<>();
    // 收款详情
    public MutableLiveData<RenewCustomData> detailsLiveData = new MutableLiveData<>();


    /**
     * Requests one entry's details by message_no and id. On success it posts the whole object to
     * detailsLiveData and then derives receiveMenu from its money types, so both fields change
     * from the same reply.
     */
    public void fetch(String messageNo, String id) {
        clearParams();
        putParams("message_no", messageNo);
        putParams("id", id);
        Log.e("详情参数", messageNo + "___" + id);
        HttpHelper.getInstance().rxPost("/api/pxs/appbss/renewal/ren_money_detail", params,
                new RxHttpCallback<RenewCustomData>() {


                    // Load failures only log and toast, leaving resultCode and every LiveData
                    // untouched.
                    @Override
                    protected void onError(int code, String msg) {
                        Log.e("收款类型onError-->", msg);
                        Toaster.show(msg);
                    }

                    @Override
                    public void onFromSuccess(RenewCustomData details) {
                        Log.e("收款类型onFromSuccess-->", new Gson().toJson(details));
                        detailsLiveData.postValue(details);
                        // Each money type becomes one Menu in server order, mapping parent_id to
                        // parentValue, id to value and label to text.
                        List<Menu> menus = new ArrayList<>();
                        for (int i = 0; i < details.getMoney_types().size(); i++) {
                            RenewCustomData.MoneyTypesBean moneyTypesBean = details.getMoney_types().get(i);
                            Menu menu = new Menu();
                            menu.setParentValue(moneyTypesBean.getParent_id());
                            menu.setValue(moneyTypesBean.getId());
                            menu.setText(moneyTypesBean.getLabel());
                            // The formatted value falls back to the type when the value is an
                            // empty string or the literal text null. For example, value "null"
                            // with type "2" gives formatted value "2"; any other value is kept as
                            // it is.
                            if (!moneyTypesBean.getValue().equals("") && !moneyTypesBean.getValue().equals("null")) {
                                menu.setFormattedValue(moneyTypesBean.getValue());
                            } else {
                                menu.setFormattedValue(moneyTypesBean.getType());
                            }
                            menus.add(menu);
                        }
                        // An empty money_types list posts an empty menu rather than nothing.
                        receiveMenu.postValue(menus);
                    }

                    @Override
                    public void onFromListSuccess(List<RenewCustomData> data) {

                    }
                });
    }

    /**
     * @param messageNo 信息编号
     */
    public void getRenewMoneyList(String messageNo, String signedId, final int type) {
        // Rebuilds params with message_no and signed_id and posts the object reply to
        // receiveListData. On failure only a toast is shown, so receiveListData keeps its previous
        // value.
        clearParams();
        putParams("message_no", messageNo);
        putParams("signed_id", signedId);
        Log.e("ren_money_all", messageNo + "____" + signedId);
        HttpHelper.getInstance().rxPost("/api/pxs/appbss/renewal/ren_money_all", params,
                new RxHttpCallback<ReceivableListData>() {
                    @Override
                    public void onFromSuccess(ReceivableListData listData) {
                        receiveListData.postValue(listData);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        Toaster.show(msg);
                    }

                    @Override
                    public void onFromListSuccess(List<ReceivableListData> data) {

                    }
                });
    }

    public void editReceivable(String raw) {
        // Posts the caller-built raw body to the edit endpoint without touching the shared params.
        // resultCode gets 0 on success, or -1 on failure with the message toasted.
        HttpHelper.getInstance().rxPostRaw("/api/pxs/appbss/renewal/ren_money_edit", raw,
                new RxHttpCallback<String>() {
                    @Override
                    protected void onError(int code, String msg) {
                        resultCode.postValue(-1);
                        Toaster.show(msg);
                    }

                    @Override
                    public void onFromSuccess(String s) {
                        resultCode.postValue(0);
                    }

                    @Override
                    public void onFromListSuccess(List<String> data) {

                    }
                });
    }


    public void addReceivable(String raw) {
        // Same flow as editReceivable but against the add endpoint, so resultCode alone cannot
        // tell an observer whether an add or an edit finished.
        HttpHelper.getInstance().rxPostRaw("/api/pxs/appbss/renewal/ren_money_add", raw,
                new RxHttpCallback<String>() {
                    @Override
                    protected void onError(int code, String msg) {
                        resultCode.postValue(-1);
                        Toaster.show(msg);
                    }

                    @Override
                    public void onFromSuccess(String s) {
                        resultCode.postValue(0);
                    }

                    @Override
                    public void onFromListSuccess(List<String> data) {
                        Log.e("新增onFromListSuccess", "AA");
                    }
                });
    }

    public void deleteReceivable(String messageNo, int id) {
        // Deletes one entry by message_no and numeric id. Unlike add and edit, it also toasts a
        // success message alongside resultCode 0.
        clearParams();
        putParams("message_no", messageNo);
        putParams("id", id);
        HttpHelper.getInstance().rxPost("/api/pxs/appbss/renewal/ren_money_delete", params,
                new RxHttpCallback<String>() {
                    @Override
                    protected void onError(int code, String msg) {
                        resultCode.postValue(-1);
                        Toaster.show(msg);
                    }

                    @Override
                    public void onFromSuccess(String s) {
                        resultCode.postValue(0);
                        Toaster.show("操作成功.");
                    }

                    @Override
                    public void onFromListSuccess(List<String> data) {

                    }
                });
    }
}
