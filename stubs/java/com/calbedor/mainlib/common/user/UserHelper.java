// Stand-in for the host's sign-in service UserHelper: signed out unless a test signs a user in.
package com.calbedor.mainlib.common.user;

public class UserHelper {

    public static class User {
        private final int userId;

        public User(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }
    }

    private static User user;

    public static boolean isLogin() {
        return user != null;
    }

    /** The signed-in user, or null when signed out. */
    public static User getUser() {
        return user;
    }

    /** For tests: signs a user in (null signs out). */
    public static void setUser(User signedIn) {
        user = signedIn;
    }
}
