/*
 * Declares the presenter and view pair for the invite record screen. The presenter takes a request
 * parameter map. The view receives either a record list with a count string, or an error code and
 * message. It also reports whether it is still alive.
 */
package nortalix.puxiansheng.com.mine.qr;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.statistics.table.InviteRecordItem;

/**
 * <p>
 * describe: 邀请的契约类
 */
public interface InviteContract {

    interface IInvitePresenter extends BasePresenter {

        void getInviteRecord(Map<String, String> map);
    }

    interface IInviteView<Presenter extends IInvitePresenter> {

        /**
         * set Presenter
         *
         * @param presenter the presenter implements
         */
        void setPresenter(Presenter presenter);

        void setInviteRecordSuccess(List<InviteRecordItem> list, String count);

        void setInviteRecordFail(int error_code, String msg);

        boolean isAlive();
    }
}
