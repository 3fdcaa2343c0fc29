/*
 * Holds one target-progress row: a title, a linked function key, target and achieved values with
 * their display names, and a completion rate. Every String getter and setter maps null to an empty
 * string, and the rate is a plain double that defaults to 0.0.
 */
package nortalix.puxiansheng.com.entity.statistics.table.home;

public class Percent {
    String title;//字段名
    String fun;//字段关联函数接口
    String aim_name;//目标名称
    String ts_name;
    /**
     * aim and ts are text, so a caller must parse them before doing any arithmetic.
     */
    String aim;//	目标
    String ts;//达成
    /**
     * pre is stored as given and is not computed here from aim and ts.
     */
    double pre;//	完成率

    public String getTitle() {
        return null == title ? "" : title;
    }

    public void setTitle(String title) {
        this.title = null == title ? "" : title;
    }

    public String getFun() {
        return null == fun ? "" : fun;
    }

    public void setFun(String fun) {
        this.fun = null == fun ? "" : fun;
    }

    public String getAim_name() {
        return null == aim_name ? "" : aim_name;
    }

    public void setAim_name(String aim_name) {
        this.aim_name = null == aim_name ? "" : aim_name;
    }

    public String getTs_name() {
        return null == ts_name ? "" : ts_name;
    }

    public void setTs_name(String ts_name) {
        this.ts_name = null == ts_name ? "" : ts_name;
    }

    public String getTs() {
        return null == ts ? "" : ts;
    }

    public void setTs(String ts) {
        this.ts = null == ts ? "" : ts;
    }

    public String getAim() {
        return null == aim ? "" : aim;
    }

    public void setAim(String aim) {
        this.aim = aim == null ? "" : aim;
    }

    public double getPre() {
        return pre;
    }

    public void setPre(double pre) {
        this.pre = pre;
    }
}
