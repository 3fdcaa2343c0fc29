// Part of the backend stand-in (see Backend.java): transfer, operation and pool orders with their follow-ups, contacts, contracts, receivables and ads.
package backend;

final class Orders {

    private Orders() {
    }

    static void register(Backend b) {
    }
}
