package com.baidu.a;

/**
 * Stand-in for the Baidu personal cloud storage SDK's folder type (the cloud service is outside);
 * the app only holds references of this type.
 */
public class i {
}
