package com.lannorel.amindpdf.model;

import java.io.Serializable;

/**
 * The signed-in user as the server describes it (the "user" object of a login answer).
 */
public class UserInfoEntity implements Serializable {
    private long id;
    private String nickName;
    private String avatar;
    private String avatarThumb;
    private String email;

    public long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public String getEmail() {
        return email;
    }
}
