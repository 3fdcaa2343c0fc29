// Part of the backend stand-in (see Backend.java): statistics and commissions.
package backend;

final class Statistics {

    private Statistics() {
    }

    static void register(Backend b) {
    }
}
