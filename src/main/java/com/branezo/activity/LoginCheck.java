package com.branezo.activity;

/**
 * 登录检测接口，所有需要登录的activity要实现此接口
 */
public  interface LoginCheck {

}
