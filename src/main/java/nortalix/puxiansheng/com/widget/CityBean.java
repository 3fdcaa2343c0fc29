/*
 * Holds one province of a three-level area tree: a CityBean has CityChildBean children, and each
 * of those has CityChildBeanX children. Every level carries a value, a label and a check flag. The
 * two lower levels add id and pid, and the lowest level adds superPId. Only check at each level
 * and superPId have setters here, and setting check on one node leaves its parent and children
 * unchanged.
 */
package nortalix.puxiansheng.com.widget;

import java.util.List;

/**
 * One province of the area tree (api/sys/asset/tree/area): province, its cities, their areas.
 * check is the picker's selection mark.
 */
public class CityBean {

    private int value;
    private String label;
    private boolean check;
    /**
     * Returned as held, so it is null until something assigns it, and any caller that changes the
     * list changes this node's children.
     */
    private List<CityChildBean> children;

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<CityChildBean> getChildren() {
        return children;
    }

    public static class CityChildBean {

        private int id;
        private int pid;
        private int value;
        private String label;
        private boolean check;
        private List<CityChildBeanX> children;

        public int getId() {
            return id;
        }

        public int getPid() {
            return pid;
        }

        public int getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public List<CityChildBeanX> getChildren() {
            return children;
        }

        public static class CityChildBeanX {

            private int id;
            private int pid;
            /**
             * The only id-like field with a setter here; it stays 0 until something sets it.
             */
            private int superPId;
            private int value;
            private String label;
            private boolean check;

            public int getId() {
                return id;
            }

            public int getPid() {
                return pid;
            }

            public int getSuperPId() {
                return superPId;
            }

            public void setSuperPId(int superPId) {
                this.superPId = superPId;
            }

            public int getValue() {
                return value;
            }

            public String getLabel() {
                return label;
            }

            public boolean isCheck() {
                return check;
            }

            /**
             * Marks only this node; the check of a parent or sibling is not touched.
             */
            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
