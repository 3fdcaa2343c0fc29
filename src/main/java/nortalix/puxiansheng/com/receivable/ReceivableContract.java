/*
 * Defines the presenter and view contracts for two screens: a single-receivable editor and a
 * receivables list. Presenters call back into views only through these methods. Each view type is
 * generic over its presenter, so setPresenter receives the concrete class. Both presenter types
 * extend BasePresenter, whose lifecycle callbacks the implementations override.
 */
package nortalix.puxiansheng.com.receivable;

import android.net.Uri;

import java.io.File;
import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.OrderOfTransfer;
import nortalix.puxiansheng.com.entity.Receivable;
import nortalix.puxiansheng.com.entity.adsresource.UpLoadImageBean;

public interface ReceivableContract {

    interface IReceivablePresenter extends BasePresenter {

        void retrieve();

        void getClientDetail(Map<String,String> body);

        void getOperationClientDetail(Map<String,String> body);

        void create(String message);

        void update(String message);

        void createOperation(String message);

        void updateOperation(String message);

        /**
         * The Uri and cert are handed back unchanged in onProgressImage and
         * onUpdaterImagesSuccess, so concurrent uploads can be told apart.
         */
        void onUpdaterImages(Map<String,String> params, File data, Uri contentUris, int cert);

        void deleteImage(Map<String,String> map);
    }

    interface IReceivableView<Presenter extends IReceivablePresenter>{

        void setPresenter(Presenter presenter);

        /**
         * Presenters check this before delivering most results. ReceivablePresenter's image paths
         * use its own flag instead.
         */
        boolean isAlive();

        void onGetOrderDetailSuccess(OrderOfTransfer orderOfTransfer);

        void onGetOrderDetailFailure(int code, String message);

        void onCreateReceivable(int code, String message);

        void onUpdateReceivable(int code, String message);

        void onDeleteImage(int code,String message);

        /**
         * Also called on failure, with the failure status and a null bean, so implementations must
         * check code before reading the bean.
         */
        void onUpdaterImagesSuccess(int code, String message, UpLoadImageBean upLoadImageBean, Uri uris, int cert);

        void onProgressImage(int progress, int cert);
    }

    interface IReceivablesPresenter extends BasePresenter {

        void getReceivables(Map<String,String> body);

        void delete(Map<String,String> body);
    }

    interface IReceivablesView<Presenter extends IReceivablesPresenter>{

        void setPresenter(Presenter presenter);

        boolean isAlive();

        /**
         * The shown presenters pass payOff as code and the formatted collect money as
         * collectMoney.
         */
        void onGetReceivablesSuccess(List<Receivable> data, int code, int collectMoney, String amount, String receivedPayment, String totalDiscounts);

        void onGetReceivableFailure(int code, String message);

        void onDeleteReceivable(int code, String message);
    }
}
