package com.nordevex.ysproject.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送的自定义 JCommonService
 */
public class PushService extends JCommonService {
}
