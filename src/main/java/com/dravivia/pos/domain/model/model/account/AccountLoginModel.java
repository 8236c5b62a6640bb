/*
 * Holds a login result: a user id, a nested User with nickname, avatar and role name, and a
 * username. Only the username has a setter, so userId and user are fixed by whatever fills the
 * object reflectively.
 */
package com.dravivia.pos.domain.model.model.account;

import java.io.Serializable;

public class AccountLoginModel implements Serializable {

    private long userId;
    private User user;
    private String username;

    public long getUserId() {
        return userId;
    }

    /**
     * May return null when the source had no user, so getUser().getNickName() needs a null check
     * first.
     */
    public User getUser() {
        return user;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /** The signed-in staff member's own details. */
    public static class User implements Serializable {
        private String nickName;
        private String avatar;
        private String roleName;

        public String getNickName() {
            return nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRoleName() {
            return roleName;
        }
    }
}
