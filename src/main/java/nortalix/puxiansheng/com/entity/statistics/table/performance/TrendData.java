/*
 * Groups trend figures: the boolean is_show_vip, two lists of label and value pairs, and a list of
 * chart entries that each pair a non-VIP point with a VIP point. The non-VIP point holds int
 * counts follow_status and follow_stage_8 to follow_stage_13, and the VIP point holds two int
 * counts. Both points carry huanbi, short_date and date strings. The list getters replace a null
 * field with an empty list and the string accessors replace null with an empty string, while unset
 * int counts read as 0. TrendNoVipDataTable and TrendVipDataTable reuse these field names, leaving
 * out follow_status and short_date.
 */
package nortalix.puxiansheng.com.entity.statistics.table.performance;

import java.util.ArrayList;
import java.util.List;

public class TrendData {

    //是否是vip统计
    private boolean is_show_vip;

    /**
     * Both pair lists have package access and stay null until their setters run. Their element
     * types have the same shape, a label and a value.
     */
    List<VipListField> vipListField;
    List<NoVipListField> noVipListFields;

    /**
     * All five nested types here are non-static inner classes, so instances need an enclosing
     * TrendData and are created as outer.new NoVipListField(). Value and label are null until set,
     * hence the null checks in the getters.
     */
    public class NoVipListField{

        String value;

        String label;

        public String getLabel() {
            return label == null ? "" : label;
        }

        public void setLabel(String label) {
            this.label = (label == null ? "" : label);
        }

        public String getValue() {
            return value == null ? "" : value;
        }

        public void setValue(String value) {
            this.value = (value == null ? "" : value);
        }
    }

    /**
     * Same fields and null handling as NoVipListField, but a distinct type, so a
     * List<NoVipListField> cannot be passed to setVipListField.
     */
    public class VipListField{

        String value;

        String label;

        public String getLabel() {
            return label == null ? "" : label;
        }

        public void setLabel(String label) {
            this.label = (label == null ? "" : label);
        }

        public String getValue() {
            return value == null ? "" : value;
        }

        public void setValue(String value) {
            this.value = (value == null ? "" : value);
        }
    }


    /**
     * Plain boolean, false by default. Nothing in this class reads it to choose between the VIP
     * and non-VIP lists.
     */
    public boolean isIs_show_vip() {
        return is_show_vip;
    }

    public void setIs_show_vip(boolean is_show_vip) {
        this.is_show_vip = is_show_vip;
    }

    /**
     * While the field is null this returns a fresh, unstored empty list, so additions to it are
     * dropped. Call setVipListField first to keep them.
     */
    public List<VipListField> getVipListField() {
        return vipListField == null ? new ArrayList<>() : vipListField;
    }

    public void setVipListField(List<VipListField> vipListField) {
        this.vipListField = vipListField;
    }

    public List<NoVipListField> getNoVipListFields() {
        return noVipListFields == null ? new ArrayList<>() : noVipListFields;
    }

    public void setNoVipListFields(List<NoVipListField> noVipListFields) {
        this.noVipListFields = noVipListFields;
    }

    /**
     * Chart entries, null until setDraw. Until then getDraw returns a new empty list on each call
     * rather than a stored one.
     */
    List<ChartData> draw;

    public List<ChartData> getDraw() {
        return draw == null ? new ArrayList<>() : draw;
    }

    public void setDraw(List<ChartData> draw) {
        this.draw = draw;
    }

    /**
     * One chart entry. Either half may be null, since these accessors pass the stored reference
     * through with no default.
     */
    public class ChartData{

        ChartNoVipData no_vip;
        ChartVipData vip;

        public ChartNoVipData getChartNoVipData() {
            return no_vip;
        }

        public void setChartNoVipData(ChartNoVipData ChartNoVipData) {
            this.no_vip = ChartNoVipData;
        }

        public ChartVipData getChartVipData() {
            return vip;
        }

        public void setChartVipData(ChartVipData chartVipData) {
            this.vip = chartVipData;
        }
    }

    /**
     * Counts are ints, so an unset count reads as 0 rather than empty. follow_status has no
     * matching column in TrendNoVipDataTable.
     */
    public class ChartNoVipData{

        int follow_status;
        int follow_stage_8;
        int follow_stage_9;
        int follow_stage_10;
        int follow_stage_11;
        int follow_stage_12;
        int follow_stage_13;
        String huanbi;
        String short_date;
        String date;

        public String getDate() {
            return date == null ? "" : date;
        }

        public void setDate(String date) {
            this.date = (date == null ? "" : date);
        }

        public String getHuanbi() {
            return huanbi == null ? "" : huanbi;
        }

        public void setHuanbi(String huanbi) {
            this.huanbi = (huanbi == null ? "" : huanbi);
        }

        public String getShort_date() {
            return short_date == null ? "" : short_date;
        }

        public void setShort_date(String short_date) {
            this.short_date = (short_date == null ? "" : short_date);
        }

        public int getFollow_status() {
            return follow_status;
        }

        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        public int getFollow_stage_8() {
            return follow_stage_8;
        }

        public void setFollow_stage_8(int follow_stage_8) {
            this.follow_stage_8 = follow_stage_8;
        }

        public int getFollow_stage_9() {
            return follow_stage_9;
        }

        public void setFollow_stage_9(int follow_stage_9) {
            this.follow_stage_9 = follow_stage_9;
        }

        public int getFollow_stage_10() {
            return follow_stage_10;
        }

        public void setFollow_stage_10(int follow_stage_10) {
            this.follow_stage_10 = follow_stage_10;
        }

        public int getFollow_stage_11() {
            return follow_stage_11;
        }

        public void setFollow_stage_11(int follow_stage_11) {
            this.follow_stage_11 = follow_stage_11;
        }

        public int getFollow_stage_12() {
            return follow_stage_12;
        }

        public void setFollow_stage_12(int follow_stage_12) {
            this.follow_stage_12 = follow_stage_12;
        }

        public int getFollow_stage_13() {
            return follow_stage_13;
        }

        public void setFollow_stage_13(int follow_stage_13) {
            this.follow_stage_13 = follow_stage_13;
        }
    }

    /**
     * VIP half of a chart entry: two int counts that default to 0, plus the same three strings as
     * the non-VIP half, each null-safe through its accessors.
     */
    public class ChartVipData{

        int vip_suc_done;
        int vip_fal_done;
        String huanbi;
        String short_date;
        String date;

        public String getDate() {
            return date == null ? "" : date;
        }

        public void setDate(String date) {
            this.date = (date == null ? "" : date);
        }

        public String getHuanbi() {
            return huanbi == null ? "" : huanbi;
        }

        public void setHuanbi(String huanbi) {
            this.huanbi = (huanbi == null ? "" : huanbi);
        }

        public String getShort_date() {
            return short_date == null ? "" : short_date;
        }

        public void setShort_date(String short_date) {
            this.short_date = (short_date == null ? "" : short_date);
        }

        public int getVip_suc_done() {
            return vip_suc_done;
        }

        public void setVip_suc_done(int vip_suc_done) {
            this.vip_suc_done = vip_suc_done;
        }

        public int getVip_fal_done() {
            return vip_fal_done;
        }

        public void setVip_fal_done(int vip_fal_done) {
            this.vip_fal_done = vip_fal_done;
        }
    }
}
