package nortalix.puxiansheng.com.entity;

/**
 * Holder of the statistics data types.
 */
public class Statistics {

    /**
     * One bar of the client statistics chart: a group and its number of clients.
     */
    public static class ClientStatistics {

        private String groupName;
        private int groupNumber;

        public ClientStatistics() {
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public int getGroupNumber() {
            return groupNumber;
        }

        public void setGroupNumber(int groupNumber) {
            this.groupNumber = groupNumber;
        }
    }
}
