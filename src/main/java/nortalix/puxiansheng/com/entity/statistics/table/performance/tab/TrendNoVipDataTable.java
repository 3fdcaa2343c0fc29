/*
 * Row type for a SmartTable grid of non-VIP trend figures: a date column, six int count columns
 * from follow_stage_8 to follow_stage_13, and a closing huanbi column. It matches ChartNoVipData
 * field for field, except that follow_status and short_date have no column. The int counts default
 * to 0 and need no null check, while date and huanbi go through the null-to-empty-string mapping.
 */
package nortalix.puxiansheng.com.entity.statistics.table.performance.tab;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable
public class TrendNoVipDataTable {

    @SmartColumn(id = 1,name = "日期", fixed = true)
    private String date;

    /**
     * Only date and follow_stage_8 set fixed = true. The remaining counts and huanbi follow at ids
     * 3 to 8.
     */
    @SmartColumn(id = 2,name = "转店成功", fixed = true)
    private int follow_stage_8;

    @SmartColumn(id = 3,name = "客户终止")
    private int follow_stage_9;

    @SmartColumn(id = 4,name = "退款终止")
    private int follow_stage_10;

    @SmartColumn(id = 5,name = "付定金已成交")
    private int follow_stage_11;

    @SmartColumn(id = 6,name = "付定金不合作")
    private int follow_stage_12;

    @SmartColumn(id = 7,name = "转成功退款")
    private int follow_stage_13;

    @SmartColumn(id = 8,name = "环比")
    private String huanbi;

    /**
     * The count accessors pass ints straight through: there is no null case, and negative values
     * are stored as given.
     */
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
}
