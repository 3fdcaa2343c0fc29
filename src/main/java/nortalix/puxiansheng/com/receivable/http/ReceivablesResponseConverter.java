/*
 * Turns a receivables response body into a ReceivablesResponse by hand with org.json. The body is
 * read to a string and logged in debug builds. Code and msg are taken from the top level and
 * everything else from the data object: each element of data.list becomes a Receivable, with
 * payment items from money_array and images from money_log_img, and then the order summaries are
 * read. Only a failed top-level parse makes the method return null, because later reads use opt
 * methods or their own catch.
 */
package nortalix.puxiansheng.com.receivable.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nortalix.puxiansheng.com.base.AppConfig;
import nortalix.puxiansheng.com.entity.Image;
import nortalix.puxiansheng.com.entity.Receivable;
import nortalix.puxiansheng.com.widget.Logger;

import retrofit2.Converter;

public class ReceivablesResponseConverter implements Converter<ResponseBody, ReceivablesResponse> {

    @Override
    public ReceivablesResponse convert(@NonNull
                                               ResponseBody value) throws IOException {
        // ResponseBody.string() consumes the body, so it can be read only once; everything after
        // this works from the string.
        String json = value.string();
        if (AppConfig.isDebug) {
            Logger.print(json);
        }
        // Stays null when the text is not a JSON object, because the exception is thrown before
        // construction; callers must handle a null result.
        ReceivablesResponse receivablesResponse = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            receivablesResponse = new ReceivablesResponse();
            // An absent code defaults to 1 and an absent msg to a fixed English message, so a bare
            // {} still produces a response object.
            receivablesResponse.setCode(jsonObject.optInt("code", 1));
            receivablesResponse.setMsg(jsonObject.optString("msg", "unknown error."));
            JSONObject dataObject = jsonObject.optJSONObject("data");
            // With no data object the response carries only code and msg, and receivables stays
            // null rather than empty.
            if (dataObject != null) {
                receivablesResponse.setReceipt_money(dataObject.optString("receipt_money"));
                JSONArray jsonArray = dataObject.optJSONArray("list");
                if (jsonArray != null) {
                    List<Receivable> receivables = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        Receivable receivable = new Receivable();
                        receivable.setId(object.optLong("id"));
                        // -2 is stored when money_is_check_origin is missing or not numeric.
                        receivable.setStatus(object.optInt("money_is_check_origin", -2));
                        receivable.setFormattedDate(object.optString("update_time"));
                        receivable.setFormattedAmount(object.optString("money"));
                        receivable.setFormattedStatus(object.optString("money_is_check"));
                        receivable.setFormattedPaymentTerms(object.optString("money_type"));
                        receivable.setPayee(object.optString("money_user"));
                        receivable.setNote(object.optString("money_remark"));
                        receivable.setFormattedCheckReamke(object.optString("check_remark"));
                        receivable.setFormattedDiscount(object.optString("minus_money"));
                        receivable.setFormattedReceivedDate(object.optString("money_time", ""));
                        receivable.setFormattedBalanceDate(object.optString("end_pay_date"));
                        JSONArray moneyArray = object.optJSONArray("money_array");
                        // Payment items are set only when money_array is present; otherwise the
                        // Receivable keeps its own default for them.
                        if (moneyArray != null) {
                            List<Receivable.ReceivableItem> receivableItems = new ArrayList<>();
                            for (int j = 0; j < moneyArray.length(); j++) {
                                JSONObject moneyJson = (JSONObject) moneyArray.get(j);
                                Receivable.ReceivableItem receivableItem = new Receivable.ReceivableItem();
                                receivableItem.setFormattedPaymentTerm(moneyJson.optString("pay_type"));
                                // optLong gives 0 for a missing or non-numeric money, so an item
                                // without an amount reads as zero.
                                receivableItem.setAmount(moneyJson.optLong("money"));
                                receivableItems.add(receivableItem);
                            }
                            receivable.setReceivableItems(receivableItems);
                        }

                        JSONArray imgArray = object.optJSONArray("money_log_img");
                        if (imgArray != null) {
                            // getString throws for a missing url or obj; this catch drops the
                            // whole image list for this record, including images already parsed,
                            // but the record is still added below.
                            try {
                                ArrayList<Image> images = new ArrayList<Image>();
                                for (int j = 0; j < imgArray.length(); j++) {
                                    JSONObject imageJson = imgArray.getJSONObject(j);
                                    Image image = new Image();
                                    image.setImageUrl(imageJson.getString("url"));
                                    image.setImageId(imageJson.getString("obj"));
                                    images.add(image);
                                }
                                receivable.setImageList(images);
                            } catch (Exception e) {
                                Logger.print("转换异常" + e.getMessage());
                            }
                        }

                        receivables.add(receivable);
                    }
                    // The summary fields below are read only inside the list branch. For data
                    // {"receipt_money":"100"} with no list, receipt_money is "100", but payOff
                    // stays 0 and the formatted amounts stay null. With a list but no pay_off,
                    // payOff becomes -1.
                    receivablesResponse.setReceivables(receivables);
                    // 是否付清
                    receivablesResponse.setPayOff(dataObject.optInt("pay_off", -1));
                    // 签约金额
                    receivablesResponse.setFormattedAmount(dataObject.optString("signed_money"));
                    // 已收金额
                    receivablesResponse.setFormattedReceivedPayment(dataObject.optString("receipt_money"));
                    // 优惠减免
                    receivablesResponse.setFormattedTotalDiscounts(dataObject.optString("total_reduction_money"));
                    // 本单总收款
                    receivablesResponse.setFormattedCollectMoney(dataObject.optInt("collect_money"));
                }
            }
        } catch (JSONException e) {
            // A top-level parse failure is only printed here; the null result is the caller's only
            // sign of it.
            e.printStackTrace();
        }
        return receivablesResponse;
    }
}
