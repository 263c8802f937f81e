/*
 * Static checks that return false for null or empty input and otherwise test the string against a
 * regex: the Android Patterns constants for email, IP address, phone and web URL, and an inline
 * pattern for passwords.
 */
package com.obtaren.cstlib.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

public class ValidateUtil
{
    /**
     * 验证邮箱
     */
    public static boolean isEmail(String email)
    {
        if (TextUtils.isEmpty(email))
        {
            return false;
        }
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).find();
    }

    /**
     * 验证ip地址
     */
    public static boolean isIpAddress(String ip_address)
    {
        if (TextUtils.isEmpty(ip_address))
        {
            return false;
        }
        Pattern pattern = Patterns.IP_ADDRESS;
        return pattern.matcher(ip_address).find();
    }

    /**
     * 验证密码
     */
    public static boolean isPasswd(String pwd)
    {
        if (TextUtils.isEmpty(pwd))
        {
            return false;
        }
        // matches() needs the whole string to be 6 to 20 characters from '!' to '~', printable
        // ASCII without space, so "abc12" (five) and "abc 123" (space) both fail.
        return pwd.matches("[\\!-\\~]{6,20}");
    }

    /**
     * 验证手机号码
     */
    public static boolean isPhone(String phone)
    {
        if (TextUtils.isEmpty(phone))
        {
            return false;
        }
        Pattern pattern = Patterns.PHONE;
        return pattern.matcher(phone).find();
    }

    /**
     * 验证web地址
     */
    public static boolean isWebUrl(String web_url)
    {
        if (TextUtils.isEmpty(web_url))
        {
            return false;
        }
        Pattern pattern = Patterns.WEB_URL;
        return pattern.matcher(web_url).find();
    }
}
