/*
 * Row type for a SmartTable grid of VIP trend figures with four columns: date, the int counts
 * vip_suc_done and vip_fal_done, and huanbi. It matches ChartVipData except for short_date. Counts
 * default to 0, and date and huanbi read back as an empty string instead of null.
 */
package nortalix.puxiansheng.com.entity.statistics.table.performance.tab;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable
public class TrendVipDataTable {

    @SmartColumn(id = 1,name = "日期", fixed = true)
    private String date;

    @SmartColumn(id = 2,name = "VIP转店成功", fixed = true)
    private int vip_suc_done;

    @SmartColumn(id = 3,name = "VIP非成功完结")
    private int vip_fal_done;

    @SmartColumn(id = 4,name = "环比")
    private String huanbi;

    public String getDate() {
        return date == null ? "" : date;
    }

    public void setDate(String date) {
        this.date = (date == null ? "" : date);
    }

    /**
     * The counts are plain ints with no null or range handling.
     */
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

    public String getHuanbi() {
        return huanbi == null ? "" : huanbi;
    }

    public void setHuanbi(String huanbi) {
        this.huanbi = (huanbi == null ? "" : huanbi);
    }
}
