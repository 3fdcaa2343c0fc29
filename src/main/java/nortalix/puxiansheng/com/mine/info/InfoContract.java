/*
 * Defines the view and presenter pair for uploading the agent's avatar: the presenter sends the
 * upload and reports back through the view, which it may first ask whether it is alive.
 */
package nortalix.puxiansheng.com.mine.info;

import java.io.File;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;

public interface InfoContract {

    @SuppressWarnings("ALL")
    public interface IInfoView<Presenter extends IInfoPresenter> {

        /**
         * Status 0 means success, with the new URL in the second argument; any other status
         * carries an error code, with the message in its place.
         */
        public void upLoadAgentIconSuccess(int status, String iconUrl);

        public void setPresenter(Presenter presenter);

        public boolean isAlive();

    }

    @SuppressWarnings("ALL")
    public interface IInfoPresenter extends BasePresenter {

        public void upLoadAgentIcon(Map<String, String> params, File file);

    }

}
