// Part of the backend stand-in (see Backend.java): my profile, avatar, invitations.
package backend;

final class Mine {

    private Mine() {
    }

    static void register(Backend b) {
    }
}
