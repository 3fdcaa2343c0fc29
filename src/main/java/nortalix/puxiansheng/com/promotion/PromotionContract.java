/*
 * Groups the view and presenter interfaces for the promotion screens into eight pairs:
 * application, application detail, application list, audit detail, audit list, position
 * adjustment, adjustment records, and the audit action itself. A presenter takes a parameter map,
 * or nothing, and the matching view receives either a success callback with entities or a failure
 * callback with a code and message. Each view exposes isAlive, which a presenter can query before
 * delivering a result, and setPresenter binds the pair. Views are generic in their presenter type,
 * so a concrete view receives its own presenter subtype.
 */
package nortalix.puxiansheng.com.promotion;

import java.util.List;
import java.util.Map;

import nortalix.puxiansheng.com.base.BasePresenter;
import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.entity.promotion.AdjustPositionRecord;
import nortalix.puxiansheng.com.entity.promotion.Position;
import nortalix.puxiansheng.com.entity.promotion.Promotion;
import nortalix.puxiansheng.com.entity.promotion.Record;
import nortalix.puxiansheng.com.entity.promotion.Target;

public interface PromotionContract {

    /************ 晋升申请相关 *************/
    public interface IPromotionApplicationView<Presenter extends IPromotionApplicationPresenter> {

        /**
         * Reports whether the view can still accept results.
         */
        boolean isAlive();

        void setPresenter(Presenter presenter);

        /**
         * A single success delivers both the current and the target position.
         */
        void onGetPositionInfoSuccess(Position current, Position target);

        void onGetPositionInfoFailure(int code, String message);

        /**
         * Success and failure of an application both arrive here, told apart by code and message.
         */
        void onApplyResult(int code, String message);

    }

    /**
     * Extends BasePresenter, and every request here takes its form fields as a map.
     */
    public interface IPromotionApplicationPresenter extends BasePresenter {

        void apply(Map<String,String> params);

        void getPositionInfo(Map<String, String> params);

    }

    /************ 晋升申请详情相关 *************/
    public interface IPromotionDetailView<Presenter extends IPromotionDetailPresenter> {

        boolean isAlive();

        void setPresenter(Presenter presenter);

        /**
         * Delivers a single Promotion for the detail screen.
         */
        void onGetPromotionDetailSuccess(Promotion promotion);

        void onGetPromotionDetailFailure(int code, String message);

    }

    public interface IPromotionDetailPresenter extends BasePresenter {

        void getPromotionDetail(Map<String, String> params);

    }

    /************ 晋升申请列表相关 *************/
    public interface IPromotionsView<Presenter extends IPromotionRecordsPresenter> {

        boolean isAlive();

        void setPresenter(Presenter presenter);

        /**
         * Success carries a Target together with the list of records.
         */
        void onGetPromotionRecordsSuccess(Target target, List<Record> records);

        void onGetPromotionRecordsFailed(int code, String message);

    }

    public interface IPromotionRecordsPresenter extends BasePresenter {

        void getPromotionRecords(Map<String, String> params);

    }

    /**************** 晋升审核相关 *******************/
    public interface IAuditPromotionDetailView<Presenter extends IAuditPromotionDetailPresenter> {

        boolean isAlive();

        void setPresenter(Presenter presenter);

        /**
         * Uses the same Promotion entity as the applicant's detail view.
         */
        void onGetAuditPromotionDetailSuccess(Promotion promotion);

        void onGetAuditPromotionDetailFailure(int code, String message);

    }

    public interface IAuditPromotionDetailPresenter extends BasePresenter {

        void getAuditPromotionDetail(Map<String, String> params);

    }

    /**************** 晋升审核列表相关 *******************/
    public interface IAuditPromotionsView<Presenter extends IAuditPromotionsPresenter> {

        boolean isAlive();

        void setPresenter(Presenter presenter);

        /**
         * The audit list delivers Promotion entities, not Record entities.
         */
        void onGetAuditPromotionsSuccess(List<Promotion> promotions);

        void onGetAuditPromotionFailure(int code, String message);

    }

    public interface IAuditPromotionsPresenter extends BasePresenter {

        void getAuditPromotions(Map<String, String> params);

    }

    /*********** 调整职位相关 ************/
    public interface IAdjustPositionView<Presenter extends IAdjustPositionPresenter> {

        boolean isAlive();

        void setPresenter(Presenter presenter);

        /**
         * Departments, positions and employees all arrive as List<Menu>, so the adjustment screen
         * fills its three choices through one item type.
         */
        void onGetDepartmentsSuccess(List<Menu> menus);

        void onGetDepartmentsFailure(int code, String message);

        void onGetPositionsSuccess(List<Menu> menus);

        void onGetPositionsFailure(int code, String message);

        void onGetEmployeesSuccess(List<Menu> menus);

        void onGetEmployeesFailure(int code, String message);

        /**
         * The submit outcome, success or failure, comes back through this one callback with a code
         * and message.
         */
        void onSubmitResult(int code, String message);

    }

    /**
     * getDepartments and getPositions take no parameters, just as the matching endpoints in
     * PromotionApiService send no fields.
     */
    public interface IAdjustPositionPresenter extends BasePresenter {

        /** 获取总部列表 */
        void getDepartments();

        /** 获取职位列表 */
        void getPositions();

        /** 获取用户列表，根据操作当前用户分部 */
        void getEmployees(Map<String, String> params);

        /** 提交操作 */
        void submit(Map<String, String> params);

    }

    /*********** 调整职级记录列表相关 ************/
    public interface IAdjustPositionRecordsView<Presenter extends IAdjustPositionRecordsPresenter> {

        boolean isAlive();

        void setPresenter(Presenter presenter);

        /**
         * Delivers AdjustPositionRecord entities for the adjustment history list.
         */
        void onGetAdjustPositionRecordsSuccess(List<AdjustPositionRecord> records);

        void onGetAdjustPositionRecordsFailure(int code, String message);

    }

    public interface IAdjustPositionRecordsPresenter extends BasePresenter {

        void getAdjustPositionRecords(Map<String, String> params);

    }

    /*********** 审核相关 ************/
    public interface IAuditPromotionView<Presenter extends IAuditPromotionPresenter> {

        boolean isAlive();

        void setPresenter(Presenter presenter);

        /**
         * The audit outcome, approval or rejection alike, is reported here only as a code and
         * message.
         */
        void onAuditResult(int code, String message);

    }

    public interface IAuditPromotionPresenter extends BasePresenter {

        void audit(Map<String, String> params);

    }

}
