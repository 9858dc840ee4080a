/*
 * Response type declaring no members, so nothing from a response lands in it.
 */
package com.nordevex.ysproject.http.response;

public final class UserInfoBean{
}
