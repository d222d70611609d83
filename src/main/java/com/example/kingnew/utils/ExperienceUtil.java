/*
 * Reports experience-account mode by comparing the session account with Constants.ExperienceZH.
 */
package com.example.kingnew.utils;

import com.example.kingnew.model.Constants;

/**
 * 体验账号模式
 */
public class ExperienceUtil {

    public static boolean isExperienceMode() {
        return Constants.ExperienceZH.equals(UserSession.account);
    }
}
