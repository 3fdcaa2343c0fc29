// Part of the backend stand-in (see Backend.java): promotions and position changes.
package backend;

final class Promotions {

    private Promotions() {
    }

    static void register(Backend b) {
    }
}
