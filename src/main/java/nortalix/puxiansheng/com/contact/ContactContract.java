/*
 * Pairs a presenter that lists contacts, deletes one or sets the main contact from string-map
 * parameters with a view that receives either a contact list or an integer code with a message.
 */
package nortalix.puxiansheng.com.contact;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.Contact;
import nortalix.puxiansheng.com.order.transfer.detail.OrderOfTransferDetailContract;

public interface ContactContract {
    interface IContactsPresenter extends BasePresenter {
        void getContacts(Map<String, String> params);
        void deleteContact(Map<String, String> params);
        void setMainContact(Map<String, String> params);
    }

    /**
     * The presenter type is bounded by OrderOfTransferDetailContract's presenter interface, not
     * the one declared above.
     */
    interface IContactsView<Presenter extends OrderOfTransferDetailContract.IContactsPresenter>{
        void setPresenter(Presenter presenter);
        void onGetContactsSuccess(List<Contact> contacts);
        void onGetContactsFailure(int code,String msg);
        void onDeleteContactResult(int code,String msg);
        void onSetMainContact(int code,String msg);
    }
}
