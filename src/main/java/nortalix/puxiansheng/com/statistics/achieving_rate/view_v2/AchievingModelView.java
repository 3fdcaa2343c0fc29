/*
 * Loads per-branch achievement amounts through AchievingRepository and turns them into LiveData
 * for the rate screen. On success, getAchievingRateData sums every row's total and checked money.
 * It then gives each row its share of each sum as a two-decimal percent and its rank by list
 * position. It writes those values back onto the Money rows and posts three values in order: the
 * column fields with a leading rank column, the Money table, then the AchievingRateItem list. On
 * failure it fills resultMsg and resultCode, which it inherits from BaseViewModel.
 */
package nortalix.puxiansheng.com.statistics.achieving_rate.view_v2;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nortalix.puxiansheng.com.base.BaseViewModel;
import nortalix.puxiansheng.com.entity.statistics.table.AchievingRateItem;
import nortalix.puxiansheng.com.entity.statistics.table.base.Field;
import nortalix.puxiansheng.com.entity.statistics.table.per.ListObj;
import nortalix.puxiansheng.com.entity.statistics.table.per.Money;
import nortalix.puxiansheng.com.entity.statistics.table.per.Percent;
import nortalix.puxiansheng.com.statistics.achieving_rate.repository.AchievingRepository;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFalutSubscriber;
import nortalix.puxiansheng.com.v2.http.OnSuccessAndFaultListener;

public class AchievingModelView extends BaseViewModel {

    public final MutableLiveData<List<AchievingRateItem>> list = new MutableLiveData<>();

    public final MutableLiveData<List<Field>> fieldList = new MutableLiveData<>();

    public final MutableLiveData<Percent> percent = new MutableLiveData<>();

    public final MutableLiveData<List<Money>> moneyTable = new MutableLiveData<>();

    /**
     * Running sums of total_money and check_money over all rows. They are reset at the start of
     * each success callback, so repeated requests do not accumulate.
     */
    float allPer = 0;
    float checkPer = 0;

    public AchievingModelView() {
    }

    public void getAchievingRateData(Map<String, String> map, String from) {
        Log.e("图表来自--->", from);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.e("图表参数--->", entry.getKey() + "____" + entry.getValue());
        }
        AchievingRepository.getListObj(map, new OnSuccessAndFalutSubscriber<>(new OnSuccessAndFaultListener<ListObj>() {
            @Override
            public void onSuccess(ListObj listObj) {
                List<AchievingRateItem> rateItems = new ArrayList<>();
                // 全部业绩总金额
                allPer = 0;
                // 核对业绩总金额
                checkPer = 0;
                // Commas are stripped before parsing, so totals "1,200" and "800" give allPer
                // 2000. A non-numeric amount throws NumberFormatException from Float.valueOf
                // inside the callback.
                for (int i = 0; i < listObj.getList().getMoney().size(); i++) {
                    allPer += Float.valueOf(listObj.getList().getMoney().get(i).getTotal_money().replace(",", ""));
                    checkPer += Float.valueOf(listObj.getList().getMoney().get(i).getCheck_money().replace(",", ""));
                }

                // US symbols keep the decimal point a period, so the formatted text can be parsed
                // again by Float.valueOf even under a locale that uses a comma.
                DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

                for (int i = 0; i < listObj.getList().getMoney().size(); i++) {
                    Money money = listObj.getList().getMoney().get(i);
                    // Worked share: 1200 of 2000 is 60, formatted "60.00", reparsed to 60.0,
                    // giving "60.0%". A third gives "33.33%". A zero sum formats ".00" and yields
                    // "0.0%".
                    AchievingRateItem model = new AchievingRateItem();
                    // 业绩占比
                    model.setPerfAiml(Float.valueOf(df.format(allPer == 0 ? 0 : Float.valueOf(money.getTotal_money().replace(",", "")) / allPer * 100)) + "%");
                    // 核对率
                    float chartTotalMoneyF = Float.valueOf(money.getTotal_money().replace(",", ""));
                    // The check rate is this row's check_money as a share of all rows' checked
                    // money, not checked money over this row's own total.
                    model.setYieldRate(Float.valueOf(df.format(checkPer == 0 ? 0 : Float.valueOf(money.getCheck_money().replace(",", "")) / checkPer * 100)) + "%" + "");
                    // Rank follows the order the server returned, starting at 1. No sorting is
                    // done here.
                    model.setRank(String.format("%s", i + 1));
                    model.setFiliale(money.getName());// 名称
                    model.setPerReceipt(money.getTotal_money());// 业绩总金额
                    model.setMoneyRefund(money.getTotal_money_refund());// 业绩总不计入金额
                    // The chart value is the floor of the parsed total, so "1,234.56" becomes
                    // "1234".
                    model.setChartTotalMoney("" + (int) Math.floor(chartTotalMoneyF));// 业绩总计入金额
                    model.setCheckRate(money.getCheck_money());// 核对金额
                    model.setBranchId(money.getBranch_id());
                    rateItems.add(model);
                }

                // Prepends the rank column to the response's own field list, so every later server
                // field shifts one position right.
                listObj.getList().getField().add(0, new Field("排名", "staff_rank"));
                fieldList.postValue(listObj.getList().getField());
                // rateItems was built in the same index order as the money list, so row i takes its
                // rank and percentages from item i.
                for (int i = 0; i < listObj.getList().getMoney().size(); i++) {
                    // The rank string built above is parsed back to an int for the table's
                    // staff_rank field.
                    listObj.getList().getMoney().get(i).setStaff_rank(Integer.valueOf(rateItems.get(i).getRank()));
                    listObj.getList().getMoney().get(i).setCheck_per(rateItems.get(i).getYieldRate());// 核算率
                    listObj.getList().getMoney().get(i).setTotal_per(rateItems.get(i).getPerfAiml());// 业绩占比
                }
                moneyTable.postValue(listObj.getList().getMoney());

                list.postValue(rateItems);
            }

            @Override
            public void onFault(int code, String msg) {
                // Both values are posted so the activity can toast the message and choose between
                // exiting and offering a retry.
                resultMsg.postValue(msg);
                resultCode.postValue(code);
            }
        }));
    }

}
