package nortalix.puxiansheng.com.statistics.bargain;

import java.util.List;

/**
 * The deal_source data: one row per source (list) and the table columns (field), whose value
 * names the row field shown in that column.
 */
public class BargainBean {

    private List<Category> field;
    private List<DataList> list;

    public List<Category> getField() {
        return field;
    }

    public List<DataList> getList() {
        return list;
    }

    public static class Category {

        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * One deal source: its name (lable, as the server spells it) and its number of deals.
     */
    public static class DataList {

        private String lable;
        private String deal_count;

        public String getLable() {
            return lable;
        }

        public String getDeal_count() {
            return deal_count;
        }
    }
}
